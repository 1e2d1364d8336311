/*
 * A dialog button handler that calls ActivityStack.finishAll directly. Unlike the base activity's
 * exit listener, it does not move the task to the background first.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

import com.zenlato.stocksearch.ActivityStack;

final class MyBaseExpandableListOkListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseExpandableListOkListener(MyBaseExpandableListActivity mybaseexpandablelistactivity)
	{
		super();
		activity = mybaseexpandablelistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		ActivityStack.finishAll();
	}

	final MyBaseExpandableListActivity activity;
}
