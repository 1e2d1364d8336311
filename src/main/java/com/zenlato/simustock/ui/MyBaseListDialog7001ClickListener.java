/*
 * Removes the list base activity's alert dialog on any button press. The which argument is
 * ignored, so every button bound to this listener behaves the same.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListDialog7001ClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListDialog7001ClickListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseListActivity.ALERT_DIALOG);
	}

	final MyBaseListActivity activity;
}
