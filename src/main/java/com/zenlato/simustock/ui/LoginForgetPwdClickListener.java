/*
 * Opens the forgot-password screen on top of the login activity when the bound view is clicked,
 * without finishing the login screen.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class LoginForgetPwdClickListener implements android.view.View.OnClickListener {

	LoginForgetPwdClickListener(LoginActivity loginactivity)
	{
		super();
		activity = loginactivity;
	}

	public final void onClick(View v)
	{
		Intent myIntent = new Intent(activity, ForgetPwdActivity.class);
		activity.startActivity(myIntent);
	}

	final LoginActivity activity;
}
