/*
 * Exits from a dialog button in two steps: moveTaskToBack(true) sends the activity's whole task to
 * the background, then ActivityStack.finishAll is called.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

import com.zenlato.stocksearch.ActivityStack;

final class MyBaseExitDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseExitDialogClickListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.moveTaskToBack(true);
		ActivityStack.finishAll();
	}

	final MyBaseActivity activity;
}
