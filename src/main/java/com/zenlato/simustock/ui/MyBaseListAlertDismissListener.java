package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListAlertDismissListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListAlertDismissListener(MyBaseListActivity mybaselistactivity)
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
