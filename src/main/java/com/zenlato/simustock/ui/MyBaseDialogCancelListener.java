/*
 * When the base activity's login prompt is cancelled, for example with the back key, this removes
 * it so the next showDialog recreates it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseDialogCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	MyBaseDialogCancelListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onCancel(DialogInterface dialog)
	{
		activity.removeDialog(MyBaseActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseActivity activity;
}
