/*
 * Handles the cancel button on the detail screen: it stops the activity's current download task,
 * hides the progress label in labelViews[4], and restores the download button through
 * rebindDownloadButton.
 */
package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.Button;

import com.zenlato.model.AppInfo;

	/**
	 * 
	 * 取消下载按钮监听器
	 */
	final class DetailCancelClickListener implements View.OnClickListener{
		
		DetailCancelClickListener(RelativeAppsDetailActivity act, Button btn, AppInfo app) {
			this.activity = act;
			this.button = btn;
			this.app = app;
		}
		
		final RelativeAppsDetailActivity activity;
	    private final Button button;
	    private final AppInfo app;
		
		@Override
		public final void onClick(View v) {
			// activity.task holds the task that DetailUpdateClickListener started.
			activity.task.cancel(true);
			activity.labelViews[4].setVisibility(View.INVISIBLE);
			RelativeAppsDetailActivity.rebindDownloadButton(activity, button, app);
		}
	}
