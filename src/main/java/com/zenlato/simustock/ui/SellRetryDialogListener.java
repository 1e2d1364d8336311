package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class SellRetryDialogListener implements android.content.DialogInterface.OnClickListener {

	final SellActivity activity;

	SellRetryDialogListener(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int whichButton) {
		// Hands the retry back to the activity's loader.
		activity.retryLoad();
	}
}
