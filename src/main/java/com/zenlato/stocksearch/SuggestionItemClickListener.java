/*
 * Turns a clicked suggestion row into a DataItem built from cursor columns 0 to 6 and stores it in
 * SearchDialog.selectedStock, where the search button reads it.
 */
package com.zenlato.stocksearch;

import android.database.Cursor;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.zenlato.model.DataItem;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

	private final AutoCompleteTextView searchView;
	
	SuggestionItemClickListener(final AutoCompleteTextView searchView) {
		this.searchView = searchView;
	}

	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Adapter listAdapter = (Adapter) parent.getAdapter();
		final Cursor cursor = (Cursor) listAdapter.getItem(position);
		final DataItem selectedStock = new DataItem(
				cursor.getString(0), 
				cursor.getString(1), 
				cursor.getString(2), 
				cursor.getString(3), 
				cursor.getString(4),
				cursor.getString(5),
				cursor.getLong(6));
		SearchDialog.selectedStock = selectedStock;
		// Selecting all the text lets the next keystroke replace the whole converted suggestion.
		searchView.selectAll();
	}

}
