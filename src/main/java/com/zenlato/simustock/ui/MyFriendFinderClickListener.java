/*
 * Opens the finder screen when the bound view is clicked. It uses plain startActivity, so no
 * result comes back to the friend activity.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class MyFriendFinderClickListener implements android.view.View.OnClickListener {

	MyFriendFinderClickListener(MyFriendActivity myfriendactivity)
	{
		super();
		activity = myfriendactivity;
	}

	public final void onClick(View view)
	{
		Intent myIntent = new Intent(activity, com.zenlato.simustock.ui.FinderActivity.class);
		activity.startActivity(myIntent);
	}

	final MyFriendActivity activity;
}
