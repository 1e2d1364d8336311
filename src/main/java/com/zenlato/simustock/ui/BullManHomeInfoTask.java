/*
 * Fetches one user's rank figures off the UI thread and writes a coloured summary sentence into
 * the home page activity. doInBackground picks the user, builds the rank URL from the rank type
 * passed in and the stored cookie, and keeps the reply in the response field. onPostExecute then
 * runs on the UI thread, parses that reply, and writes profitRate and winRate back onto the
 * activity before formatting summaryView. The summary is written even when the request failed,
 * using whatever rates the activity already held.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;

import java.net.URLEncoder;
import java.util.Map;

final class BullManHomeInfoTask extends AsyncTask {
	private final BullManHomePageActivity activity;
	/**
	 * Set by doInBackground and read by onPostExecute; stays null when httpGet throws, and
	 * onPostExecute then skips parsing.
	 */
	Map response;
	String userName;
	
	BullManHomeInfoTask(BullManHomePageActivity bullManHomePageActivity) {
		activity = bullManHomePageActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The caller must execute with a String array whose first element is the rank type; a
		// plain Object[] would fail this cast.
		String[] strs=(String[])params;
		String type=strs[0];
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE);
		// A non-null targetUser takes priority over the logged-in user, so viewing another user's
		// page ranks that user instead.
		if (activity.targetUser!=null){
			userName=activity.targetUser;
		}else{
			userName = preferences.getString("user_name", null);
		}
		String cookie=preferences.getString("cookie", null);
		StringBuffer urlBuffer=new StringBuffer();
		urlBuffer.append(ServerSettings.getHttpUrl(activity)).append(ApiEndpoints.userRankPath);
		urlBuffer.append("uname=").append(URLEncoder.encode(userName)).append("&type=").append(URLEncoder.encode(type));
		try {
			response=HttpClientUtil.httpGet(urlBuffer.toString(),cookie);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (response!=null){
			String httpContent=(String) response.get("content");
			// A "0~" reply carries '|'-separated items whose first item is "profit_win". For
			// example "0~12.5_80|x" sets profitRate to "12.5" and winRate to "80".
			if (httpContent != null&&httpContent.startsWith("0~")) {
				httpContent=httpContent.substring(httpContent.indexOf("~")+1);
				String[] items=httpContent.split("\\|");
				if (items[0]!=null){
					String[] vs=items[0].split("_");
					activity.profitRate=vs[0];
					activity.winRate=vs[1];
				}
			} else if (httpContent!=null&&httpContent.startsWith("1~")){
				AppConstants.message=httpContent.substring(2);
				activity.showDialog(MyBaseActivity.SHOW_LOGIN_DIALOG);
			}
		}
		
		// The sentence is rendered as HTML: the leading non-breaking spaces indent it, and the
		// user name and both rates are shown in the highlight colour.
		StringBuffer buffer=new StringBuffer("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;用户<font color=\"#ff6666\">");
		buffer.append(userName).append("</font>的总收益<font color=\"#ff6666\">").append(activity.profitRate).append("%</font>，战胜<font color=\"#ff6666\">").append(activity.winRate).append("%</font>的用户");
		activity.summaryView.setText(Html.fromHtml(buffer.toString()));
	}
}
