/*
 * Login button of the list base activity's login prompt. The login screen starts first and the
 * prompt is removed afterwards, so returning to this activity does not bring the old prompt back.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class MyBaseListLoginListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListLoginListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent myIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(myIntent);
		activity.removeDialog(MyBaseListActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseListActivity activity;
}
