/*
 * Start screen: onCreate adds one button per entry of menuActivities, and each button's listener
 * gets its index. An update notice stored under check_update_content is read once, removed and
 * announced in dialog 1000. The back key opens an exit confirmation instead of leaving directly.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Home screen: a menu of the top-level screens, the exit dialog and the update notice.
 */
public class HomePageActivity extends MyBaseActivity {
	/** menuActivities and menuNames are paired by index. */
	static Class<?>[] menuActivities = new Class<?>[] { PersonalTradingCenterActivity.class, CurrentPositionActivity.class,
			BullManHomePageActivity.class, EntrustDetailActivity.class, ExchangeDetailActivity.class,
			WithdrawalActivity.class, CatalogActivity.class, RankActivity.class, PlateMainActivity.class,
			FocusActivity.class, MyFriendActivity.class, RelativeAppsActivity.class, SystemActivity.class };
	/**
	 * Thirteen names for the thirteen activities, paired by index; the loop in onCreate would
	 * throw ArrayIndexOutOfBoundsException if this array were shorter.
	 */
	private static String[] menuNames = new String[] { "个人交易中心", "当前持仓", "我的主页", "委托记录", "交易记录",
			"撤单", "分类", "排行", "板块", "关注", "好友", "相关应用", "系统" };
	String updateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.home_page, 1);
		titleView.setText("首页");
		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
		for (int i = 0; i < menuActivities.length; i++) {
			Button button = new Button(this);
			button.setText(menuNames[i]);
			button.setOnClickListener(new HomePageClickListener(this, i));
			menu.addView(button);
		}
		// The notice stored by InitActivity's update check is shown once.
		SharedPreferences prefs = getSharedPreferences("RELATIVE_APPS", 0);
		updateUrl = prefs.getString("check_update_content", null);
		// Null, empty or whitespace-only values count as no notice.
		if (updateUrl != null && !"".equals(updateUrl.trim())) {
			// The key is removed before the dialog is shown, and commit() writes synchronously, so
			// the notice is not shown again on the next launch.
			prefs.edit().remove("check_update_content").commit();
			showDialog(1000);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case EXIT_DIRECTLY_DIALOG:
			return new AlertDialog.Builder(this).setTitle("退出").setMessage("您确认退出吗？")
					.setPositiveButton("是", new HomePageExitListener(this))
					.setNegativeButton("否", new HomePageNoopListener(this)).create();
		case 1000:
			return new AlertDialog.Builder(this).setTitle("软件更新").setMessage("发现新版本，是否更新？")
					.setPositiveButton("更新", new HomePageUpdateListener(this))
					.setNegativeButton("取消", new HomePageCancelListener(this)).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the activity stays open until the exit
			// dialog is answered.
			showDialog(EXIT_DIRECTLY_DIALOG);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
