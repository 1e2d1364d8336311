/*
 * Refreshes the page at the focus screen's current index when the dialog button is clicked, the
 * same action as FocusRefreshListener.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class FocusRetryListener implements android.content.DialogInterface.OnClickListener {
	final FocusActivity activity;
	FocusRetryListener(FocusActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.pages[activity.currentIndex].refresh();
	}
}
