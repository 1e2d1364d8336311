/*
 * Shows dialog 11 of the network-settings activity when the bound view is clicked. Nothing else
 * happens on the click.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class NetSettingShowDialog11ClickListener implements
		android.view.View.OnClickListener {

	NetSettingShowDialog11ClickListener(NetSettingActivity netsettingactivity)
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
