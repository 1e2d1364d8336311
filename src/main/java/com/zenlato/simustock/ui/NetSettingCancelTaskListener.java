/*
 * Stops the running server search with cancel(true), which may interrupt its worker thread, then
 * removes dialog 12. searchTask must already have been created.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class NetSettingCancelTaskListener implements
		android.content.DialogInterface.OnClickListener {

	NetSettingCancelTaskListener(NetSettingActivity netsettingactivity)
	{
		super();
		activity = netsettingactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.searchTask.cancel(true);
		activity.removeDialog(12);
	}

	final NetSettingActivity activity;
}
