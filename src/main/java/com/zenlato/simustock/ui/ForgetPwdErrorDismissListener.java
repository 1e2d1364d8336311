/*
 * Removes MyBaseActivity.ALERT_DIALOG from ForgetPwdActivity on click, so the activity creates it
 * anew if it is shown again.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class ForgetPwdErrorDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final ForgetPwdActivity activity;
	ForgetPwdErrorDismissListener(ForgetPwdActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(MyBaseActivity.ALERT_DIALOG);						
	}

}
