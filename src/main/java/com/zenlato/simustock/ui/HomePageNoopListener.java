/*
 * A dialog button handler with an empty click body; like HomePageCancelListener, it runs no code
 * when pressed.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class HomePageNoopListener implements
		android.content.DialogInterface.OnClickListener {
	final HomePageActivity activity;
	HomePageNoopListener(HomePageActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
	}

}
