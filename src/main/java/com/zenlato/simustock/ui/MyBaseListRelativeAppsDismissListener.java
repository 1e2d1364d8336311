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
		activity.removeDialog(MyBaseListActivity.RELATED_APP_DIALOG);
	}

	final MyBaseListActivity activity;
}
