/*
 * Dialog button handler on the sell screen: if the check box is ticked it stores
 * msg_order_in_business_time as true in the USER_SETTING preferences, and in every case it then
 * closes the activity.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class SellFinishDialogListener implements android.content.DialogInterface.OnClickListener {
	private final CheckBox checkBox;
	final SellActivity activity;

	SellFinishDialogListener(SellActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int whichButton) {
		if (checkBox.isChecked()) {
			SharedPreferences sharedPreferences = activity
					.getSharedPreferences("USER_SETTING", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
			editor.putBoolean("msg_order_in_business_time", true);
			// commit writes synchronously, so the flag is saved before finish runs.
			editor.commit();
		}
		activity.finish();
	}
}
