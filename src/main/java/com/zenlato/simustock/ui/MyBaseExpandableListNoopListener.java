/*
 * A dialog button handler whose onClick does nothing, so pressing the button has only the effect
 * the dialog itself gives it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseExpandableListNoopListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseExpandableListNoopListener(MyBaseExpandableListActivity mybaseexpandablelistactivity)
	{
		super();
		activity = mybaseexpandablelistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}

	final MyBaseExpandableListActivity activity;
}
