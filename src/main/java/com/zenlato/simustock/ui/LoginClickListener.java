/*
 * Forwards a click to LoginActivity.doLogin with the activity this listener was built with.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		LoginActivity.doLogin(activity);
	}
}
