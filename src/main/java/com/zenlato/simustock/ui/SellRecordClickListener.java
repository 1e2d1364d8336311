/*
 * When a search result is picked, builds the selected stock from the cursor row, adds it to the
 * head of the history and refreshes the view.
 */
package com.zenlato.simustock.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zenlato.model.DataItem;

/**
 * 选择股票的监听器
 */
final class SellRecordClickListener implements AdapterView.OnItemClickListener {

	final SellActivity activity;

	SellRecordClickListener(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		Adapter adapter = arg0.getAdapter();
		Cursor c = (Cursor) adapter.getItem(arg2);
		// Columns 0 to 5 are read as strings and column 6 as a long, so the query must return at
		// least seven columns in this order.
		activity.selectedItem = new DataItem(c.getString(0), c.getString(1),
				c.getString(2), c.getString(3), c.getString(4),
				c.getString(5), c.getLong(6));
		activity.historyList.add(0, new SellHistoryItem(activity,
				activity.selectedItem.getTitle(), activity.selectedItem
						.getName()));
		activity.updateView();
	}
}
