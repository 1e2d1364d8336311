/*
 * Removes the list base activity's related-app dialog when a button is pressed. Opening the
 * related-apps screen is handled by a separate listener, which also finishes the activity.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListDialog9999ClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListDialog9999ClickListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseListActivity.RELATED_APP_DIALOG);
	}

	final MyBaseListActivity activity;
}
