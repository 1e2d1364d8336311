/*
 * Click handler on the stock page that shows managed dialog 1008.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class ShowMenuClickListener implements View.OnClickListener {

	final StockPageActivity activity;

	ShowMenuClickListener(StockPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showDialog(1008);
	}
}
