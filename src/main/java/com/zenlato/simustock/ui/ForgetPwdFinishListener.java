/*
 * On click, removes dialog 1001 and then finishes ForgetPwdActivity, so the dialog is gone before
 * the screen closes.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class ForgetPwdFinishListener implements
		android.content.DialogInterface.OnClickListener {
	final ForgetPwdActivity activity;
	ForgetPwdFinishListener(ForgetPwdActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(1001);						
		activity.finish();
	}

}
