/*
 * Binds one latest or hot search entry to its text view; the values are fixed at construction, and
 * a click reopens that stock through SearchDialog.openStockPage.
 */
package com.zenlato.stocksearch;

import android.app.Activity;
import android.view.View;

import com.zenlato.indicator.SearchType;

final class HistoryClickListener implements View.OnClickListener {

	private final Activity activity;
	private final String stockCode;
	private final String stockName;
	private final String stockDetail;
	private final SearchType searchType;

	HistoryClickListener(
			final Activity activity, 
			final String stockCode, 
			final String stockName, 
			final String stockDetail,
			final SearchType searchType) {
		this.activity = activity;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.stockDetail = stockDetail;
		this.searchType = searchType;
	}

	/**
	 * The stored search type is passed unchanged to openStockPage, which puts it on the stock page
	 * intent for codes not starting with pl.
	 */
	public final void onClick(final View view) {
		SearchDialog.openStockPage(activity, stockCode, stockName, stockDetail, searchType);
	}

}
