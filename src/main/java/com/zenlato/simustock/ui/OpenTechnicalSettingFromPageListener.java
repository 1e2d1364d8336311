/*
 * Opens technical-indicator settings from the stock page with request code 200 for the result,
 * then removes dialog 6001 so showing it again rebuilds it.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class OpenTechnicalSettingFromPageListener implements View.OnClickListener {

	final StockPageActivity activity;

	OpenTechnicalSettingFromPageListener(StockPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, TechnicalSettingActivity.class);
		activity.startActivityForResult(intent, 200);
		activity.removeDialog(6001);
	}
}
