/*
 * Sends the feedback form to the server in the background and reports the outcome on the UI
 * thread. onPreExecute shows dialog 1001. doInBackground posts the feedback and contact with the
 * saved cookie and sets failed. onPostExecute reads failed and either keeps the text as a draft or
 * clears the draft and closes the screen.
 */
package com.zenlato.simustock.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

final class FeedbackSubmitTask extends AsyncTask {	
	FeedbackSubmitTask(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}
	final FeedbackActivity activity;
	/**
	 * Set on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns.
	 */
	boolean failed = false;
	@Override
	protected final Object doInBackground(Object... params) {
		SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		String cookie = prefs.getString("cookie", null);
		String userName = prefs.getString("user_name", "");
		StringBuffer bf = new StringBuffer();
		bf.append(ServerSettings.getHttpUrl(activity))
		.append(ApiEndpoints.feedbackPath)
		.append("package_name=")
		.append(URLEncoder.encode(activity.packageName))
		.append("&version=")
		.append(URLEncoder.encode(activity.versionName))
		.append("&uname=").append(URLEncoder.encode(userName));
		try {
			// The two texts go in the POST body, while package, version and user name go
			// URL-encoded in the query string.
			Map params2 = new HashMap();
			params2.put("feedback", activity.serverHost);
			params2.put("contact", activity.serverPath);
			String ret = HttpClientUtil.httpPost(bf.toString(), params2, cookie);
			if (ret == null||"".equals(ret)) {
				failed = true;
			} else {
				// Any reply that starts with "0", such as "0~ok", counts as success. A null or
				// empty reply, a reply such as "1~error", or any exception counts as failure.
				if(ret.startsWith("0")){
					failed = false;
				}else{
					failed = true;
				}
			}
		} catch (UnknownHostException ue) {
			failed = true;
			ue.printStackTrace();
		}catch (Exception e) {
			failed = true;
			e.printStackTrace();
		} 
		return null;
	}

	protected final void onPostExecute(Object result) {
		Void results = (Void) result;
		if(failed){
			ToastUtil.showShortToast(activity, "网络连接异常，请检查网络连接！");
			// On failure the typed text is kept in activity.prefs under feedback_content and
			// feedback_contact.
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("feedback_content", activity.serverHost);
			editor.putString("feedback_contact", activity.serverPath);
			editor.commit();
        }else{
            ToastUtil.showShortToast(activity, "您的反馈意见已成功提交，感谢您的支持！");
            SharedPreferences.Editor editor = activity.prefs.edit();
            // A successful submission clears the saved draft by writing null, and then closes the
            // screen, which then saves no draft on destroy.
            activity.submitted = true;
            editor.putString("feedback_content", null);
            editor.putString("feedback_contact", null);
            editor.commit();
        	activity.finish();
        }
		// Dialog 1001 is removed after either outcome.
		activity.removeDialog(1001);
		super.onPostExecute(results);
	}

	protected final void onPreExecute() {
		activity.showDialog(1001);
		super.onPreExecute();
	}
}
