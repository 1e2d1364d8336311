/*
 * Builds a three-tab ranking screen whose tab layouts are all inflated in onCreate, though only
 * the first is attached to contentLayout. Each tab has its own ListView with a non-selectable
 * footer, adapter, click listener, scroll listener, data list and set of paging fields. The three
 * tab buttons get a listener built with their index. The start methods launch background tasks
 * with fixed string arguments, and each task is handed this activity.
 */
package com.zenlato.simustock.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class BullManActivity extends MyBaseActivity {
	/**
	 * Pairs one-to-one with rankKeys: index, userName and winRatio fill these three views in that
	 * order.
	 */
	private static int[] indexViewIds = new int[] { R.id.index, R.id.user_name, R.id.win_ratio };
	/**
	 * Used with actionKeys by the second tab's adapter. latestViewIds below holds the same ids in
	 * the same order and pairs with entrustKeys.
	 */
	private static int[] rankViewIds = new int[] { R.id.user_name, R.id.total_rank_index, R.id.total_win_ratio, R.id.action_time, R.id.direction, R.id.stock_name, R.id.stock_code};
	private static int[] latestViewIds = new int[] { R.id.user_name, R.id.total_rank_index, R.id.total_win_ratio, R.id.action_time, R.id.direction, R.id.stock_name, R.id.stock_code};

	SimpleAdapter actionAdapter;
	View actionFooter;
	private ListView actionList;

	SimpleAdapter rankAdapter;
	View rankFooter;
	private ListView rankList;

	SimpleAdapter entrustAdapter;
	View entrustFooter;
	private ListView entrustList;

	LinearLayout contentLayout;
	private LayoutInflater inflater;

	private String rankKeys[] = new String[] { "index", "userName", "winRatio" };
	List rankData = new ArrayList();
	/**
	 * Paging state for the first tab's list. The action and entrust blocks below repeat the same
	 * set of fields, so each list has its own counters and flags.
	 */
	int rankPage = 0;
	int rankPageSize = 20;
	boolean rankEnded = false;
	boolean rankLoading = false;
	boolean rankFailed = false;
	int rankPageNumber = 1;

	private String actionKeys[] = new String[] { "userName", "totalRankIndex", "totalWinRatio", "actionTime", "direction", "stockName", "stockCode" };
	List actionData = new ArrayList();
	int actionPage = 0;
	int actionPageSize = 20;
	boolean actionEnded = false;
	boolean actionLoading = false;
	boolean actionFailed = false;
	int actionPageNumber = 1;

	private String entrustKeys[] = new String[] { "userName", "totalRankIndex", "totalWinRatio", "actionTime", "direction", "stockName", "stockCode" };
	List entrustData = new ArrayList();
	int entrustPage = 0;
	int entrustPageSize = 20;
	boolean entrustEnded = false;
	boolean entrustLoading = false;
	boolean entrustFailed = false;
	int entrustPageNumber = 1;

	/**
	 * Tab layouts, tabViews, tabButtonIds and tabButtons share one index: the button at position i
	 * is built with i and belongs to the layout at position i.
	 */
	private int[] tabLayoutIds = new int[] { R.layout.bull_man_main, R.layout.bull_man_latest_action_main, R.layout.bull_man_latest_entrust_main };
	RelativeLayout[] tabViews = new RelativeLayout[tabLayoutIds.length];

	private int[] tabButtonIds = new int[] { R.id.total_win_ratio, R.id.latest_action, R.id.latest_entrust };
	Button[] tabButtons = new Button[tabButtonIds.length];

	int currentTab = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.bull_man, 1);
		titleView.setText("牛人榜");
		contentLayout = (LinearLayout) findViewById(R.id.content);
		inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabLayoutIds.length; i++) {
			// Inflated without a parent so a view can later be added to contentLayout. Because all
			// three exist now, the lists of the hidden tabs can be wired before they are shown.
			tabViews[i] = (RelativeLayout) inflater.inflate(tabLayoutIds[i], null);
		}
		// Clearing first removes whatever the bull_man layout placed in the content area, so only
		// the first tab is shown.
		contentLayout.removeAllViews();
		View currentTabView = tabViews[0];
		contentLayout.addView(currentTabView);

		rankFooter = inflater.inflate(R.layout.bull_man_footer, null);
		rankAdapter = new RankWinRatioAdapter(this, this, rankData, rankKeys, indexViewIds);
		rankList = (ListView) currentTabView.findViewById(android.R.id.list);
		// The rank footer is passed as its own data object, while the other two lists pass null.
		// All three footers are marked not selectable, so a tap on the footer does not reach the
		// item click listeners.
		rankList.addFooterView(rankFooter, rankFooter, false);
		rankList.setAdapter(rankAdapter);
		rankList.setOnItemClickListener(new BullManItemClickListener(this));
		rankList.setOnScrollListener(new BullManRankScrollListener(this));

		actionFooter = inflater.inflate(R.layout.bull_man_footer, null);
		actionAdapter = new WinRatioAdapter(this, this, actionData, actionKeys, rankViewIds);
		actionList = (ListView) tabViews[1].findViewById(android.R.id.list);
		actionList.addFooterView(actionFooter, null, false);
		actionList.setAdapter(actionAdapter);
		actionList.setOnItemClickListener(new BullManActionClickListener(this));
		actionList.setOnScrollListener(new BullManScrollListener(this));

		entrustFooter = inflater.inflate(R.layout.bull_man_footer, null);
		entrustAdapter = new EntrustWinRatioAdapter(this, this, entrustData, entrustKeys, latestViewIds);
		entrustList = (ListView) tabViews[2].findViewById(android.R.id.list);
		entrustList.addFooterView(entrustFooter, null, false);
		entrustList.setAdapter(entrustAdapter);
		entrustList.setOnItemClickListener(new BullManUserClickListener(this));
		entrustList.setOnScrollListener(new BullManOrderScrollListener(this));

		// The index i passed to each listener is the link between a button and the tab it belongs
		// to.
		for (int i = 0; i < tabButtonIds.length; i++) {
			tabButtons[i] = (Button) findViewById(tabButtonIds[i]);
			tabButtons[i].setOnClickListener(new BullManTabClickListener(this, i));
		}
	}

	/**
	 * Synchronized on the activity, so only one start call at a time can create a task. Because
	 * execute returns at once, this does not stop two tasks from running together.
	 */
	final synchronized void startDownLoad() {
		(new BullManDirectionTask(this)).execute(new String[] { "sum", "down" });
	}

	/**
	 * Starts the rank task with the single argument "sum".
	 */
	final synchronized void startSumLoad() {
		(new BullManRankLoadTask(this)).execute(new String[] { "sum" });
	}

	/**
	 * Starts the order task with the same single argument "sum" but a different task class.
	 */
	final synchronized void startLatestLoad() {
		(new BullManOrderTask(this)).execute(new String[] { "sum" });
	}
}
