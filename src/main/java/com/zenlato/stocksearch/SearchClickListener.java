/*
 * Handles the search button, which needs a suggestion already picked into
 * SearchDialog.selectedStock. It records that stock at the front of the comma-separated
 * latest-search history in the SEARCH preferences, then opens its page. Empty input shows a toast,
 * and typed text with no picked suggestion does nothing.
 */
package com.zenlato.stocksearch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.zenlato.indicator.SearchType;
import com.zenlato.simustock.ui.R;
import com.zenlato.util.ToastUtil;

import android.content.res.Resources;

final class SearchClickListener implements View.OnClickListener {
	
	private final Activity activity;
	private final AutoCompleteTextView searchView;

	SearchClickListener(final Activity activity, final AutoCompleteTextView searchView) {
		this.activity = activity;
		this.searchView = searchView;
	}

	public final void onClick(final View view) {
		final Resources resources = activity.getResources();
		// The history length limit comes from a string resource and must parse as an integer.
		final int latestSearchStockNum = Integer.parseInt(resources.getString(R.string.latest_search_stock_num));
		final String search = searchView.getText().toString();
		if (search != null && !"".equals(search.trim())) {
			if (SearchDialog.selectedStock != null) {
				// The code is the item's extra in lower case followed by its name; codes starting
				// with pl are opened but never stored in the history.
				final String stockCode = SearchDialog.selectedStock.getExtra().toLowerCase()
					+ SearchDialog.selectedStock.getName();
				final String stockName = SearchDialog.selectedStock.getTitle();
				if (!stockCode.startsWith("pl")) {
					final SharedPreferences preferences = activity.getSharedPreferences("SEARCH", Context.MODE_PRIVATE);
					final String latestSearchHistory = preferences.getString("latest_search", null);
					final StringBuffer latestSearchValueBuffer = new StringBuffer();
					// Each entry is code_name_summary with a leading comma, the format that
					// showHistory later splits.
					latestSearchValueBuffer.append(",").append(stockCode).append("_")
					.append(stockName).append("_").append(SearchDialog.selectedStock.getSummary());
						
					
					if (latestSearchHistory != null && !"".equals(latestSearchHistory.trim())) {
						final String[] latestSearchArr = latestSearchHistory.substring(1).split(",");
						final StringBuffer buffer = new StringBuffer();
						boolean isExist = false;
						// Rebuilds the old list without the new entry, keeping at most limit minus
						// one other entries; the slot at limit minus one is kept only if a
						// duplicate was dropped before it. With a limit of 8 and 8 stored entries,
						// a new stock keeps old entries 0 to 6, while a stock found at index 3
						// keeps entries 0-2 and 4-7.
						for (int i = 0; i < latestSearchArr.length; i++) {
							if (latestSearchValueBuffer.toString().substring(1).equals(latestSearchArr[i])) {
								isExist = true;
							}
							else if (i < latestSearchStockNum - 1) {
								buffer.append(",");
								buffer.append(latestSearchArr[i]);
							}
							else if (i == latestSearchStockNum - 1 && isExist) {
								buffer.append(",");
								buffer.append(latestSearchArr[i]);
							}
						}
						latestSearchValueBuffer.append(buffer);
					}
					
					final SharedPreferences.Editor editor = preferences.edit();
					editor.putString("latest_search", latestSearchValueBuffer.toString());
					editor.commit();
				}
				SearchDialog.openStockPage(activity, stockCode, stockName, 
						SearchDialog.selectedStock.getSummary(), SearchType.LATEST_SEARCH);
			}
		}
		else {
			ToastUtil.showLongToast(activity, resources.getString(R.string.global_dialog_search_alert_msg));
		}
	}
}
