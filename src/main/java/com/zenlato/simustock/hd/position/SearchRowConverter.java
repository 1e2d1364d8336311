/*
 * Gives the text a chosen suggestion puts into the search box, which is the string in cursor
 * column 1.
 */
package com.zenlato.simustock.hd.position;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

final class SearchRowConverter implements SimpleCursorAdapter.CursorToStringConverter {

	final StockBuyPanel owner;

	SearchRowConverter(StockBuyPanel owner) {
		this.owner = owner;
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(1);
	}

}
