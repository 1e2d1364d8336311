/*
 * Calls ActivityStack.finishAll when a dialog button is pressed, without first moving the task to
 * the background. The which argument is ignored.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

import com.zenlato.stocksearch.ActivityStack;

final class MyBaseListOkListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListOkListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		ActivityStack.finishAll();
	}

	final MyBaseListActivity activity;
}
