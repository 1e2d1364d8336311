package com.zenlato.simustock.ui;

import android.view.View;

final class NetSettingManualClickListener implements
		android.view.View.OnClickListener {

	NetSettingManualClickListener(NetSettingActivity netsettingactivity)
	{
		super();
		activity = netsettingactivity;
	}

	public final void onClick(View view)
	{
		activity.showDialog(11);
	}

	final NetSettingActivity activity;
}
