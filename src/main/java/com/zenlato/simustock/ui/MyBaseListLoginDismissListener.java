package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseListLoginDismissListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListLoginDismissListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseListActivity.SHOW_LOGIN_DIALOG);
	}

	final MyBaseListActivity activity;
}
