/*
 * Opens the personal home page of the tapped row's user, whose name is read from
 * activity.rightData at the clicked position. It is started for a result with request code 200,
 * which differs from the 201 used for action rows.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class MyFriendPersonalHomeItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	MyFriendPersonalHomeItemClickListener(MyFriendActivity myfriendactivity)
	{
		super();
		activity = myfriendactivity;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int position,
			long arg3)
	{
		final String userName = (String)((Map<String, String>)activity.rightData.get(position)).get("userName");
		Intent i = new Intent(activity, com.zenlato.simustock.ui.UserPersonalHomePageActivity.class);
		i.putExtra("user_name", userName);
		activity.startActivityForResult(i, 200);
	}

	final MyFriendActivity activity;
}
