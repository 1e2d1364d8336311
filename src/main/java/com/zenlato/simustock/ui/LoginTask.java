/*
 * Runs the login request off the UI thread. onPreExecute shows the progress indicator, and
 * doInBackground sends a GET request whose reply reads "code~message". On success the cookie and
 * credentials are saved to the USER_INFORMATION preferences, the start-up login flag is cleared
 * for non-guest users, and the home page opens. On failure one of two flags is set, and
 * onPostExecute turns it into a toast or an alert dialog.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import java.net.URLEncoder;
import java.util.Map;

final class LoginTask extends AsyncTask
{

	/**
	 * execute must be given a String array holding the user name then the password, or this cast
	 * fails.
	 */
	protected final Object doInBackground(Object aobj[])
	{
		return login((String[])aobj);
	}

	/**
	 * Bridges the untyped AsyncTask callback to the typed overload further down.
	 */
	protected final void onPostExecute(Object obj)
	{
		onPostExecute((Void)obj);
	}

	protected final void onPreExecute()
	{
		loginActivity.progressBar.setVisibility(0);
		loginActivity.loggingInText.setVisibility(0);
		super.onPreExecute();
	}

	private Void login(String as[])
	{
		// The URL is the configured server base, then the login path, then the query. A name such
		// as "a b" is sent encoded as "a+b".
		String m = com.zenlato.network.ServerSettings.getHttpUrl(loginActivity);
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(m);
		stringbuffer.append(com.zenlato.network.config.ApiEndpoints.loginPath);
		stringbuffer.append("user=");
		stringbuffer.append(URLEncoder.encode(as[0]));
		stringbuffer.append("&pass=");
		stringbuffer.append(URLEncoder.encode(as[1]));
		try
		{
			Map returnMap = com.zenlato.network.HttpClientUtil.httpGet(stringbuffer.toString(), null);
			String content = (String)returnMap.get("content");
			// the answer reads "code~message", code 0 meaning success
			if(content != null)
			{
				// For a reply "1~bad password", errorCode is "1" and errorMsg is "bad password". A
				// reply without "~" leaves errorMsg empty.
				String strs[] = content.split("~");
				String errorCode = strs[0];
				String errorMsg = "";
				if(strs.length >1)
					errorMsg = strs[1];
				if("0".equals(errorCode))
				{
					boolean saveLoginInfo = loginActivity.savePwdCheckBox.isChecked();
					String cookie = (String)returnMap.get("cookie");
					// Mode 0 is Context.MODE_PRIVATE.
					SharedPreferences settings = loginActivity.getSharedPreferences("USER_INFORMATION", 0);
					SharedPreferences.Editor editor1 = settings.edit();
					editor1.putString("cookie", cookie);
					editor1.putString("user_name", as[0]);
					editor1.putString("user_pwd", as[1]);
					editor1.putBoolean("save_pwd", saveLoginInfo);
					editor1.commit();
					
					// a real account no longer needs the login screen at start
					if(!"guest".equals(as[0]))
					{
						SharedPreferences settings1 = loginActivity.getSharedPreferences("SYSTEM_SETTING", 0);
						SharedPreferences.Editor editor2 = settings1.edit();
						editor2.putBoolean("display_login_start", false);
						editor2.commit();
					}
					
					Intent myIntent = new Intent(loginActivity, com.zenlato.simustock.ui.HomePageActivity.class);
					loginActivity.startActivity(myIntent);
					loginActivity.finish();
				}
				else
				{
					// The text goes into a shared static field, and serverError makes
					// onPostExecute show the alert dialog.
					com.zenlato.indicator.AppConstants.message = errorMsg;
					serverError = true;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including a null reply map, is reported to the user as a network
			// error.
			networkError = true;
			e.printStackTrace();
		}
		return null;
	}

	protected final void onPostExecute(Void void1)
	{
		loginActivity.progressBar.setVisibility(View.INVISIBLE);
		loginActivity.loggingInText.setVisibility(View.INVISIBLE);
		// A network error wins over a server error. If the content was null, neither flag is set
		// and nothing is shown.
		if (networkError)
		{
			com.zenlato.util.ToastUtil.showLongToast(loginActivity, "网络异常，请稍后重试！");
		}
		else
			if (serverError)
			{
				loginActivity.showDialog(MyBaseActivity.ALERT_DIALOG);
			}
		super.onPostExecute(void1);
	}

	LoginTask(LoginActivity loginactivity)
	{
		super();
		networkError = false;
		serverError = false;
		loginActivity = loginactivity;

	}

	boolean networkError;
	final LoginActivity loginActivity;
	boolean serverError;
}
