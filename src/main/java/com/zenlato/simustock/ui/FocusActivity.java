/*
 * Tab host for three PageBase pages. onCreate gives each page its root view and this activity, but
 * only page 0 is attached and loaded at first. loadPage initializes and refreshes a page only the
 * first time it is asked, tracked in loaded. A Timer running between onStart and onStop fires
 * FocusRefreshTask every 5 seconds. Dialogs 101 and 102 show the shared AppConstants.message with
 * refresh and retry actions.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlato.indicator.AppConstants;
import com.zenlato.simustock.hd.position.AttentionListFragment;
import com.zenlato.simustock.hd.position.FindUserPanel;
import com.zenlato.simustock.hd.position.PageBase;
import com.zenlato.simustock.hd.position.UserActionList;

import java.util.Timer;

/**
 * Followed users, their latest actions and the user finder as tab pages; refreshed every 5 seconds in business time.
 */
public class FocusActivity extends MyBaseActivity {
	private String[] tabNames = new String[] { "关注", "动态", "找人" };
	PageBase[] pages = new PageBase[] { new AttentionListFragment(), new UserActionList(), new FindUserPanel() };
	/**
	 * First-load flag per page, indexed like pages.
	 */
	private boolean[] loaded = new boolean[pages.length];
	View[] indicators = new View[pages.length];
	View[] pageViews = new View[pages.length];
	LinearLayout container;
	int currentIndex;
	Handler handler = new Handler();
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.tab_host, 1);
		titleView.setText("关注");
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		container = (LinearLayout) findViewById(R.id.content);
		for (int i = 0; i < pages.length; i++) {
			indicators[i] = PersonalTradingCenterActivity.addTab(tabs, tabNames[i], new FocusPageClickListener(this, i));
			// Page 2 uses the find-user layout; the other pages use the plain list layout.
			pageViews[i] = getLayoutInflater().inflate(i == 2 ? R.layout.focus_find_user : R.layout.page_list, null);
			// The root view and activity are set before any initialize call that loadPage makes.
			pages[i].setRootView(pageViews[i]);
			pages[i].setActivity(this);
		}
		indicators[0].setBackgroundResource(R.drawable.page_selected);
		// Only page 0 is attached here; FocusPageClickListener receives each tab's index.
		container.addView(pageViews[0]);
		loadPage(this, 0);
	}

	/** Initializes and loads a page the first time it is shown (FindUserPanel finds its views in the window). */
	static void loadPage(FocusActivity activity, int index) {
		// The flag is set before initialize, so a repeated call, even one made during initialize
		// or refresh, does nothing.
		if (!activity.loaded[index]) {
			activity.loaded[index] = true;
			activity.pages[index].initialize();
			activity.pages[index].refresh();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		timer = new Timer();
		// First run after 5000 ms, then every 5000 ms; onStop cancels the timer.
		timer.schedule(new FocusRefreshTask(this), 5000, 5000);
	}

	@Override
	protected void onStop() {
		timer.cancel();
		super.onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Both dialogs show AppConstants.message; 101 offers refresh and 102 offers retry, and
		// each has a cancel button.
		case 101:
			return new AlertDialog.Builder(this).setTitle("提示").setMessage(AppConstants.message)
					.setPositiveButton("刷新", new FocusRefreshListener(this))
					.setNegativeButton("取消", new FocusCancelListener(this)).create();
		case 102:
			return new AlertDialog.Builder(this).setTitle("提示").setMessage(AppConstants.message)
					.setPositiveButton("重试", new FocusRetryListener(this))
					.setNegativeButton("取消", new FocusDismissListener(this)).create();
		default:
			return super.onCreateDialog(id);
		}
	}
}
