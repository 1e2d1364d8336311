package com.zenlato.network;

import android.os.AsyncTask;

import java.util.Map;

/**
 * Callers block on get(), or take the Map in an overriding onPostExecute on the UI thread. Any
 * failure yields a null Map rather than an exception.
 */
public class MapRequestTask extends AsyncTask<String, Integer, Map> {

	/**
	 * 发送网络请求
	 * 
	 * @param params
	 *            请求参数
	 * @return Map
	 */
	private static Map fetchMap(String... params) {
		Map result = null;
		// Both a URL and a cookie slot are required. A single argument returns null without making
		// a request.
		if (params != null && params.length > 1) {
			String url = params[0];
			String cookie = params[1];
			try {
				result = HttpClientUtil.httpGet(url, cookie);
			} catch (Exception e) {
				// Errors are swallowed, so the caller sees only null.
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected final Map doInBackground(String... params) {
		return fetchMap(params);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
