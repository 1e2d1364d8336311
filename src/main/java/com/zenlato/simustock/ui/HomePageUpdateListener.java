/*
 * When the dialog button is clicked, opens activity.updateUrl with an ACTION_VIEW intent and
 * leaves it to whichever app handles that URI.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class HomePageUpdateListener implements
		android.content.DialogInterface.OnClickListener {
	final HomePageActivity activity;
	HomePageUpdateListener(HomePageActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.updateUrl));
		activity.startActivity(intent);		
	}

}
