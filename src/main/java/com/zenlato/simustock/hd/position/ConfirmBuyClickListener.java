/*
 * Forwards a click on its view to the panel's confirmBuy method.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;

final class ConfirmBuyClickListener implements View.OnClickListener{

	final StockBuyPanel owner;

	ConfirmBuyClickListener(StockBuyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.confirmBuy();
	}

}
