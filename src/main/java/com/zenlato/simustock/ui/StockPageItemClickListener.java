/*
 * Opens a new stock page for a tapped ranking row. It passes the chosen stock, a source marker of
 * '3', and the symbol, name and type lists, and records the access in the stock database first.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;

import java.util.Map;

final class StockPageItemClickListener implements AdapterView.OnItemClickListener {

	final StockPageActivity activity;

	StockPageItemClickListener(StockPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		Map row = (Map) activity.rankItems.get(position);
		String rawSymbol = (String) row.get("symbol");
		String stockName = (String) row.get("stockName");
		String stockType = (String) row.get("stockType");

		DataItem myStock = new DataItem(rawSymbol, stockName, stockType);
		Intent intent = new Intent();
		intent.putExtra("com.ngb.stock.source", '3');
		intent.putExtra("cur_stock", myStock);
		intent.putExtra("com.ngb.stock.symbols", activity.symbolBuffer
				.toString().substring(1));
		intent.putExtra("com.ngb.stock.stockNames", activity.nameBuffer
				.toString().substring(1));
		intent.putExtra("com.ngb.stock.stockTypes", activity.typeBuffer
				.toString().substring(1));
		StockDao stockDao = new StockDao(activity);
		stockDao.open();
		stockDao.recordAccess(rawSymbol);
		// The database is closed right after the access is recorded, before the new page starts.
		stockDao.db.close();
		intent.setClass(activity, StockPageActivity.class);
		activity.startActivity(intent);
	}
}
