/*
 * Logs in as the guest account: both the name and password fields are set to "guest", then the
 * activity's normal login routine runs.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class LoginGuestClickListener implements android.view.View.OnClickListener {

	LoginGuestClickListener(LoginActivity loginactivity)
	{
		super();
		activity = loginactivity;
	}

	public final void onClick(View v)
	{
		activity.userNameInput.setText("guest");
		activity.userPwdInput.setText("guest");
		LoginActivity.doLogin(activity);
	}

	final LoginActivity activity;
}
