/*
 * A button handler on the expandable-list base activity's login prompt that only removes that
 * dialog. Unlike the login listener, it starts no other screen.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseExpandableListDismissListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseExpandableListDismissListener(MyBaseExpandableListActivity mybaseexpandablelistactivity)
	{
		super();
		activity = mybaseexpandablelistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseExpandableListActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseExpandableListActivity activity;
}
