/*
 * Handles the install or update button of a list row. It first switches the button to a cancel
 * button. If the device SDK is below the app's minimum it shows dialog 7002; otherwise it starts a
 * DownloadApkTask and records it in resultMap under the app id.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.zenlato.model.AppInfo;

	/**
	 * 
	 * 点击安装按钮，下载应用文件
	 */
	final class InstallClickListener implements View.OnClickListener{
		
		InstallClickListener(RelativeAppsAdapter adpt, Button btn, String pkName, AppInfo app, int pos) {
			this.adapter = adpt;
			this.button = btn;
			this.packageName = pkName;
			this.app = app;
			this.position = pos;
		}
		
		final RelativeAppsAdapter adapter;
	    private final Button button;
	    private final AppInfo app;
	    private final String packageName;
	    private final int position;
		
		@Override
		public final void onClick(View v) {
			button.setText("取 消");
			button.setOnClickListener(new CancelDownloadClickListener(adapter,app,button,packageName,position));
    		if(Build.VERSION.SDK_INT < app.getMinSdk()) {
    			//这里首先判断要安装的应用是否支持本地SDK版本
    			adapter.activity.selectedIndex = position;
		        adapter.activity.showDialog(7002);
    		}
    		else{
    			app.getName();
    			AsyncTask task = new DownloadApkTask(adapter.activity, adapter.activity, app.getId()).execute(app);
    			adapter.activity.resultMap.put(app.getId(), task);
    		}
		}
	}
