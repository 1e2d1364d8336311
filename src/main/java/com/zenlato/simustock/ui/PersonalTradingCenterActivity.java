/*
 * Trading center with six pages behind a row of equal-width tab buttons. onCreate inflates every
 * page view, hands it and this activity to its PageBase, and then clicks the first tab. A tab
 * click goes through PageTabClickListener to showPage, which runs a page's initialize only once
 * but its refresh on every showing. Between onStart and onStop a Timer runs RefreshTimerTask every
 * five seconds. The buy panel registers itself through setCurrentPage; this loads the balance and
 * supplies the message that confirm dialog 101 shows.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.hd.position.CanSellPage;
import com.zenlato.simustock.hd.position.EntrustList;
import com.zenlato.simustock.hd.position.ExchangeList;
import com.zenlato.simustock.hd.position.HoldingsPage;
import com.zenlato.simustock.hd.position.PageBase;
import com.zenlato.simustock.hd.position.StockBuyPanel;
import com.zenlato.simustock.hd.position.WithdrawalPage;

import java.net.URLEncoder;
import java.util.Timer;

public class PersonalTradingCenterActivity extends MyBaseActivity {
	/**
	 * These arrays are matched by index with pages: tab i shows pageLayouts[i] for pages[i], so a
	 * new page needs an entry in all three.
	 */
	private static String[] tabTitles = { "持仓", "买入", "卖出", "撤单", "委托", "成交" };
	private static int[] pageLayouts = { R.layout.page_holdings, R.layout.page_buy, R.layout.page_list, R.layout.page_list, R.layout.page_list, R.layout.page_list };
	PageBase[] pages = { new HoldingsPage(), new StockBuyPanel(), new CanSellPage(), new WithdrawalPage(), new EntrustList(), new ExchangeList() };
	private boolean[] initialized = new boolean[pages.length];
	View[] pageViews = new View[pages.length];
	View[] tabButtons = new View[pages.length];
	LinearLayout container;
	/**
	 * Index of the page that onActivityResult refreshes and that dialogs concern; it starts at 0,
	 * and this class reads it but never assigns it.
	 */
	int currentPage;
	/**
	 * Created during construction on the main thread, so Runnables posted to it run there and not
	 * on the Timer's thread.
	 */
	Handler handler = new Handler();
	private Timer timer;
	/** Panel whose order dialog 101 confirms. */
	StockBuyPanel buyPanel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(R.layout.tab_host, 1);
		titleView.setText("个人交易中心");
		container = (LinearLayout) findViewById(R.id.content);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		for (int i = 0; i < pages.length; i++) {
			// Inflating against the container gives the view the container's layout params, but
			// attachToRoot false means it is not added yet.
			pageViews[i] = getLayoutInflater().inflate(pageLayouts[i], container, false);
			pages[i].setRootView(pageViews[i]);
			pages[i].setActivity(this);
			tabButtons[i] = addTab(tabs, tabTitles[i], new PageTabClickListener(this, i));
		}
		// Opens the holdings page through the same listener a user tap would use.
		tabButtons[0].performClick();
	}

	/**
	 * Also used by the plate and personal home pages; width 0 with weight 1 splits the row evenly,
	 * and -2 is wrap_content height.
	 */
	static Button addTab(LinearLayout tabs, String text, View.OnClickListener listener) {
		Button tab = new Button(tabs.getContext());
		tab.setText(text);
		tab.setTextColor(0xffffffff);
		tab.setBackgroundResource(R.drawable.page_unselected);
		tab.setOnClickListener(listener);
		tabs.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
		return tab;
	}

	/** A page is initialized the first time it is shown, when its view is in the window. */
	void showPage(int index) {
		// The flag array keeps initialize to one call per page, while refresh runs every time the
		// page is shown.
		if (!initialized[index]) {
			pages[index].initialize();
			initialized[index] = true;
		}
		pages[index].refresh();
	}

	public void openPage(Class pageClass) {
		for (int i = 0; i < pages.length; i++) {
			// Matches the exact class only, and a class that matches no page does nothing.
			if (pages[i].getClass() == pageClass)
				tabButtons[i].performClick();
		}
	}

	/** Called by the panel when shown: it receives its balance as task 401 (user_money). */
	public void setCurrentPage(StockBuyPanel panel) {
		buyPanel = panel;
		SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", 0);
		// A missing user name is sent as empty and a missing cookie as null; the reply goes
		// straight to the panel, not to this activity.
		new RequestTask(panel, 401).execute(ServerSettings.getHttpUrl(this) + ApiEndpoints.userMoneyPath + "uname=" + URLEncoder.encode(prefs.getString("user_name", "")), prefs.getString("cookie", null));
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 101:
			// buyPanel must be set before showDialog(101), and the message is fixed when the
			// dialog is first built.
			return new AlertDialog.Builder(this).setTitle("提示").setMessage(buyPanel.errorMessage)
					.setPositiveButton("是", new PageRefreshListener(this)).setNegativeButton("否", new TradingDialogCancelListener(this)).create();
		case 102:
			return new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认撤单吗？")
					.setPositiveButton("是", new PageReloadListener(this)).setNegativeButton("否", new TradingDialogDismissListener(this)).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity refreshes the page in view, whatever the request or result code.
		pages[currentPage].refresh();
	}

	protected void onStart() {
		super.onStart();
		// A cancelled Timer cannot schedule again, so each start creates a new one.
		timer = new Timer();
		timer.schedule(new RefreshTimerTask(this), 5000, 5000);
	}

	protected void onStop() {
		// Stops the five-second refresh while the activity is not visible.
		timer.cancel();
		super.onStop();
	}
}
