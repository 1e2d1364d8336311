/*
 * Refreshes the page at the focus screen's current index when the dialog button is clicked.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class FocusRefreshListener implements android.content.DialogInterface.OnClickListener {
	final FocusActivity activity;
	FocusRefreshListener(FocusActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.pages[activity.currentIndex].refresh();
	}

}
