/*
 * Removes dialog 12 from the network-settings activity when that dialog is cancelled, so the next
 * showDialog(12) builds a fresh one.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class NetSettingCancelListener implements android.content.DialogInterface.OnCancelListener {

	NetSettingCancelListener(NetSettingActivity netsettingactivity)
	{
		super();
		activity = netsettingactivity;
	}

	public final void onCancel(DialogInterface dialog)
	{
		activity.removeDialog(12);
	}

	final NetSettingActivity activity;
}
