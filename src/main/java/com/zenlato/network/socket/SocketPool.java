package com.zenlato.network.socket;

import android.content.Context;

import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ServerConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pool info for the socket.
 * @description: the Socket pool.
 */
public final class SocketPool {


    /**
     * Shared between threads; every access in this class locks on this list.
     */
    public static List pool = new ArrayList();

    /**
     * 从池中取出第一个已连接的Socket，未连接的关闭并移出池；<br>
     * 池中没有可用的Socket时新建一个。
     * 
     * @return A socket
     */
    public static Socket acquireSocket(Context context) {
    	// Takes the first connected socket out of the pool, closing and dropping every unconnected
    	// one found before it, and creates a new socket when none is left.
    	try {
	    	Socket s = null;
	    	synchronized (pool) {
	    		if (pool.isEmpty()) {
	    			s = createSocket(context);
	    		} else {
	    			boolean flag = false;
	    			s = null;
	    			Iterator itor = pool.iterator();
	    			while (itor.hasNext()) {
	    				s = (Socket)itor.next();
	    				if (s.isConnected()) {
		    				itor.remove();
		    				flag = true;
		    				break;
		    			}
		    			s.close();
		    			itor.remove();
	    			}
	    			if (!flag) {
	    				s = createSocket(context);
	    			}
	    		}
	    	}
	    	
	    	return s;
    	} catch (IOException e) {
    		// 方法不声明受检异常，原样抛出
    		throw rethrow(e);
    	}
    }
    
    /**
     * Closes the given socket before acquiring a replacement; null is accepted.
     */
    public static Socket reconnect(Socket s, Context context) throws IOException {
    	if (s != null) {
    			s.close();
    	}
    	s = acquireSocket(context);
    	return s;
    }
    
    /**
     * Removes pooled sockets without closing them.
     */
    public static void clearPool() {
    	synchronized (pool) {
    		pool.clear();
    	}
    }
    
    /**
     * Release the socket, so it could be reutilized by other object
     * @param s the socket to return to the pool
     */
    public static synchronized void releaseSocket(Socket s) {
    	// The socket must not be used by the caller after this, since another acquirer may take
    	// it.
    	synchronized (pool) {
    		pool.add(s);
    	}
    }

   	/**
   	 * Connects on apiPort with a 15 second connect timeout, then sets the same 15 second timeout
   	 * for reads.
   	 */
   	private static Socket createSocket(Context context) throws IOException {
    	Socket s = null;
    		s = new Socket();
			InetSocketAddress addr = new InetSocketAddress(
					ServerSettings.getSocketIp(context), 
					ServerConfig.apiPort);
			ServerSettings.getSocketIp(context);
			try {
				s.connect(addr, 15000);
			} catch (UnknownHostException e) {
				throw e;
			} catch (Exception e) {
				throw e;
			}
			s.setSoTimeout(15000);
		
		return s;
    }

    /**
     * Lets a checked exception pass through a method that does not declare it; the return type
     * only lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }
}
