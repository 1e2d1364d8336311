/*
 * Handles the download button on the detail screen. It stops any running downloads and turns the
 * button into a cancel button. If the device SDK is below the app's minimum it shows dialog 7002;
 * otherwise it starts a DetailDownloadApkTask and keeps it in activity.task so it can be cancelled
 * later.
 */
package com.zenlato.simustock.ui;

import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.zenlato.model.AppInfo;

	/**
	 * 
	 * 下载按钮、安装按钮、更新按钮监听器
	 */
	final class DetailUpdateClickListener implements View.OnClickListener{
		
		DetailUpdateClickListener(RelativeAppsDetailActivity act, Button btn, AppInfo app) {
			this.activity = act;
			this.button = btn;
			this.app = app;
		}
		
		final RelativeAppsDetailActivity activity;
		private final Button button;
		private final AppInfo app;
		
		@Override
		public final void onClick(View v) {
			activity.closeAllDownloadTask();
			RelativeAppsDetailActivity.showCancelButton(activity, button, app);
			if(Build.VERSION.SDK_INT < app.getMinSdk()) {
    			//这里首先判断要安装的应用是否支持本地SDK版本
    			activity.showDialog(7002);
    		}
    		else{
    			app.getName();
    			activity.task = new DetailDownloadApkTask(activity, activity, app.getId()).execute(app);
    		}
		}
	}
