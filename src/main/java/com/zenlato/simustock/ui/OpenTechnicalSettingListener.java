/*
 * Opens the technical-indicator settings screen from the settings screen with a plain start, so no
 * result comes back.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class OpenTechnicalSettingListener implements View.OnClickListener {

	final SettingActivity activity;

	OpenTechnicalSettingListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, TechnicalSettingActivity.class);
		activity.startActivity(intent);
	}
}
