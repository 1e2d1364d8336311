/*
 * Removes the list base activity's login prompt when a button is pressed and does nothing else, so
 * the user stays on the current screen.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListDialog7002ClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListDialog7002ClickListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseListActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseListActivity activity;
}
