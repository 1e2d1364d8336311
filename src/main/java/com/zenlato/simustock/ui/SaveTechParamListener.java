/*
 * Saves the settings dialog's inputs as a comma-joined string under the key given at construction,
 * then removes dialog 100 so that it is rebuilt the next time it is shown.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SaveTechParamListener implements DialogInterface.OnClickListener {
	final TechnicalSettingActivity activity;
	private final String prefKey;

	SaveTechParamListener(TechnicalSettingActivity activity, String prefKey) {
		super();
		this.activity = activity;
		this.prefKey = prefKey;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < activity.inputViews.length; i++) {
			String text = activity.inputViews[i].getText().toString();
			// Blank fields are stored as 0, so each parameter keeps its position. For example,
			// "5", "" and "20" are saved as "5,0,20".
			if (text == null || "".equals(text)) {
				text = "0";
			}
			sb.append(",").append(text);
		}
		SharedPreferences preferences = activity.getSharedPreferences(
				"TECHNICAL_PARAM_SETTING", 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(prefKey, sb.toString().substring(1));
		edit.commit();
		activity.removeDialog(100);
	}
}
