/*
 * Click handler that opens the network settings screen from the settings screen, with no result
 * expected back.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class OpenNetSettingListener implements View.OnClickListener {

	final SettingActivity activity;

	OpenNetSettingListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, NetSettingActivity.class);
		activity.startActivity(intent);
	}
}
