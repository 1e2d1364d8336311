/*
 * Opens the related-apps screen from a base activity's dialog button. Unlike the list variant, it
 * does not finish the current activity, so back returns here.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class MyBaseRelativeAppsClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseRelativeAppsClickListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent i = new Intent(activity, RelativeAppsActivity.class);
		activity.startActivity(i);
	}

	final MyBaseActivity activity;
}
