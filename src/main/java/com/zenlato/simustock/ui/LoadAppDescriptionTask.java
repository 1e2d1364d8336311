/*
 * Fetches the long description of one app for the detail screen and shows it as HTML in
 * labelViews[1]. The request carries the package name, the installed version (or 0 when the app is
 * not installed) and the saved cookie. Dialog 1001 is shown while the request runs and is removed
 * in onPostExecute. A failure sets error, which shows a timeout toast at most once per activity
 * through dialogShown.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import com.zenlato.network.ServerSettings;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

	/**
	 * 
	 * 加载应用详细描述内容异步任务
	 */
	final class LoadAppDescriptionTask extends AsyncTask<Object, Void, Void>{
		
		RelativeAppsDetailActivity activity;
		
		String description;
		boolean error = false;
		
		LoadAppDescriptionTask(RelativeAppsDetailActivity act) {
			this.activity = act;
		}
		
		private Void loadDescription() {
			StringBuffer listUrlBuffer = new StringBuffer();
			listUrlBuffer.append(ServerSettings.getHttpUrl(activity));
			listUrlBuffer.append(ApiEndpoints.getAppDetailPath);
			listUrlBuffer.append("package_name=");
			listUrlBuffer.append(URLEncoder.encode(activity.packageName));
			listUrlBuffer.append("&");
			listUrlBuffer.append("version=");
			if(activity.installed){
				listUrlBuffer.append(URLEncoder.encode(activity.installedVersion));
			}
			else{
				listUrlBuffer.append("0");
			}
			SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE); 
			String cookieStr = preferences.getString("cookie", null);
			
			try {
				Map respMap = HttpClientUtil.httpGet(listUrlBuffer.toString(), cookieStr);
				String resultString = (String) respMap.get("content");
				if(resultString == null || "".equals(resultString)){
					error = true;
				}
				else{
					// The reply is split on ~, and a leading 0 followed by a second part counts as
					// success; for example, 0~<p>text</p> sets the description, while any other
					// reply leaves it null with error still false.
					String[] tmpArr = resultString.split("~");
					if ("0".equals(tmpArr[0]) && tmpArr.length > 1) {
						description = tmpArr[1];
					} 
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				error = true;
			}
			catch (Exception e) {
				error = true;
				e.printStackTrace();
			}	
			return null;
		}
		
		@Override
		protected final Void doInBackground(Object... params) {
			return loadDescription();
		}
		
		@Override
		protected final void onPostExecute(Void result) {
			if(error){
				// Checking dialogShown keeps repeated failures from showing the toast again.
				if(!activity.dialogShown){
					activity.dialogShown = true;
					ToastUtil.showShortToast(activity, "网络连接超时，请检查网络连接！");
				}
			}
			else{
				// A missing or empty description leaves the label's current text unchanged.
				if(description != null && !"".equals(description)){
					//解析HTML显示的详细描述信息
					activity.labelViews[1].setText(Html.fromHtml(description));
				}
			}
			activity.removeDialog(1001);
			super.onPostExecute(result);
		}

		@Override
		protected final void onPreExecute() {
			activity.showDialog(1001);
			super.onPreExecute();
		}
		
	}
