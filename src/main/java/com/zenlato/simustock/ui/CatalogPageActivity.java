/*
 * Shows a paged quote list with eleven sortable columns laid out in two header rows. onCreate
 * reads the list type and query bytes from the intent extras, builds the header cells, and starts
 * the first load. CatalogPageLoadTask does the fetch, reading pageStart and isFirstLoad from this
 * activity. When scrolling reaches the end, the next page is appended. A Timer active between
 * onResume and onPause runs CatalogPageRefreshTask every 5 seconds, and refreshQuotes reloads the
 * rows in view.
 */
package com.zenlato.simustock.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Paged quote list of a category ('R', extras market/stockType) or a plate ('P', extras market/plateSymbol),
 * sorted on the header columns and refreshed every 5 seconds in business time.
 */
public class CatalogPageActivity extends MyBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	final Context context = this;
	/**
	 * ARGB ints for rise, fall and flat; these are the same values as the colour strings listed
	 * for QuoteTrend.
	 */
	int upColor = 0xffff6666;
	int downColor = 0xff00ff66;
	int flatColor = 0xffcccccc;
	/** Row columns; 2 price, 3 change rate, 4 change value, 7 previous close, 8 high, 9 low, 10 open. */
	int[] columnViewIds = new int[] { R.id.stock_name, R.id.stock_code, R.id.sp_last_Price, R.id.sp_zhangdiefu,
			R.id.sp_zhangdiee, R.id.sp_volume, R.id.sp_turnover, R.id.sp_pre_close, R.id.sp_today_high,
			R.id.sp_today_low, R.id.sp_today_open };
	/**
	 * Paired by index with columnViewIds, columnNames, sortKeys, sortAscending, headerViews and
	 * sortArrows; all of them must keep 11 entries.
	 */
	private String[] columnKeys = new String[] { "stockName", "stockCode", "lastPrice", "changeRatio", "changeValue",
			"volumn", "turnover", "preClose", "tadayHigh", "todayLow", "todayOpen" };
	private String[] columnNames = new String[] { "名称", "代码", "最新", "涨幅", "涨跌", "成交量", "成交额", "昨收",
			"最高", "最低", "今开" };
	/** Server sort field of each header column. */
	byte[][] sortKeys = new byte[][] { { 's', 'm', 'b', 0 }, { 's', 'm', 'b', 0 }, { 'p', 'r', 'c', 0 },
			{ 'p', 'c', 'r', 0 }, { 'p', 'c', 0, 0 }, { 'v', 'l', 0, 0 }, { 't', 'o', 0, 0 }, { 'p', 'c', 'l', 0 },
			{ 'h', 'i', 0, 0 }, { 'l', 'o', 0, 0 }, { 'o', 'p', 0, 0 } };
	/**
	 * Direction per header column: columns 0, 1 and 3 are true and all others false.
	 */
	boolean[] sortAscending = new boolean[] { true, true, false, true, false, false, false, false, false, false, false };
	View[] headerViews = new View[columnKeys.length];
	ImageView[] sortArrows = new ImageView[columnKeys.length];
	int firstPairIndex = 0;
	int secondPairIndex = 1;
	/**
	 * Starts at 3, the change-rate column, which onCreate marks with the down arrow and the header
	 * background.
	 */
	int lastSortedIndex = 3;

	byte rankType;
	byte[] queryType;
	byte[] rankSortField;
	byte[] listSortField;
	/**
	 * Starts as column 3's key, matching lastSortedIndex.
	 */
	byte[] sortOrder = sortKeys[3];
	byte queryOption = 'D';
	int pageSize = 20;
	int pageStart;
	boolean isFirstLoad;
	boolean isLoading;
	boolean noMoreData;
	List dataList = new ArrayList();
	SimpleAdapter listAdapter;
	ListView listView;
	List symbolList = new ArrayList();
	StringBuffer symbolsBuilder;
	StringBuffer namesBuilder;
	StringBuffer typesBuilder;
	Handler refreshHandler = new Handler();
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.catalog_page, 1);
		titleView.setText(getIntent().getStringExtra("catalogRankName"));
		// 'R' is the default when the extra is absent.
		rankType = getIntent().getByteExtra("symbolListType", (byte) 'R');
		// Each of these arrays is null when its extra is missing; which ones are used depends on
		// rankType.
		queryType = getIntent().getByteArrayExtra("market");
		rankSortField = getIntent().getByteArrayExtra("stockType");
		listSortField = getIntent().getByteArrayExtra("plateSymbol");
		for (int i = 0; i < columnNames.length; i++) {
			LinearLayout cell = new LinearLayout(this);
			TextView label = new TextView(this);
			label.setText(columnNames[i]);
			cell.addView(label);
			sortArrows[i] = new ImageView(this);
			sortArrows[i].setVisibility(View.INVISIBLE);
			cell.addView(sortArrows[i]);
			headerViews[i] = cell;
			((LinearLayout) findViewById(i < 5 ? R.id.header1 : R.id.header2)).addView(cell, new LinearLayout.LayoutParams(0, -2, 1));
			cell.setOnClickListener(new CatalogSortClickListener(this, i));
		}
		sortArrows[lastSortedIndex].setImageDrawable(getDrawable(R.drawable.rank_down));
		sortArrows[lastSortedIndex].setVisibility(View.VISIBLE);
		headerViews[lastSortedIndex].setBackgroundDrawable(getDrawable(R.drawable.record_header));
		listAdapter = new CatalogPageAdapter(this, this, dataList, columnKeys, columnViewIds);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		refresh();
	}

	/** Reloads the list from its first page, e.g. after the sort changed. */
	void refresh() {
		dataList.clear();
		symbolList.clear();
		symbolsBuilder = new StringBuffer();
		namesBuilder = new StringBuffer();
		typesBuilder = new StringBuffer();
		// The adapter is told that the rows are gone before the async load starts, so the emptied
		// list is redrawn at once.
		listAdapter.notifyDataSetChanged();
		// Reset so that onScroll can page again after the reload.
		noMoreData = false;
		load(0, true);
	}

	/** Reloads the quotes of the rows in view, in place. */
	void refreshQuotes() {
		if (!isLoading && !dataList.isEmpty()) {
			// The reload window starts at the first visible row but no later than size minus
			// pageSize. Example: with 45 rows and row 30 on top, min(30, 25) gives 25, so rows 25
			// to 44 are reloaded. With 12 rows the result is max(0, -8), which gives 0.
			load(Math.max(0, Math.min(listView.getFirstVisiblePosition(), dataList.size() - pageSize)), false);
		}
	}

	/** append: rows go to the end of the list (CatalogPageLoadTask's first-load path); else they replace rows from start. */
	private void load(int start, boolean append) {
		// The task is started without arguments, so the start row and mode must reach it through
		// these fields before execute.
		pageStart = start;
		isFirstLoad = append;
		new CatalogPageLoadTask(this).execute();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page once the last visible item reaches the end, for example 15 + 5 >=
		// 20. The isLoading check keeps repeated scroll callbacks from starting a second load
		// while one is still running.
		if (!noMoreData && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			load(dataList.size(), true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes dataList directly, which works because this list has no header views.
		Map row = (Map) dataList.get(position);
		// Row maps must carry symbol and stockType keys in addition to the displayed columns.
		openStockPageWithIndex(position, (String) row.get("stockName"), (String) row.get("symbol"),
				(String) row.get("stockType"), symbolsBuilder, namesBuilder, typesBuilder);
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		// First run after 5000 ms, then every 5000 ms; onPause cancels the timer and onResume
		// makes a new one.
		timer.schedule(new CatalogPageRefreshTask(this), 5000, 5000);
	}

	@Override
	protected void onPause() {
		timer.cancel();
		super.onPause();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1007 gets the indeterminate loading dialog.
		if (id == 1007) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("数据加载中......");
			dialog.setIndeterminate(true);
			return dialog;
		}
		return super.onCreateDialog(id);
	}
}
