package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListRelativeAppsDismissListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListRelativeAppsDismissListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(7002);
	}

	final MyBaseListActivity activity;
}
