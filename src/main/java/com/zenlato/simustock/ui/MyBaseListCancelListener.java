/*
 * Removes the list base activity's login prompt when it is cancelled, for example with the back
 * key, so the next showDialog call rebuilds it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	MyBaseListCancelListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onCancel(DialogInterface dialog)
	{
		activity.removeDialog(MyBaseListActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseListActivity activity;
}
