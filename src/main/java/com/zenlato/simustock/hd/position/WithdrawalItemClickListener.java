/*
 * Opens the stock page for a tapped order row, passing the record's name, code and extra along
 * with the page's comma-prefixed code, name and extra lists of all listed orders.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.TradeRecord;

final class WithdrawalItemClickListener implements AdapterView.OnItemClickListener {
	final WithdrawalPage owner;

	WithdrawalItemClickListener(WithdrawalPage owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id){
		
		// The list has one header row, so data row i is at position i + 1.
		TradeRecord record = (TradeRecord)this.owner.rows.get(position - 1);
		
		final String stockName = record.getStockName();
		final String stockCode = record.getCode();
		final String stockExtra = record.getExtra();
		
		this.owner.activity.openStockPage(stockName, stockCode, stockExtra, owner.codes, owner.names, owner.extras);
	}
}
