/*
 * Robolectric tests for the home-page menu, the system menu screens, and the user menu's register,
 * login, password change and logout. The two menu tests only check which activity each entry
 * starts or shows, and they call no AppDriver.useStandIn(). The user test registers a new name
 * against the server and reuses logIn to check both the old and the new password.
 */
package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home page menu, system menu, user menu, help, thanks and about, run against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
	/**
	 * Mode 0 is Context.MODE_PRIVATE.
	 */
	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void homePageMenuOpensEveryEntry() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		AppDriver app = new AppDriver();
		app.start(HomePageActivity.class);
		LinearLayout menu = app.current.findViewById(R.id.menu);
		List<String> opened = new ArrayList<>();
		// Clicks each child of the menu layout in order and pairs its label with the short class
		// name of the next activity the Robolectric shadow recorded; every child must be a
		// TextView.
		for (int i = 0; i < menu.getChildCount(); i++) {
			menu.getChildAt(i).performClick();
			opened.add(((TextView) menu.getChildAt(i)).getText() + "="
					+ shadowOf(ctx).getNextStartedActivity().getComponent().getShortClassName());
		}
		// Thirteen entries are expected, in layout order.
		assertEquals(Arrays.asList("个人交易中心=.PersonalTradingCenterActivity", "当前持仓=.CurrentPositionActivity",
				"我的主页=.BullManHomePageActivity", "委托记录=.EntrustDetailActivity", "交易记录=.ExchangeDetailActivity",
				"撤单=.WithdrawalActivity", "分类=.CatalogActivity", "排行=.RankActivity", "板块=.PlateMainActivity",
				"关注=.FocusActivity", "好友=.MyFriendActivity", "相关应用=.RelativeAppsActivity", "系统=.SystemActivity"), opened);
	}

	@Test
	public void systemMenuOpensEachScreen() throws Exception {
		AppDriver app = new AppDriver();
		Activity system = app.start(SystemActivity.class);
		// Each row holds the label to tap, the expected activity's simple name and a text that
		// screen must show.
		String[][] rows = { { "用户", "SystemUserActivity", "修改密码" }, { "设置", "SettingActivity", "网络设置" },
				{ "帮助", "HelpActivity", "用虚拟资金买卖沪深股票" }, { "反馈", "FeedbackActivity", "意见反馈" },
				{ "鸣谢", "ThanksActivity", "特别鸣谢" }, { "关于", "AboutUsActivity", "版本：1.0 Beta" } };
		for (String[] row : rows) {
			// app.current is reset so that each label is tapped on the system menu, not on the
			// screen the last tap opened.
			app.current = system;
			app.click(row[0]);
			assertEquals(row[1], app.current.getClass().getSimpleName());
			assertTrue(row[2], String.join("|", app.texts()).contains(row[2]));
		}
	}

	@Test
	public void userMenuLogsInChangesThePasswordAndLogsOut() throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		Activity user = app.start(SystemUserActivity.class);
		// The name takes nanoTime modulo 1000000, so repeated runs against the same server rarely
		// reuse a name.
		String name = "j9u" + System.nanoTime() % 1000000;
		app.click("登录");
		Activity login = app.current;
		// The first tap of btn_register on the login screen opens the registration form, and the
		// second submits it.
		app.tap(R.id.btn_register);
		app.type(R.id.user_name, name);
		app.type(R.id.user_pwd, "secret1");
		app.type(R.id.confirm_user_pwd, "secret1");
		app.tap(R.id.btn_register);
		// Returns to the login screen that opened the registration form.
		app.current = login;
		logIn(app, name, "secret1");
		app.current = user;
		app.click("修改密码");
		app.type(R.id.old_user_pwd, "secret1");
		app.type(R.id.new_user_pwd, "secret2");
		app.type(R.id.confirm_new_user_pwd, "secret2");
		// tap returns the activity, and the password form must be finishing after a successful
		// change.
		assertTrue(app.tap(R.id.btn_register).isFinishing());
		app.current = user;
		app.click("注销");
		app.click("是");
		// Logging out clears the cookie and turns on login at start.
		assertNull(prefs("USER_INFORMATION").getString("cookie", null));
		assertTrue(prefs("SYSTEM_SETTING").getBoolean("display_login_start", false));
		app.click("登录");
		// Logging in must now succeed with the new password.
		logIn(app, name, "secret2");
	}

	/**
	 * Types into the current screen and expects btn_login to end on HomePageActivity.
	 */
	static void logIn(AppDriver app, String name, String password) {
		app.type(R.id.user_name, name);
		app.type(R.id.user_pwd, password);
		assertEquals(HomePageActivity.class, app.tap(R.id.btn_login).getClass());
	}
}
