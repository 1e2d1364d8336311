/*
 * Selects the main technical position this listener was built with, redraws the K-line views and
 * removes dialog 6001.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class StockPageSetPositionListener implements View.OnClickListener {

	private final int position;
	final StockPageActivity activity;

	StockPageSetPositionListener(StockPageActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		activity.selectedTechMain = position;
		activity.updateKlineViews();
		activity.removeDialog(6001);
	}
}
