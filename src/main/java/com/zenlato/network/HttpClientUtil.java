/*
 * Sends HTTP requests with the Apache HttpClient and turns the responses into text. httpPost
 * form-encodes a Map of String values as UTF-8, posts it and returns the body that readStream
 * reads. httpGet returns a Map with the body under "content", the first Set-Cookie value under
 * "cookie", and the decoded hd, dt and u headers under their own names. Each call builds its own
 * client and shuts its connection manager down in finally, so calls share no connection state. The
 * Cookie and Accept-Charset headers are added only when a cookie is passed.
 */
package com.zenlato.network;

import com.zenlato.util.ByteCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpClient工具类
 * 
 */
public final class HttpClientUtil {

	/**
	 * 读取输入流
	 * 
	 * @param in
	 *            输入流
	 * @return 字符串
	 */
	private static String readStream(InputStream in) throws IOException {
		BufferedReader reader = null;
		StringBuffer data = new StringBuffer();
		String line = null;
		// The body is always decoded as UTF-8, whatever charset the response declares.
		reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
		// readLine drops line breaks, so one is put back before every line after the first.
		String separator = "";
		while ((line = reader.readLine()) != null) {
			data.append(separator).append(line);
			separator = "\n";
		}
		return data.toString();
	}

	/**
	 * 发送post请求
	 * 
	 * @param params
	 *            参数
	 * @return 字符串
	 */
	public static String httpPost(String uri, Map params, String cookie) throws Exception {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// A null params Map throws NullPointerException here, before any request is built.
		Set keys = params.keySet();

		for (Object key : keys) {

			// Every key and value must be a String; any other type throws ClassCastException in
			// the cast.
			String value = (String) params.get(key);
			nameValuePairs.add(new BasicNameValuePair((String) key, value));

		}
		// The pairs are joined in the map's iteration order and percent-encoded, so {"a":"x y"}
		// becomes the body a=x+y.
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				"UTF-8");

		HttpPost httpost = new HttpPost(uri);

		if (cookie != null) {
			httpost.addHeader("Cookie", cookie);
			httpost.addHeader("Accept-Charset", "utf-8");
		}
		httpost.setEntity(entity);
		// This client gets no timeout or redirect settings, so the library defaults apply, unlike
		// the 10-second limits in httpGet.
		DefaultHttpClient client = new DefaultHttpClient();

		try {
			HttpResponse response = client.execute(httpost);

			// The stream is closed once read, and the client is shut down on every path, as in httpGet.
			InputStream is = response.getEntity().getContent();

			String str = readStream(is);
			is.close();

			return str;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 发送HttpGet请求
	 * 
	 * @see 1、该方法会自动关闭连接,释放资源<br/>
	 *      2、方法内设置了连接和读取超时时间,单位为毫秒<br/>
	 *      3、该方法会自动获取到cookie及hd、dt、u等特殊的header值
	 * @param uri
	 *            地址
	 * @return 结果Map，无响应内容时为null
	 * @throws Exception
	 *             异常
	 * 
	 */
	public static Map httpGet(String uri, String cookie) throws Exception {

		HttpGet request = null;
		HttpClient client = null;
		HttpResponse response = null;
		Map tranHead = new HashMap();

		try {

			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// The socket buffer is set to 8192 bytes.
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

			// Don't handle redirects -- return them to the caller.
			HttpClientParams.setRedirecting(httpParameters, false);

			client = new DefaultHttpClient(httpParameters);
			request = new HttpGet(uri);

			if (cookie != null) {
				request.addHeader("Cookie", cookie);
				request.addHeader("Accept-Charset", "utf-8");
			}

			response = client.execute(request);

			HttpEntity entity = response.getEntity();

			Header[] headers = response.getAllHeaders();
			// Header names are matched case-sensitively, and only "hd", "dt" and "u" are kept. A
			// header that decodes to null is skipped, and a later header with the same name
			// overwrites an earlier one.
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				String name = header.getName();
				String val = header.getValue();
				if ("hd".equals(name) || "dt".equals(name)
						|| "u".equals(name)) {
					byte[] bytes = ByteCodec.decode(val);
					if (bytes != null) {
						// new String(bytes) uses the platform's default charset, not the UTF-8
						// used for the body.
						tranHead.put(name, new String(bytes));
					}
				}
			}
			
			// Only the first Set-Cookie header is kept, with its whole raw value including any
			// attributes.
			Header cookieHeader = response.getFirstHeader("Set-Cookie");
			if(cookieHeader != null){
				tranHead.put("cookie", cookieHeader.getValue());
			}

			// With no entity, the headers gathered above are dropped and the method returns null.
			if (entity != null) {
				InputStream is = entity.getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is, "utf-8"));
				String ctx = null;
				StringBuffer sb = new StringBuffer();
				// 第一行之后的每一行前加换行符
				boolean flag = true;
				while ((ctx = br.readLine()) != null) {

					if (flag) {
						flag = false;
					} else {
						sb.append("\n");
					}
					sb.append(ctx);
				}
				tranHead.put("content", sb.toString());
				return tranHead;
			}

			return null;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			if (request != null) {
				request.abort();
			}
			e.printStackTrace();
			throw e;
		} finally {
			// client is still null if the failure came before it was built, which this check
			// allows for.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
