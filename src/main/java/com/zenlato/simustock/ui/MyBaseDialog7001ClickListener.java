/*
 * Removes the base activity's alert dialog when any button is pressed, so the next showDialog
 * builds it again instead of reusing it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseDialog7001ClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseDialog7001ClickListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseActivity.ALERT_DIALOG);
	}

	final MyBaseActivity activity;
}
