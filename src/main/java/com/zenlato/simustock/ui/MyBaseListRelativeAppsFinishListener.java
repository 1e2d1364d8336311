/*
 * Opens the related-apps screen from a list activity's dialog, then finishes that list activity,
 * so pressing back on the new screen does not return to it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class MyBaseListRelativeAppsFinishListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseListRelativeAppsFinishListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent i = new Intent(activity, RelativeAppsActivity.class);
		activity.startActivity(i);
		activity.finish();
	}

	final MyBaseListActivity activity;
}
