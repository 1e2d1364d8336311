/*
 * Saves the technical detail screen's inputs as one comma-joined string under techCode in
 * TECHNICAL_PARAM_SETTING.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SaveDetailParamListener implements DialogInterface.OnClickListener {
	final TechnicalSettingDetailActivity activity;

	SaveDetailParamListener(TechnicalSettingDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < activity.inputs.length; i++) {
			String text = activity.inputs[i].getText().toString();
			// Each value is prefixed with a comma and the first comma is cut off afterwards. For
			// example, inputs 12, 26 and 9 become ",12,26,9" and then "12,26,9". Empty inputs stay
			// as empty fields.
			sb.append(",").append(text);
		}
		SharedPreferences preferences = activity.getSharedPreferences(
				"TECHNICAL_PARAM_SETTING", 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(activity.techCode, sb.toString().substring(1));
		edit.commit();
	}
}
