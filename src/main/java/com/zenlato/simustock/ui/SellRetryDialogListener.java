/*
 * Dialog button handler on the sell screen that calls retryLoad on the activity when clicked.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class SellRetryDialogListener implements android.content.DialogInterface.OnClickListener {

	final SellActivity activity;

	SellRetryDialogListener(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int whichButton) {
		// Sends the confirmed order.
		activity.retryLoad();
	}
}
