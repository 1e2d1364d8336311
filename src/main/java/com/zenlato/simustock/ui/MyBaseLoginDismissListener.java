package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseLoginDismissListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseLoginDismissListener(MyBaseActivity mybaseactivity)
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
