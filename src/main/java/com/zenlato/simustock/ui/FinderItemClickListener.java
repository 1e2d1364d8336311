/*
 * Opens a user's home page when a row of the finder results is tapped. It passes the user name and
 * the simple class name of HoldingsPage as extras.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.hd.position.HoldingsPage;

import java.util.Map;

final class FinderItemClickListener implements AdapterView.OnItemClickListener {
	final FinderActivity activity;
	FinderItemClickListener(FinderActivity activity) {
		this.activity = activity;
	}
	public final void onItemClick(AdapterView parent, View v, int index, long id) {
		// The tapped position indexes results directly, so each row position must match its entry:
		// a Map that holds a "userName" String.
		String userName = (String)((Map)activity.results.get(index)).get("userName");
		Intent intent = new Intent(activity, UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", userName);
		intent.putExtra("simple_name", HoldingsPage.class.getSimpleName());
		activity.startActivity(intent);
	}
}
