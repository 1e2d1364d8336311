/*
 * Confirm button handler: removes dialog 101 first, then submits the buy order held by the stock
 * page.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class StockPageConfirmListener implements android.content.DialogInterface.OnClickListener {

	final StockPageActivity activity;

	StockPageConfirmListener(StockPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int whichButton) {
		activity.removeDialog(101);
		StockPageActivity.submitBuyOrder(activity);
	}
}
