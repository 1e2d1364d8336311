/*
 * Dialog button handler on the sell screen that removes managed dialog 101, so the next show
 * builds it anew.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class SellDismissDialogListener implements android.content.DialogInterface.OnClickListener {

	final SellActivity activity;

	SellDismissDialogListener(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int whichButton) {
		activity.removeDialog(101);
	}
}
