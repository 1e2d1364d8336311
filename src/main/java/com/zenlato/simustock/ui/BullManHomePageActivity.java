/*
 * Personal home page with three tab pages: holdings with a summary, then two trade-record lists,
 * each shown in a ListView with a footer. The page belongs to the user named in the bull_man
 * extra, or to the logged-in user when that extra is absent. onCreate inflates the pages, binds
 * adapters and listeners, then taps the first tab. Data comes from task objects started with
 * execute(), which read and write this activity's fields. A Timer created in onStart runs
 * BullManHomeRefreshTask every 5 seconds until onStop cancels it. refreshAll loads holdings only
 * during business time.
 */
package com.zenlato.simustock.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.PositionItem;
import com.zenlato.model.TradeRecord;
import com.zenlato.trade.TradingHours;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BullManHomePageActivity extends MyBaseActivity {
	/** current_position_row ids and map keys, paired by index; 5 takes the price colour, 7-9 the profit colour. */
	static int[] rowIds = { R.id.stock_code, R.id.stock_name, R.id.stock_number, R.id.can_sell_number, R.id.buy_price, R.id.latest_price, R.id.zhangdiefu, R.id.cur_total_money, R.id.win_loss, R.id.win_loss_ratio };
	/**
	 * Must keep the same length and order as rowIds; CurrentPositionActivity reuses both arrays
	 * for its own rows.
	 */
	static String[] rowKeys = { "stockCode", "stockName", "stockNumber", "numberCanSell", "buyPrice", "latestPrice", "zhangdiefu", "currentMarketValue", "floatProfitAndLoss", "profitAndLossRatio" };
	/**
	 * The eight summary TextViews on the holdings page, looked up once in onCreate.
	 */
	private static int[] summaryIds = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8 };
	/**
	 * Map keys of a trade row, paired by index with the detailViewIds arrays of
	 * ExchangeDetailActivity and EntrustDetailActivity.
	 */
	private static String[] tradeKeys = { "stockName", "stockCode", "time", "type", "volumn", "price", "status" };
	/**
	 * Static, so each onCreate overwrites these views with the views of the newest instance.
	 */
	static TextView[] summaryViews = new TextView[summaryIds.length];
	String[] pageTitles = { "当前持仓", "交易记录", "委托记录" };
	String title;
	/** The user shown (extra bull_man); null shows the logged-in user with sell buttons. */
	String targetUser;
	/**
	 * Indexed 0 to 2 like pageTitles; pageIndicators holds the tab view for each page.
	 */
	View[] pageViews = new View[3];
	View[] pageIndicators = new View[3];
	LinearLayout pageContainer;
	int currentPage;
	Handler handler = new Handler();
	private Timer timer;
	/** When set, PositionLoader fetches holdings and cash; afterwards it only re-prices them. */
	boolean isLoggedIn = true;
	TextView summaryView;
	View emptyView;
	Button sellButton;
	String profitRate = "0.00";
	String winRate = "0.00";
	String updateTime;
	int marketStatus;
	double cash;
	double totalMarketValue;
	double totalProfit;
	double totalCost;

	List<PositionItem> positions = new ArrayList<PositionItem>();
	List positionRows = new ArrayList();
	BaseAdapter positionAdapter;
	StringBuffer codes = new StringBuffer();
	StringBuffer names = new StringBuffer();
	StringBuffer ids = new StringBuffer();

	List<TradeRecord> todayRecords = new ArrayList<TradeRecord>();
	List todayRows = new ArrayList();
	BaseAdapter todayAdapter;
	View todayLoadingView;
	StringBuffer todayCodes = new StringBuffer();
	StringBuffer todayNames = new StringBuffer();
	StringBuffer todayTypes = new StringBuffer();
	int todayPage;
	int todayPageSize = 10;
	boolean todayLoading;
	/**
	 * todayExhausted and historyExhausted are set only by onTodayEnd and onHistoryEnd in this
	 * class, and nothing here clears them.
	 */
	boolean todayExhausted;

	List<TradeRecord> historyRecords = new ArrayList<TradeRecord>();
	List historyRows = new ArrayList();
	BaseAdapter historyAdapter;
	View historyLoadingView;
	StringBuffer historyCodes = new StringBuffer();
	StringBuffer historyNames = new StringBuffer();
	StringBuffer historyTypes = new StringBuffer();
	int historyPage;
	int historyPageSize = 10;
	boolean historyLoading;
	boolean historyExhausted;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(R.layout.tab_host, 1);
		// A missing extra leaves targetUser null, which selects the own-page title.
		targetUser = getIntent().getStringExtra("bull_man");
		title = targetUser == null ? "我的主页" : targetUser + "的个人主页";
		pageContainer = (LinearLayout) findViewById(R.id.content);
		// Inflated with attachToRoot false: pageContainer only supplies layout params here, and
		// this class adds no page to it.
		pageViews[0] = getLayoutInflater().inflate(R.layout.page_holdings, pageContainer, false);
		pageViews[1] = getLayoutInflater().inflate(R.layout.page_list, pageContainer, false);
		pageViews[2] = getLayoutInflater().inflate(R.layout.page_list, pageContainer, false);
		for (int i = 0; i < summaryIds.length; i++)
			summaryViews[i] = (TextView) pageViews[0].findViewById(summaryIds[i]);
		summaryView = (TextView) pageViews[0].findViewById(R.id.user_rank);
		// The holdings footer has its loading part hidden and starts INVISIBLE, so it keeps its
		// space but shows nothing until it is made visible.
		emptyView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		emptyView.findViewById(R.id.layout_loading).setVisibility(View.GONE);
		emptyView.setVisibility(View.INVISIBLE);
		positionAdapter = new PositionAdapter(this, this, positionRows, rowKeys, rowIds);
		bindList(pageViews[0], emptyView, positionAdapter, new HomeItemClickListener(this), null);
		todayLoadingView = getLayoutInflater().inflate(R.layout.footer_loading, null);
		todayAdapter = new SimpleAdapter(this, todayRows, R.layout.exchange_detail_row, tradeKeys, ExchangeDetailActivity.detailViewIds);
		bindList(pageViews[1], todayLoadingView, todayAdapter, new HomeOrderClickListener(this), new OrderHistoryScrollListener(this));
		historyLoadingView = getLayoutInflater().inflate(R.layout.footer_loading, null);
		historyAdapter = new SimpleAdapter(this, historyRows, R.layout.entrust_detail_row, tradeKeys, EntrustDetailActivity.detailViewIds);
		bindList(pageViews[2], historyLoadingView, historyAdapter, new HomeStockClickListener(this), new PositionScrollListener(this));
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		for (int i = 0; i < pageViews.length; i++)
			pageIndicators[i] = PersonalTradingCenterActivity.addTab(tabs, pageTitles[i], new HomePageTabClickListener(this, i));
		// Simulates a tap so the first tab goes through the same listener as a user's tap.
		pageIndicators[0].performClick();
	}

	/**
	 * The footer is added before setAdapter, which older Android versions require; isSelectable
	 * false keeps taps on the footer away from the click listener. A null scroll listener is
	 * allowed and is used for the holdings list.
	 */
	private static void bindList(View page, View footer, BaseAdapter adapter, AdapterView.OnItemClickListener clickListener, AbsListView.OnScrollListener scrollListener) {
		ListView list = (ListView) page.findViewById(android.R.id.list);
		list.addFooterView(footer, null, false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(clickListener);
		list.setOnScrollListener(scrollListener);
	}

	void loadPositions() {
		// Each call starts a new PositionLoader; whether it does a full fetch or only re-prices
		// depends on isLoggedIn.
		new PositionLoader(this).execute();
	}

	void loadMoreToday() {
		new TodayOrderLoader(this).execute();
	}

	void loadMoreHistory() {
		new OrderHistoryLoader(this).execute();
	}

	static void onTodayEnd(BullManHomePageActivity activity) {
		activity.todayExhausted = true;
	}

	static void onHistoryEnd(BullManHomePageActivity activity) {
		activity.historyExhausted = true;
	}

	static void refreshSummary(BullManHomePageActivity activity) {
		// Starts BullManHomeInfoTask with the single argument "s".
		new BullManHomeInfoTask(activity).execute(new String[] { "s" });
	}

	void finishRefresh() {
		// Clears isLoggedIn, so later PositionLoader runs only re-price the positions already
		// held.
		isLoggedIn = false;
	}

	void refreshAll() {
		// Outside TradingHours.isBusinessTime() nothing is loaded, so prices stay as they were
		// last loaded.
		if (TradingHours.isBusinessTime())
			loadPositions();
	}

	protected Dialog onCreateDialog(int id) {
		// Only id 8004 gets the loading dialog; every other id falls through to the base class.
		if (id != 8004)
			return super.onCreateDialog(id);
		ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage("数据加载中......");
		return progress;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity, whatever its requestCode or resultCode, sets isLoggedIn and
		// reloads, so holdings and cash are fetched in full again.
		isLoggedIn = true;
		loadPositions();
	}

	protected void onStart() {
		super.onStart();
		// A new Timer is made on each start because a cancelled Timer cannot schedule again; the
		// first run comes after 5000 ms and then every 5000 ms.
		timer = new Timer();
		timer.schedule(new BullManHomeRefreshTask(this), 5000, 5000);
	}

	protected void onStop() {
		// Cancelling here stops refreshes while the page is hidden; onStart builds a new timer.
		timer.cancel();
		super.onStop();
	}
}
