/*
 * Supplies the suggestion cursor for the panel's stock search, choosing a code, simple-name or
 * name lookup in the activity's dataStore from the shape of the typed text.
 */
package com.zenlato.simustock.hd.position;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import java.sql.SQLException;

final class SearchQueryProvider implements FilterQueryProvider {

	final StockBuyPanel owner;

	SearchQueryProvider(StockBuyPanel owner) {
		this.owner = owner;
	}

	@Override
	public Cursor runQuery(CharSequence filter) {
		
		Cursor cursor = null;
		
		// A null filter returns a null cursor.
		if (filter != null) {
			
			try{
				// keeps the SQLException handler reachable
				if (false) {
					throw (SQLException) null;
				}
				
				String buffer = filter.toString();
				
				// only the text after the last comma is searched
				if (buffer.contains(",")) {
					buffer = buffer.substring(buffer.lastIndexOf(",") + 1);
				}
				
				owner.activity.dataStore.open();

				// Order matters: digits such as "60" or "6.0" also match the next pattern, so
				// numeric text goes to code search. Lowercase text like "abc" goes to
				// searchBySimpleName, and anything else, an empty string included, goes to
				// searchByName.
				if (buffer.matches("-?\\d+\\.?\\d*")) {// means searching by code
					cursor = owner.activity.dataStore.searchByCode(buffer);
				}
				else if(buffer.matches("[a-z0-9*-]+$")) {//means searching by quanpin 
					cursor = owner.activity.dataStore.searchBySimpleName(buffer);
				}
				else {
					cursor = owner.activity.dataStore.searchByName(buffer);
				}
				
				owner.activity.startManagingCursor(cursor);
				
				owner.activity.dataStore.db.close();
			}
			catch(SQLException err){
				err.printStackTrace();
			}

		}
		
		return cursor;
	}

}
