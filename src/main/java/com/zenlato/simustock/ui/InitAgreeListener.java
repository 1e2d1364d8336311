/*
 * On click, saves app_statement as true in SYSTEM_SETTING and then starts InitDataTask.
 */
package com.zenlato.simustock.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class InitAgreeListener implements DialogInterface.OnClickListener {
	final InitActivity activity;
	InitAgreeListener(InitActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
    	SharedPreferences sp = activity.getSharedPreferences(
    		"SYSTEM_SETTING", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	// commit writes synchronously, so the flag is stored before the loading task begins.
    	editor.putBoolean("app_statement", true);
    	editor.commit();
    	InitDataTask initTask = new InitDataTask(activity);
    	initTask.execute();
	}
}
