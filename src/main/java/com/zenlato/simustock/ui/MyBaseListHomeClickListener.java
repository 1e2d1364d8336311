/*
 * Goes back to the home page from a list screen. With the flag below, if a home page is already in
 * the task, the activities above it are finished rather than a new one being stacked.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class MyBaseListHomeClickListener implements
		android.view.View.OnClickListener {

	MyBaseListHomeClickListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(View v)
	{
		Intent myIntent = new Intent(activity, HomePageActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP
		myIntent.setFlags(67108864);
		activity.startActivity(myIntent);
	}

	final MyBaseListActivity activity;
}
