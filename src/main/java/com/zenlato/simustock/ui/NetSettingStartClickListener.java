/*
 * Starts a server search on each click, then shows dialog 12. A new task is built every time
 * because an AsyncTask can run only once. It is stored in the activity so the cancel listener can
 * stop it.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class NetSettingStartClickListener implements android.view.View.OnClickListener {

	NetSettingStartClickListener(NetSettingActivity netsettingactivity)
	{
		super();
		activity = netsettingactivity;
	}

	public final void onClick(View view)
	{
		activity.searchTask = new ServerSearchTask(activity);
		activity.searchTask.execute(new Void[0]);
		activity.showDialog(12);
	}

	final NetSettingActivity activity;
}
