/*
 * Runs one HTTP GET or POST on a background thread, then hands the response Map to a single owner
 * on the UI thread, together with a request code. Each constructor sets exactly one owner: a
 * PageBase page, a MyBaseActivity, or a MyBaseListActivity. When POST params are given, the
 * request uses httpPost and the body is wrapped in a Map under "content". Otherwise it uses
 * httpGet. execute takes the URL and, optionally, a cookie.
 */
package com.zenlato.network;

import android.os.AsyncTask;

import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.MyBaseListActivity;
import com.zenlato.simustock.hd.position.PageBase;
import com.zenlato.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public final class RequestTask extends AsyncTask<String, Integer, Void> {
	/**
	 * Set only when the request throws. The owner then gets a toast and a null result.
	 */
	private boolean failed;
	private MyBaseActivity activity;
	private MyBaseListActivity listActivity;
	private PageBase callback;
	private int requestCode;
	/**
	 * Stays null when the varargs are null or httpGet returns null; the owner then gets null
	 * without any toast.
	 */
	Map result = null;
	private Map params = null;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            Activity活动
	 * @param requestCode
	 *            请求码
	 */
	public RequestTask(MyBaseActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	/**
	 * 列表页面发起GET请求，请求码为405
	 * @param activity
	 *            列表Activity
	 */
	public RequestTask(MyBaseListActivity activity) {
		this.listActivity = activity;
		this.requestCode = 405;
	}
	
	/**
	 * 列表页面发起POST请求，请求码为416
	 * @param listActivity
	 *            列表Activity
	 * @param params
	 *            POST参数
	 */
	public RequestTask(MyBaseListActivity listActivity, Map params) {
		this.listActivity = listActivity;
		this.requestCode = 416;
		this.params = params;
	}

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            Fragment标签页
	 * @param requestCode
	 *            请求码
	 */
	public RequestTask(PageBase fragment, int requestCode) {
		this.callback = fragment;
		this.requestCode = requestCode;
	}
	
	/**
	 * 标签页发起POST请求，请求码为416
	 * 
	 * @param fragment
	 *            Fragment标签页
	 * @param params
	 *            POST参数
	 */
	public RequestTask(PageBase fragment, Map params) {
		this.callback = fragment;
		this.requestCode = 416;
		this.params = params;
	}

	/**
	 * 发送网络请求
	 * 
	 * @param params
	 *            请求参数
	 * @return Void
	 */
	private Void request(String... params) {
		if (params != null) {
			String url = null;
			String cookie = null;
			// execute(url) sends no cookie and execute(url, cookie) sends one; any other count
			// leaves url null.
			if (params.length == 1) {
				url = params[0];
			} else if (params.length == 2) {
				url = params[0];
				cookie = params[1];
			}
			try {
				if(this.params == null){
					result = HttpClientUtil.httpGet(url, cookie);
				}else{
					String str = HttpClientUtil.httpPost(url, this.params, cookie);
					// Wrapping the POST body under "content" lets handlers read both request kinds
					// the same way.
					result = new HashMap();
					result.put("content", str);
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		}
		return null;
	}

	@Override
	protected final Void doInBackground(String... params) {
		return request(params);
	}

	/**
	 * 将返回结果给activity处理
	 * 
	 * @param result
	 *            后台任务结果（始终为null）
	 */
	@Override
	protected final void onPostExecute(Void result) {
		// The owner is chosen in this order: page first, then activity, then list activity. If
		// none is set, no one is notified.
		if(this.callback != null){
			if (failed) {
				ToastUtil.showShortToast(callback.getActivity(), "网络连接异常，请检查网络连接！");
				callback.handleResponse(null, this.requestCode);
			} else {
				callback.handleResponse(this.result, this.requestCode);
			}
		}else if (this.activity != null) {
			if (failed) {
				ToastUtil.showShortToast(activity, "网络连接异常，请检查网络连接！");
				activity.handleResponse(null, this.requestCode);
			} else {
				activity.handleResponse(this.result, this.requestCode);
			}
		}else if(this.listActivity != null){
			if (failed) {
				ToastUtil.showShortToast(listActivity, "网络连接异常，请检查网络连接！");
				listActivity.handleResponse(null, this.requestCode);
			} else {
				listActivity.handleResponse(this.result, this.requestCode);
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
