/*
 * Dialog button handler on the stock page that only removes managed dialog 101, so a later show
 * rebuilds it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class StockPageDismissDialogListener implements android.content.DialogInterface.OnClickListener {

	final StockPageActivity activity;

	StockPageDismissDialogListener(StockPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int whichButton) {
		activity.removeDialog(101);
	}
}
