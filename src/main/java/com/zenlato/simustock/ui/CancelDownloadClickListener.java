/*
 * Handles the cancel button of a list row: it cancels that row's download task, hides the row's
 * progress label, and rebinds the button to its install, update or installed state.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.zenlato.model.AppInfo;

	/**
	 * 
	 * 点击取消下载，取消当前下载任务的按钮监听器
	 */
	final class CancelDownloadClickListener implements View.OnClickListener{
		
		CancelDownloadClickListener(RelativeAppsAdapter adpt, AppInfo app, Button btn, String pkName, int pos) {
			this.adapter = adpt;
			this.app = app;
			this.button = btn;
			this.packageName = pkName;
			this.position = pos;
		}
		
		final RelativeAppsAdapter adapter;
	    private final Button button;
	    private final AppInfo app;
	    private final String packageName;
	    private final int position;
		
		@Override
		public final void onClick(View v) {
			((AsyncTask)adapter.activity.resultMap.get(app.getId())).cancel(true);
			adapter.activity.extraMap.get(app.getId()).setVisibility(View.INVISIBLE);
			adapter.bindButton(button, packageName, app, position);
		}
	}
