/*
 * Opens the stock page for a tapped order row, passing its record's name, code and market along
 * with the page's comma-joined lists and the tapped index.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.TradeRecord;

class EntrustItemClickListener implements AdapterView.OnItemClickListener{

	final EntrustList page;
	EntrustItemClickListener(EntrustList page){
		this.page = page;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The position indexes records directly, since EntrustList builds one row per record in
		// record order.
		TradeRecord tr = page.records.get(position);
		String stockName = tr.getStockName();
		String fullCode = tr.getFullCode();
		String market = tr.getMarket();
		page.activity.openStockPageWithIndex(position, stockName, fullCode, market, page.fullCodes,page.stockNames,page.markets);
	}

}
