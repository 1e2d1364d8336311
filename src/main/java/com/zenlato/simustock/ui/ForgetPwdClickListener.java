/*
 * Forwards a click to ForgetPwdActivity.submitForgetPassword with the activity this listener was
 * built with.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class ForgetPwdClickListener implements View.OnClickListener {
	final ForgetPwdActivity activity;
	ForgetPwdClickListener(ForgetPwdActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		// All validation happens in submitForgetPassword.
		ForgetPwdActivity.submitForgetPassword(activity);
	}
}
