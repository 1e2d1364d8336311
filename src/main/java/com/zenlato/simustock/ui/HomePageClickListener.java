/*
 * Opens the HomePageActivity.menuActivities entry at a fixed index when clicked.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class HomePageClickListener implements View.OnClickListener {
	final HomePageActivity activity;
	HomePageClickListener(HomePageActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	private final int index; 
	public final void onClick(View v) {
		Intent intent = new Intent(activity,
				HomePageActivity.menuActivities[index]);
		// Only RelativeAppsActivity is started for a result, with request code 100; any other
		// entry starts normally.
		if(HomePageActivity.menuActivities[index]==RelativeAppsActivity.class){
			activity.startActivityForResult(intent, 100);
		}else{
	    	activity.startActivity(intent);
		}
	}
}
