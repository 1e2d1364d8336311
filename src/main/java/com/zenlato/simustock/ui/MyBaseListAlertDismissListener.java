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
		activity.removeDialog(9999);
	}

	final MyBaseListActivity activity;
}
