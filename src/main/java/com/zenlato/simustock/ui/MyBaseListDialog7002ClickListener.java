package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListDialog7002ClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListDialog7002ClickListener(MyBaseListActivity mybaselistactivity)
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
