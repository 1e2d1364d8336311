/*
 * Lets the user set the quote server address by hand in dialog 11, or start a server search that
 * shows progress dialog 12 until it is cancelled. Both dialogs are built by onCreateDialog from
 * views and preferences that onCreate prepares. The stored choice and address come from the
 * SYSTEM_SETTING preferences, and the listeners act on the checkBox and urlInput fields this class
 * keeps.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Network settings: a manually set server (dialog 11) or a search for a reachable one (dialog 12).
 */
public class NetSettingActivity extends MyBaseActivity {
	/**
	 * Assigned only while dialog 11 is being built, so they are null until that dialog has been
	 * shown once.
	 */
	CheckBox checkBox;
	TextView urlInput;
	SharedPreferences prefs;
	ServerSearchTask searchTask;

	static void logDebug() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.net_setting, 1);
		titleView.setText("网络设置");
		// Must be loaded here because onCreateDialog(11) reads it and can only run after a button
		// tap.
		prefs = getSharedPreferences("SYSTEM_SETTING", 0);
		findViewById(R.id.manual_setting).setOnClickListener(new NetSettingShowDialog11ClickListener(this));
		findViewById(R.id.search_server).setOnClickListener(new NetSettingStartClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android builds each dialog id once and caches it, so the values read below reflect the
		// preferences at the first showing.
		switch (id) {
		case 11:
			View view = getLayoutInflater().inflate(R.layout.net_setting_dialog, null);
			checkBox = (CheckBox) view.findViewById(R.id.manual);
			urlInput = (TextView) view.findViewById(R.id.server_url);
			// With nothing stored, the box starts unchecked and the address field empty.
			checkBox.setChecked(prefs.getBoolean("server_manual_setting", false));
			checkBox.setOnClickListener(new NetSettingToggleListener(this));
			urlInput.setText(prefs.getString("server_manual_url", ""));
			// The address can be typed only while manual setting is on.
			urlInput.setEnabled(checkBox.isChecked());
			return new AlertDialog.Builder(this).setTitle("服务器设置").setView(view)
					.setPositiveButton("确定", new NetSettingSaveListener(this))
					.setNegativeButton("取消", new NetSettingDismissListener(this))
					.setOnCancelListener(new ServerSettingCancelListener(this)).create();
		case 12:
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("正在搜索行情服务器......");
			dialog.setIndeterminate(true);
			// The cancel button and the back key each get their own listener, so both ways of
			// leaving the search are handled.
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new NetSettingCancelTaskListener(this));
			dialog.setOnCancelListener(new NetSettingCancelListener(this));
			return dialog;
		default:
			return super.onCreateDialog(id);
		}
	}
}
