package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseExpandableListDismissListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseExpandableListDismissListener(MyBaseExpandableListActivity mybaseexpandablelistactivity)
	{
		super();
		activity = mybaseexpandablelistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(7001);
	}

	final MyBaseExpandableListActivity activity;
}
