/*
 * Supplies the text put in the search box when a suggestion is picked, which is column 2 of the
 * chosen row.
 */
package com.zenlato.stocksearch;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

final class SuggestionConverter implements SimpleCursorAdapter.CursorToStringConverter {

	public final CharSequence convertToString(final Cursor cursor) {
		final StringBuffer searchTextBuffer = new StringBuffer();
		searchTextBuffer.append(cursor.getString(4).toLowerCase()).append(cursor.getString(1));
		return cursor.getString(2);
	}

}
