/*
 * Removes the base activity's related-app dialog when a button is pressed, discarding the instance
 * so a later showDialog creates a new one.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseDialog9999ClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseDialog9999ClickListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseActivity.RELATED_APP_DIALOG);
	}

	final MyBaseActivity activity;
}
