/*
 * Turns a picked search suggestion into the panel's selectedStock, puts it at the front of
 * searchResults and starts a quote load with pending set.
 */
package com.zenlato.simustock.hd.position;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.DataItem;

final class SearchItemClickListener implements AdapterView.OnItemClickListener{

	final StockBuyPanel owner;

	SearchItemClickListener(StockBuyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View v, int index, long id) { // Select the stock

		// Get the selected item
		final Cursor cursor = (Cursor) view.getAdapter().getItem(index);
		
		// Cursor columns 0 to 6 must be in the order the DataItem constructor takes them.
		owner.selectedStock = new DataItem(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getLong(6));
		
		final SearchRow row = new SearchRow(owner, this.owner.selectedStock.getTitle(), this.owner.selectedStock.getName());
		owner.searchResults.add(0,row);
		
		// pending makes QuoteLoadTask show the progress dialog and refresh the panel once the
		// quote arrives.
		owner.pending = true;
		owner.loadQuote();
	}

}
