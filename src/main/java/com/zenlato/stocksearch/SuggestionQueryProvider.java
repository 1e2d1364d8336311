/*
 * Runs the suggestion lookup for the auto-complete box, choosing a code, short-name or full-name
 * search in the stock database from the shape of the typed text.
 */
package com.zenlato.stocksearch;

import android.app.Activity;
import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.zenlato.db.StockDao;

import android.database.SQLException;

final class SuggestionQueryProvider implements FilterQueryProvider {
	
	private final Activity activity;
	
	SuggestionQueryProvider(final Activity activity) {
		this.activity = activity;
	}
	
	public final Cursor runQuery(final CharSequence charSequence) {
		Cursor cursor = null;
		try {
			if (charSequence != null) {
				String text = charSequence.toString();
				// only the part after the last comma is searched
				if (text.contains(",")) {
					text = text.substring(text.lastIndexOf(",") + 1);
				}
				final StockDao stockDao = new StockDao(activity);
				stockDao.open();
				// Numbers such as 600 or 1.5 search by code; lower-case letters, digits, stars and
				// dashes such as zgyh search the short name; anything else, including capitals,
				// searches by name.
				if (text.matches("-?\\d+\\.?\\d*")) {
					cursor = stockDao.searchByCode(text);//id, code, name, simple_name, claz, state
				}
				else if (text.matches("[a-z0-9*-]+$")) {
					cursor = stockDao.searchBySimpleName(text);
				}
				else {
					cursor = stockDao.searchByName(text);
				}
				activity.startManagingCursor(cursor);
				stockDao.db.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null input or an SQLException returns null, which leaves the adapter with no rows.
		return cursor;
	}

}
