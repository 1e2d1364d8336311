/*
 * Loads the list of related apps, reusing a locally cached copy when the server says it is
 * current. checkListVersion sends the cached list version. A reply of 0~latest reparses the cached
 * contents, while 0~version~contents parses the new list, records the IDs, and saves the version
 * and contents to preferences. parseAppList fills activity.appList, and onPostExecute turns it
 * into the display maps behind the adapter. onPreExecute clears itemList and dataRows and sets
 * loading, which stays true until onPostExecute.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenlato.model.AppInfo;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ToastUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

	/**
	 * 
	 * 加载可用应用列表
	 */
	final class LoadAppListTask extends AsyncTask<Object, Void, Void>{
		
		boolean error = false;
		/**
		 * True when the server sent a new list; it is passed to parseAppList so that only new
		 * lists add IDs to dataRows.
		 */
		boolean hasNewList = false;
		List results = new ArrayList();
		RelativeAppsActivity activity;
		
		LoadAppListTask(RelativeAppsActivity act) {
			super();
			this.activity = act;
		}
		
		private Void checkListVersion(){
			SharedPreferences preferences = activity.getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE); 
			// Without a cached version, the request sends 0.
			String clientListVersion = preferences.getString("list_version2", "0");
			StringBuffer listUrlBuffer = new StringBuffer();
			listUrlBuffer.append(ServerSettings.getHttpUrl(activity));
			listUrlBuffer.append(ApiEndpoints.getAllApp3Path);
			listUrlBuffer.append("package_name=");
			listUrlBuffer.append(URLEncoder.encode(activity.getPackageName()));
			listUrlBuffer.append("&");
			listUrlBuffer.append("list_version=");
			listUrlBuffer.append(URLEncoder.encode(clientListVersion));
			
			String cookieStr = preferences.getString("cookie", null);
			
			try {
				Map respMap = HttpClientUtil.httpGet(listUrlBuffer.toString(), cookieStr);
				String resultString = (String) respMap.get("content");
				if(resultString == null || "".equals(resultString)){
					error = true;
				}
				else{
					String[] tmpArr = resultString.split("~");
					if ("0".equals(tmpArr[0]) && tmpArr.length > 1) {
						if ("latest".equals(tmpArr[1])) {
							hasNewList = false;
							String listContents = preferences.getString("list_contents2", null);
							parseAppList(listContents, hasNewList);
						} else {
							hasNewList = true;
							// A reply with a version but no contents part yields an empty string,
							// so nothing is parsed or saved.
							String listContents = tmpArr.length>2?tmpArr[2]:"";
							if(!"".equals(listContents)){
								parseAppList(listContents, hasNewList);
								//本地存储版本和App列表
								String oldContents = preferences.getString("list_contents2", null);
								if(oldContents != null){
									String[] tmpArr2 = oldContents.split("\\|");
									for(String tmpItem:tmpArr2){
										String[] tmpArr3 = tmpItem.split("\\^");
										activity.itemList.add(tmpArr3[0]);
									}
								}
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("list_version2", tmpArr[1]); //App版本记录
								editor.putString("list_contents2", listContents); //App列表内容
								if(!activity.dataRows.isEmpty()){
									StringBuffer appIds = new StringBuffer();
									for(int i=0;i<activity.dataRows.size();i++){
										String id = (String) activity.dataRows.get(i);
										appIds.append(",").append(id);
									}
									// substring(1) drops the leading comma; for example, dataRows
									// 3 and 5 build ,3,5 and store 3,5.
									editor.putString("list_app_ids", appIds.substring(1)); //App ID记录
								}
								editor.commit();
							}
						}
					}
					else{
						// A first field other than 0, or a reply with no second part, counts as an
						// error.
						error = true;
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
		
		/**
		 * Each | item is split on ^ into nine fields: id, key, package, URL-encoded version,
		 * URL-encoded download URL, name, description, size and minimum SDK. The file name is
		 * built as name_package.apk; for example, 7^k^com.a.b^1.0^url^Stock^desc^2M^8 gives app id
		 * 7, file Stock_com.a.b.apk and minimum SDK 8.
		 */
		private void parseAppList(String appContents, boolean checkItem){
			// The list is cleared first, so each call replaces its contents instead of appending
			// to them.
			activity.appList.clear();
			String[] tmpArr2 = appContents.split("\\|");
			for(String tmpItem:tmpArr2){
				String[] tmpArr3 = tmpItem.split("\\^");
				AppInfo appInfo = new AppInfo();
				appInfo.setId(tmpArr3[0]); //APP ID
				appInfo.setKey(tmpArr3[1]);
				appInfo.setPackageName(tmpArr3[2]); //应用包名
				appInfo.setVersion(URLDecoder.decode(tmpArr3[3])); //版本号
				appInfo.setDownloadUrl(URLDecoder.decode(tmpArr3[4])); //下载地址
				appInfo.setName(tmpArr3[5]); //应用名称
				appInfo.setDescription(tmpArr3[6]); //描述
				appInfo.setSize(tmpArr3[7]); //大小
				appInfo.setMinSdk(Integer.parseInt(tmpArr3[8])); //最低支持SDK版本
				appInfo.setFileName(tmpArr3[5]+"_"+tmpArr3[2]+".apk"); //文件名称
				
				activity.appList.add(appInfo);
				if(checkItem){
					activity.dataRows.add(tmpArr3[0]); //新的App，添加App ID
				}
			}
		}
		
		@Override
		protected final Void doInBackground(Object... params) {
			return checkListVersion();
		}
		
		@Override
		protected final void onPostExecute(Void result) {
			if(error){
				if(!activity.dialogShown){
					activity.dialogShown = true;
					ToastUtil.showShortToast(activity, "网络连接超时，请检查网络连接！");
				}
			}
			else{
				// The maps are added in appList order, so a list position indexes the same app in
				// appList, which getView relies on.
				if(!activity.appList.isEmpty()){
					for(int i=0;i<activity.appList.size();i++){
						Map map = new HashMap();
						AppInfo info = (AppInfo)activity.appList.get(i);
						map.put("name", info.getName());
						map.put("desc", info.getDescription());
						map.put("size", "大小:"+info.getSize());
						map.put("version", "v"+info.getVersion());
						results.add(map);
					}
				}
				activity.displayList.clear();
				activity.displayList.addAll(results);
				activity.adapter.notifyDataSetChanged();
			}
			// The dialog and the loading flag are reset on both success and error.
			activity.removeDialog(1001);
			activity.loading = false;
			super.onPostExecute(result);
		}

		@Override
		protected final void onPreExecute() {
			activity.loading = true;
			activity.itemList.clear();
			activity.dataRows.clear();
			activity.showDialog(1001);
			super.onPreExecute();
		}
		
	}
