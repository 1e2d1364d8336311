/*
 * Returns to the home page from an expandable-list screen. With the flag below, if a home page is
 * already in the task, the activities above it are finished rather than a new copy being stacked
 * on top.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class MyBaseExpandableListHomeClickListener implements
		android.view.View.OnClickListener {

	MyBaseExpandableListHomeClickListener(MyBaseExpandableListActivity mybaseexpandablelistactivity)
	{
		super();
		activity = mybaseexpandablelistactivity;
	}

	public final void onClick(View v)
	{
		Intent myIntent = new Intent(activity, HomePageActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP
		myIntent.setFlags(67108864);
		activity.startActivity(myIntent);
	}

	final MyBaseExpandableListActivity activity;
}
