package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseAlertDismissListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseAlertDismissListener(MyBaseActivity mybaseactivity)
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
