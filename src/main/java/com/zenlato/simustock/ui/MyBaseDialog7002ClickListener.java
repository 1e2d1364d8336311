/*
 * Handles a button on the base activity's login prompt by removing that dialog only. Unlike the
 * login-button listener, it opens no screen.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseDialog7002ClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseDialog7002ClickListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseActivity activity;
}
