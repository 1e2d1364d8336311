/*
 * Starts SellActivity for one stock when a row's sell button is clicked, putting the stock's
 * symbol and name into the extras under the keys "symbol" and "stockName".
 */
package com.zenlato.simustock.hd.position;

import android.content.Intent;
import android.view.View;

import com.zenlato.model.PositionItem;
import com.zenlato.simustock.ui.SellActivity;

/**
 * 卖出某股票
 */
final class CanSellSellClickListener implements View.OnClickListener {
	final CanSellAdapter adapter;
	private final PositionItem stock;

	CanSellSellClickListener(CanSellAdapter adapter, PositionItem item) {
		this.adapter = adapter;
		stock = item;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.owner.activity, SellActivity.class);
		String symbol = stock.getSymbol();
		intent.putExtra("symbol", symbol);
		String stockName = stock.getName();
		intent.putExtra("stockName", stockName);
		// Request code 201 marks sales started from the sellable list; the holdings sell listener
		// uses 200.
		adapter.owner.activity.startActivityForResult(intent, 201);
	}

}
