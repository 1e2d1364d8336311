package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseRelativeAppsDismissListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseRelativeAppsDismissListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(MyBaseActivity.RELATED_APP_DIALOG);
	}

	final MyBaseActivity activity;
}
