/*
 * Removes dialog 1000 of ForgetPwdActivity when the button is clicked, so the activity creates it
 * anew if it is shown again.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class ForgetPwdDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final ForgetPwdActivity activity;
	ForgetPwdDismissListener(ForgetPwdActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(1000);						
	}

}
