/*
 * Click handler for a position's sell button: opens SellActivity with the position's symbol and
 * name, using request code 100 so the returning result can be told apart.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

import com.zenlato.model.PositionItem;

final class PositionSellClickListener implements View.OnClickListener {
	private final PositionItem stock;
	final PositionAdapter adapter;

	PositionSellClickListener(PositionAdapter adapter,
			PositionItem stock) {
		this.adapter = adapter;
		this.stock = stock;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, SellActivity.class);
		intent.putExtra("symbol", stock.getSymbol());
		intent.putExtra("stockName", stock.getName());
		adapter.activity.startActivityForResult(intent, 100);
	}
}
