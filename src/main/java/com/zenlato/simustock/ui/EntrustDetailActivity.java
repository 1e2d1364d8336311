/*
 * Pages a user's order history into a list. When the last row comes into view, onScroll shows the
 * footer as a loading indicator and starts an EntrustDetailLoadTask. The endReached and loading
 * flags gate each new load, and nothing in this class changes them or page. The adapter shows
 * entrustItems, but clicks read TradeRecord objects from entries at the same position, so both
 * lists must stay in step.
 */
package com.zenlato.simustock.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.model.TradeRecord;

import java.util.ArrayList;
import java.util.List;

public class EntrustDetailActivity extends MyBaseListActivity implements AbsListView.OnScrollListener {
	static int[] detailViewIds = new int[] { R.id.stock_name, R.id.stock_code, R.id.exchange_time, R.id.exchange_type, R.id.exchange_volumn, R.id.exchange_price, R.id.exchange_status };

	private ListView listView;
	private String detailKeys[] = new String[] { "stockName", "stockCode", "time", "type", "volumn", "price", "status" };
	SimpleAdapter adapter;
	View footer;
	List entries = new ArrayList();
	List entrustItems = new ArrayList();
	/**
	 * These three buffers are handed to openStockPageWithIndex together with the clicked position.
	 */
	StringBuffer nameBuffer = new StringBuffer();
	StringBuffer timeBuffer = new StringBuffer();
	StringBuffer priceBuffer = new StringBuffer();
	int page = 0;
	int pageSize = 10;
	boolean endReached = false;
	boolean loading = false;
	ProgressDialog progressDialog;
	/**
	 * Stays null when the activity is opened without the "bull_man" extra, and the title then
	 * stays generic.
	 */
	String bullManName = null;

	private synchronized void loadNextPage() {
		EntrustDetailLoadTask task = new EntrustDetailLoadTask(this);
		task.execute();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.entrust_detail_main);
		titleView.setText("委托记录");
		bullManName = getIntent().getStringExtra("bull_man");
		if (bullManName != null) {
			titleView.setText(new StringBuilder(bullManName).append("的委托记录").toString());
		}
		footer = getLayoutInflater().inflate(R.layout.entrust_detail_footer, null);

		adapter = new EntrustDetailAdapter(this, this, entrustItems, detailKeys, detailViewIds);
		listView = getListView();
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView to work.
		listView.addFooterView(footer, null, false);
		listView.setAdapter(adapter);
		// INVISIBLE hides the footer but keeps its space, and the footer still counts as a list
		// item.
		footer.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dialog id 8004 builds an indeterminate progress dialog and keeps a reference in
	 * progressDialog so it can be dismissed later. Other ids fall through to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 8004:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The clicked position is used as an index into entries, so entries must hold at least
		// position + 1 records or get throws.
		TradeRecord record = (TradeRecord) entries.get(position);
		openStockPageWithIndex(position, record.getStockName(), record.getSymbol(), record.getStockType(), nameBuffer, timeBuffer, priceBuffer);
		super.onListItemClick(l, v, position, id);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!endReached) {
			// The footer counts in totalItemCount. For example, 10 loaded rows make 11 items, and
			// first visible 4 plus 7 visible gives 11 >= 11, so a load starts. An empty list still
			// reports 1 for the footer. Only the loading flag stops repeated scroll callbacks from
			// starting another task.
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
