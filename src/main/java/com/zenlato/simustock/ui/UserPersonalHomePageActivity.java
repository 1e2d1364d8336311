package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.hd.position.EntrustList;
import com.zenlato.simustock.hd.position.ExchangeList;
import com.zenlato.simustock.hd.position.HoldingsPage;
import com.zenlato.simustock.hd.position.PageBase;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;

public class UserPersonalHomePageActivity extends MyBaseActivity {
	private static String[] tabTitles = { "持仓", "委托", "成交" };
	private static int[] pageLayouts = { R.layout.page_holdings, R.layout.page_list, R.layout.page_list };
	PageBase[] pages = { new HoldingsPage(), new EntrustList(), new ExchangeList() };
	private boolean[] initialized = new boolean[pages.length];
	View[] pageViews = new View[pages.length];
	View[] pageIndicators = new View[pages.length];
	LinearLayout pageContainer;
	int currentPage;
	Handler handler = new Handler();
	private Timer timer;
	/** The user whose pages are shown and who is followed or unfollowed. */
	public String userName;
	String viewedUserName;
	boolean following;
	private Button followButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields start from the same extra, and every request and the title below use it.
		userName = viewedUserName = getIntent().getStringExtra("user_name");
		initTitleBar(R.layout.tab_host, 1);
		titleView.setText(userName + "的个人主页");
		followButton = new Button(this);
		followButton.setText("关注");
		String cookie = getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		// The cookie is read once here and given both to the follow listener and to the status
		// request.
		followButton.setOnClickListener(new UserNameSearchClickListener(this, cookie));
		customButtonBar.addView(followButton);
		// The button keeps the unfollowed label until the 413 reply arrives.
		new RequestTask(this, 413).execute(ServerSettings.getHttpUrl(this) + ApiEndpoints.getFollowStatusPath + "uname=" + URLEncoder.encode(userName), cookie);
		pageContainer = (LinearLayout) findViewById(R.id.content);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		// Stays 0 when the simple_name extra is absent or names none of the pages.
		int first = 0;
		for (int i = 0; i < pages.length; i++) {
			pageViews[i] = getLayoutInflater().inflate(pageLayouts[i], pageContainer, false);
			pages[i].setRootView(pageViews[i]);
			pages[i].setActivity(this);
			pageIndicators[i] = PersonalTradingCenterActivity.addTab(tabs, tabTitles[i], new PersonalHomeTabClickListener(this, i));
			// A null extra never matches, so tab 0 is kept.
			if (pages[i].getClass().getSimpleName().equals(getIntent().getStringExtra("simple_name")))
				first = i;
		}
		pageIndicators[first].performClick();
	}

	void showPage(int index) {
		// As in the trading center, initialize runs once per page and refresh runs on every
		// showing.
		if (!initialized[index]) {
			pages[index].initialize();
			initialized[index] = true;
		}
		pages[index].refresh();
	}

	/** 411 follow, 412 unfollow: "0~msg" on success; 413 follow status: "0~1" when following. */
	public void handleResponse(Map result, int taskId) {
		if (result == null)
			return;
		String[] reply = ((String) result.get("content")).split("~");
		if ("0".equals(reply[0])) {
			// A 413 reply of "0~1" sets following to true and "0~0" sets it to false; a successful
			// 411 means following and 412 means not. A non-zero code leaves the state and the
			// label unchanged.
			following = taskId == 413 ? reply.length > 1 && "1".equals(reply[1]) : taskId == 411;
			followButton.setText(following ? "取消关注" : "关注");
		}
		// Follow and unfollow replies toast their text whether they succeed or fail; status
		// replies never toast.
		if (taskId != 413 && reply.length > 1)
			ToastUtil.showShortToast(this, reply[1]);
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 101:
			// Both dialogs take the message of the current page at the time they are first built.
			return new AlertDialog.Builder(this).setTitle("提示").setMessage(pages[currentPage].errorMessage)
					.setPositiveButton("刷新", new PersonalRefreshClickListener(this)).setNegativeButton("取消", new PersonalDismissListener(this)).create();
		case 102:
			return new AlertDialog.Builder(this).setTitle("提示").setMessage(pages[currentPage].errorMessage)
					.setPositiveButton("重试", new PersonalRetryClickListener(this)).setNegativeButton("取消", new PersonalDismiss102Listener(this)).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	protected void onStart() {
		super.onStart();
		// A new Timer each time, because the one cancelled in onStop cannot schedule again.
		timer = new Timer();
		timer.schedule(new PersonalHomeRefreshTask(this), 5000, 5000);
	}

	protected void onStop() {
		timer.cancel();
		super.onStop();
	}
}
