/*
 * Gives the text a SimpleCursorAdapter reports for a cursor row, taking the string in column 1 of
 * the current row.
 */
package com.zenlato.simustock.ui;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

final class SellCursorToStringConverter implements SimpleCursorAdapter.CursorToStringConverter {

	final SellActivity activity;

	SellCursorToStringConverter(SellActivity activity) {
		this.activity = activity;
	}

	@Override
    public CharSequence convertToString(Cursor cursor) {
    	return cursor.getString(1);
    }
}
