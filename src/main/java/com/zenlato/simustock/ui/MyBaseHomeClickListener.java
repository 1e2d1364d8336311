/*
 * Home button for base-activity screens. With the flag below, screens stacked above a home page
 * already in the task are closed instead of a new home page being stacked on top.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class MyBaseHomeClickListener implements android.view.View.OnClickListener {

	MyBaseHomeClickListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(View v)
	{
		Intent myIntent = new Intent(activity, HomePageActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP
		myIntent.setFlags(67108864);
		activity.startActivity(myIntent);
	}

	final MyBaseActivity activity;
}
