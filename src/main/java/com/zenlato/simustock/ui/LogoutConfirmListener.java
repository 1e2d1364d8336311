/*
 * When logout is confirmed, clears the stored cookie, user name and password, turns off password
 * saving, and sets display_login_start to true in SYSTEM_SETTING. Each editor is committed
 * synchronously, so the user data is written before the system setting is changed.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SystemUserActivity activity;

	LogoutConfirmListener(SystemUserActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("cookie", null);
		edit.putString("user_name", null);
		edit.putString("user_pwd", null);
		edit.putBoolean("save_pwd", false);
		edit.commit();
		SharedPreferences preferences2 = activity.getSharedPreferences("SYSTEM_SETTING", 0);
		SharedPreferences.Editor edit2 = preferences2.edit();
		edit2.putBoolean("display_login_start", true);
		edit2.commit();
	}
}
