/*
 * Login button of the base activity's login prompt. It launches the login screen, then removes the
 * prompt so it is not restored when the user returns to this activity.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class MyBaseLoginDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseLoginDialogClickListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent myIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(myIntent);
		activity.removeDialog(MyBaseActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseActivity activity;
}
