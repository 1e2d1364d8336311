/*
 * Sends one request over a pooled socket and reads back a length-framed batch of messages.
 * sendRequest writes the bytes and calls readResponse, then returns the socket to SocketPool only
 * after a complete, consistent reply. On any exception it reconnects and retries, up to three
 * attempts, and returns null if all of them fail.
 */
package com.zenlato.network.socket;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The socket client.
 * @description: The socket client with the server
 */
public final class SocketClient {

	/**
	 * The reply starts with an unsigned total length covering the whole reply and a signed message
	 * count. Each message then has an unsigned length that includes its own two bytes. Example:
	 * total 9, count 1 and len 5 give 3 payload bytes, and pos ends at 4+5=9, matching total.
	 */
	private static byte[][] readResponse(DataInputStream istream) throws IOException {
		int res; // 当前读到的字节数
		int pos = 0; // 已读取的字节总数（含头部）
		
		int total = istream.readUnsignedShort();
		pos += 2;
		short count = istream.readShort();
		pos += 2;
		if (count < 0)
			throw new IOException("response data invalid : count = " + count);
		byte[][] res_msgs = new byte[count][];
		int len;
		for (int i=0; i<count; i++) {
			len = istream.readUnsignedShort(); //网络序
			if (len < 2 || pos + len > total)
				throw new IOException("response data invalid : len = " + len);
			res_msgs[i] = new byte[len-2];
			
			int tmplen = (len-2)+0;
			// A read call may return fewer bytes than requested, so the loop repeats at the offset
			// already filled until the payload is complete.
			while (tmplen>0) {
				res = istream.read(res_msgs[i], (len-2)-tmplen, tmplen);
				if (res == -1)
					throw new IOException("response data missing ： res = -1");
				tmplen -= res;
			}
			pos += len;
		}
		
		// 总长度须与实际读取的字节数一致
		if (total != pos)
			throw new IOException("response data missing : len != pos");
			
		return res_msgs;
	}
	
	/**
	 * 发送请求并读取响应，失败时重新连接，最多尝试三次
	 * 
	 * @param send_data
	 * @return 响应数据，全部失败时为null
	 */
	public static byte[][] sendRequest(byte[] send_data, Context context) {
		byte[][] res_msgs = null;
		Socket s = null;
		DataInputStream istream = null;
		DataOutputStream ostream = null;
		
		int i = 3;	// 重传次数
		boolean flag = true;
		while (flag && i>0) {
			flag = false;
			try {
				// 使用连接池建立网络Socket连接
				if (i == 3)
					s = SocketPool.acquireSocket(context);
				else
					s = SocketPool.reconnect(s, context);
				istream = new DataInputStream(s.getInputStream());
				ostream = new DataOutputStream(s.getOutputStream());
				ostream.write(send_data);
				ostream.flush();
				res_msgs = readResponse(istream);
				// Only a socket that finished a full exchange goes back to the pool.
				SocketPool.releaseSocket(s);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				i--;
				flag = true;
			} catch (IOException e) {
				e.printStackTrace();
				i--;
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				i--;
				flag = true;
			}
		}
		// After the last failed attempt its socket is closed, as a reconnect would have done.
		if (flag && s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return res_msgs;
	}
}
