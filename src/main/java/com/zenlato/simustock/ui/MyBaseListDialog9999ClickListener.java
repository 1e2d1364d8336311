package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListDialog9999ClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListDialog9999ClickListener(MyBaseListActivity mybaselistactivity)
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
