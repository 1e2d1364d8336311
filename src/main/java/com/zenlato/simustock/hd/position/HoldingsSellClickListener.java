/*
 * Starts SellActivity for the stock of one holdings row, passing its symbol and name under the
 * extras "symbol" and "stockName". It uses request code 200, while the sellable-list listener uses
 * 201.
 */
package com.zenlato.simustock.hd.position;

import android.content.Intent;
import android.view.View;

import com.zenlato.model.PositionItem;
import com.zenlato.simustock.ui.SellActivity;

/**
 * 卖出某股票
 */
final class HoldingsSellClickListener implements View.OnClickListener {
	final HoldingsAdapter adapter;
	private final PositionItem stock;

	HoldingsSellClickListener(HoldingsAdapter owner, PositionItem stock) {
		adapter = owner;
		this.stock = stock;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.page.activity, SellActivity.class);
		String symbol = stock.getSymbol();
		intent.putExtra("symbol", symbol);
		String stockName = stock.getName();
		intent.putExtra("stockName", stockName);
		adapter.page.activity.startActivityForResult(intent, 200);
	}

}
