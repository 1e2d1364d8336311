/*
 * Opens RegisterActivity on click; LoginActivity is not finished, so it stays on the back stack.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class LoginRegisterListener implements View.OnClickListener {
	final LoginActivity activity;
	LoginRegisterListener(LoginActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		Intent i = new Intent(activity, RegisterActivity.class);
		activity.startActivity(i);
	}
}
