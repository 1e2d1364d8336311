/*
 * Login button of the expandable-list base activity's login prompt. It starts the login screen
 * first and removes the prompt afterwards, so the prompt is not restored when the user returns to
 * this activity.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class MyBaseExpandableListLoginListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseExpandableListLoginListener(MyBaseExpandableListActivity mybaseexpandablelistactivity)
	{
		super();
		activity = mybaseexpandablelistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent myIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(myIntent);
		activity.removeDialog(MyBaseExpandableListActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseExpandableListActivity activity;
}
