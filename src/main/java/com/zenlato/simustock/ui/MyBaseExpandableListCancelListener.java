/*
 * Cancel handler for the expandable-list base activity's login prompt. Cancelling it, for example
 * with the back key, removes the dialog so the next showDialog call builds a fresh one.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseExpandableListCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	MyBaseExpandableListCancelListener(MyBaseExpandableListActivity mybaseexpandablelistactivity)
	{
		super();
		activity = mybaseexpandablelistactivity;
	}

	public final void onCancel(DialogInterface dialog)
	{
		activity.removeDialog(MyBaseExpandableListActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseExpandableListActivity activity;
}
