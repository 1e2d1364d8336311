/*
 * Runs the sell screen's stock search for the typed text, choosing a code, short-name or full-name
 * query from the text's shape.
 */
package com.zenlato.simustock.ui;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import android.database.SQLException;

/**
 * 搜索股票的filter
 *
 */
final class SellFilterQueryProvider implements FilterQueryProvider {

	final SellActivity activity;

	SellFilterQueryProvider(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public Cursor runQuery(CharSequence arg0) {
		Cursor cursor = null;
		try {
			if (arg0 != null) {
				String constraint = arg0.toString();
				// Only the text after the last comma is searched, so "abc,60" searches "60".
				if(constraint.contains(",")){
					constraint = constraint.substring(constraint.lastIndexOf(",")+1);
				}
				activity.dataStore.open();
				// Digits, optionally signed or with a decimal part, search by code; lowercase
				// letters, digits, '*' or '-' search by short name; anything else, including
				// uppercase, searches by name.
				if (constraint.matches("-?\\d+\\.?\\d*")) {
					cursor = activity.dataStore.searchByCode(constraint);
				} else if (constraint.matches("[a-z0-9*-]+$")) {
					cursor = activity.dataStore.searchBySimpleName(constraint);
				} else {
					cursor = activity.dataStore.searchByName(constraint);
				}
				activity.startManagingCursor(cursor);
				activity.dataStore.db.close();
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursor;
	}
}
