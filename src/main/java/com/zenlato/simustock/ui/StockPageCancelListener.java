/*
 * When a stock page dialog is cancelled, removes managed dialog 6001 so the next show builds it
 * anew.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class StockPageCancelListener implements android.content.DialogInterface.OnCancelListener {

	final StockPageActivity activity;

	StockPageCancelListener(StockPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(6001);
	}
}
