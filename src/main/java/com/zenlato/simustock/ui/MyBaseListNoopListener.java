/*
 * A dialog button handler for list activities whose onClick is empty, leaving only the dialog's
 * own reaction to the press.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListNoopListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListNoopListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}

	final MyBaseListActivity activity;
}
