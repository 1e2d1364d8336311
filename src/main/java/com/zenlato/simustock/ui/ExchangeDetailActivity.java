/*
 * Pages a user's trade history the same way as the order history. When endReached and loading are
 * false and the bottom is reached, onScroll shows the footer and starts an ExchangeDetailTask. The
 * adapter is bound to exchangeData, while clicks read TradeRecord objects from exchangeItems at
 * the clicked position. Neither list, page nor the flags change in this class.
 */
package com.zenlato.simustock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.model.TradeRecord;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDetailActivity extends MyBaseListActivity implements AbsListView.OnScrollListener {
	static int[] detailViewIds = new int[] { R.id.stock_name, R.id.stock_code, R.id.exchange_time, R.id.exchange_type, R.id.exchange_volumn, R.id.exchange_price };

	private ListView listView;
	private String detailKeys[] = new String[] { "stockName", "stockCode", "time", "type", "volumn", "price" };
	SimpleAdapter adapter;
	View footer;
	List exchangeItems = new ArrayList();
	List exchangeData = new ArrayList();
	StringBuffer nameBuffer = new StringBuffer();
	StringBuffer codeBuffer = new StringBuffer();
	StringBuffer priceBuffer = new StringBuffer();
	int page = 0;
	int pageSize = 10;
	boolean endReached = false;
	boolean loading = false;
	/**
	 * Stays null without the "bull_man" extra, which keeps the plain title.
	 */
	String bullManName = null;

	private synchronized void loadNextPage() {
		ExchangeDetailTask task = new ExchangeDetailTask(this);
		task.execute();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.exchange_detail_main);
		titleView.setText("交易记录");
		bullManName = getIntent().getStringExtra("bull_man");
		if (bullManName != null) {
			titleView.setText(new StringBuilder(bullManName).append("的交易记录").toString());
		}
		footer = getLayoutInflater().inflate(R.layout.entrust_detail_footer, null);
		adapter = new ExchangeDetailAdapter(this, this, exchangeData, detailKeys, detailViewIds);
		listView = getListView();
		// The footer is added before setAdapter, as addFooterView requires on older Android
		// versions.
		listView.addFooterView(footer, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// The footer is hidden after the scroll listener is set. Visibility does not change the
		// item count onScroll sees.
		footer.setVisibility(View.INVISIBLE);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		TradeRecord record = (TradeRecord) exchangeItems.get(position);
		// Uses the record's name, code and summary, and this screen's own three buffers.
		// exchangeItems must hold a record at this position.
		openStockPageWithIndex(position, record.getName(), record.getCode(), record.getSummary(), nameBuffer, codeBuffer, priceBuffer);
		super.onListItemClick(l, v, position, id);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!endReached) {
			// Example: with 10 loaded rows plus the footer the total is 11, and first visible 3
			// with 8 visible gives 3 + 8 = 11 >= 11, so a load starts. totalItemCount > 0 guards
			// only the case of no items at all.
			if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
				if (!loading) {
					footer.setVisibility(View.VISIBLE);
					loadNextPage();
				}
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
