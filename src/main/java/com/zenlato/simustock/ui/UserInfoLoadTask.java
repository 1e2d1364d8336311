/*
 * Requests the logged-in user's fund information in the background and updates the stock page's
 * balance from it. doInBackground builds the user money URL from the saved user name and sends the
 * saved cookie. onPostExecute parses the reply on the UI thread: status 0 sets balance, and status
 * 1 stores the error text and shows the login dialog. Other replies change nothing.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.indicator.AppConstants;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 获取用户资金信息
 * 
 */
final class UserInfoLoadTask extends AsyncTask {

	final StockPageActivity activity;
	
	Map response;

	UserInfoLoadTask(StockPageActivity a1) {
		super();
		activity = a1;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String userName = prefs.getString("user_name", null);
		String cookie = prefs.getString("cookie", null);
		StringBuffer sb = new StringBuffer();
		sb.append(ServerSettings.getHttpUrl(activity)).append(ApiEndpoints.userMoneyPath);
		try { 
			// URLEncoder.encode without a charset uses the platform default encoding.
			sb.append("uname=").append(URLEncoder.encode(userName));
			// response stays null on any error (also when no user is logged in), and onPostExecute then does nothing.
			response = HttpClientUtil.httpGet(sb.toString(), cookie);
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		return null;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		if(response != null) {
			String content = (String) response.get("content");
			if(content != null && content.startsWith("0~")) {
				// The payload after the first '~' is split on '_' and its second field is the
				// balance; e.g. '0~a_1250.5_b' gives 1250.5.
				String message = content.substring(content.indexOf("~") + 1);
				//分割资金信息
				String[] attrs = message.split("_");
				activity.balance = Double.parseDouble(attrs[1]);        //余额
			} else if(content != null && content.startsWith("1~")) {
				// substring(2) drops the '1~' prefix, and the remaining text is what the login
				// dialog can show.
				AppConstants.message = content.substring(2);
				activity.showDialog(MyBaseActivity.SHOW_LOGIN_DIALOG);
			}
		}
		
		super.onPostExecute(result);
	}

}
