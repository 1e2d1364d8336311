/*
 * Robolectric tests that drive the app's start-up through AppDriver: declining the opening
 * statement, the start-up sync of stocks, server addresses and update check, a start with only a
 * stored stock date, an expired-session prompt, and exiting. Each test first seeds
 * SharedPreferences (through AccountJobsTest.prefs) or the stock database, then starts a screen
 * and checks both the screen AppDriver reports as current and the preference values the app wrote.
 * The @Before hook runs AppDriver.useStandIn() ahead of every test, so each test talks to the same
 * local server.
 */
package com.zenlato.simustock.ui;

import static com.zenlato.simustock.ui.AccountJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.util.Formats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** First start, start-up data, expired login and exit, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * JUnit builds a fresh instance for each test method, so each test gets its own driver;
	 * exitEndsEveryActivity declares a local subclass under the same name instead.
	 */
	private final AppDriver app = new AppDriver();

	@Before
	public void standIn() throws Exception {
		AppDriver.useStandIn();
	}

	@Test
	public void firstStartDisagreeOrBackEndsTheApp() {
		app.start(InitActivity.class);
		// Tapping 不同意 on the opening statement has to finish InitActivity.
		assertTrue(app.click("不同意"));
		assertTrue(app.current.isFinishing());
		app.start(InitActivity.class);
		// Pressing back on the statement dialog is a second way to decline; follow() lets the
		// driver catch up with the screen once the dialog is gone.
		AppDriver.dialog().onBackPressed();
		app.follow();
		assertTrue(app.current.isFinishing());
		// Neither way of declining may store the acceptance flag.
		assertFalse(prefs("SYSTEM_SETTING").getBoolean("app_statement", false));
	}

	@Test
	public void startUpSyncsStocksAndServersAndShowsTheUpdateOnTheHomePage() {
		Context context = RuntimeEnvironment.getApplication();
		// With the statement accepted, the manual server setting off and the login-at-start flag
		// off, start-up is expected to skip the login screen and end on HomePageActivity.
		prefs("SYSTEM_SETTING").edit().putBoolean("app_statement", true).putBoolean("server_manual_setting", false)
				.putBoolean("display_login_start", false).commit();
		// Only the distribution address is stored; the sync is expected to copy it into both
		// ip_http and ip_socket.
		prefs("SERVER_INFO").edit().putString("ip_domain_distribute", "127.0.0.1").commit();
		// The database date equals the bundled db_stocklist_date, while the stock date of 20200101
		// is older than today, so a stock sync is expected.
		prefs("INIT_DATABASE").edit().putString("update_db_date", context.getString(R.string.db_stocklist_date)).commit();
		prefs("BULK_STOCK").edit().putString("stock_update_date", "20200101").commit();
		// Deleting sz000001 lets the test check afterwards that the sync brought it back under the
		// title 平安银行; the database is closed so the app opens its own connection.
		StockDao dao = new StockDao(context).open();
		DataItem gone = new DataItem();
		gone.setCode("sz000001");
		dao.deleteStocks(Collections.singletonList(gone));
		dao.db.close();

		app.start(InitActivity.class);
		assertEquals(HomePageActivity.class, app.current.getClass());
		assertTrue(app.texts().contains("发现新版本，是否更新？"));
		// Tapping 更新 starts an outside intent, recorded in app.outside, whose URL points at the
		// download path on the distributed address.
		assertTrue(app.click("更新"));
		assertTrue(app.outside.get(0).getDataString().startsWith("http://127.0.0.1:8000/download"));
		// After the sync, both the stock date and the update-check date must equal today's date
		// written with Formats.dateFormat.
		String today = Formats.dateFormat.format(new Date());
		assertEquals(today, prefs("BULK_STOCK").getString("stock_update_date", null));
		assertEquals(today, prefs("RELATIVE_APPS").getString("check_update_date", null));
		assertEquals("127.0.0.1", prefs("SERVER_INFO").getString("ip_http", null));
		assertEquals("127.0.0.1", prefs("SERVER_INFO").getString("ip_socket", null));
		dao = new StockDao(context).open();
		assertEquals("平安银行", dao.getStock("sz000001").getTitle());
		dao.db.close();
	}

	@Test
	public void aStartWithAStoredStockDateAndNoDatabaseDateSyncsAndGoesOn() {
		// Only the acceptance flag and a stock date are stored; with display_login_start left
		// unset, start-up ends on LoginActivity.
		prefs("SYSTEM_SETTING").edit().putBoolean("app_statement", true).commit();
		prefs("BULK_STOCK").edit().putString("stock_update_date", "20200101").commit();
		app.start(InitActivity.class);
		assertEquals(LoginActivity.class, app.current.getClass());
		assertEquals(Formats.dateFormat.format(new Date()), prefs("BULK_STOCK").getString("stock_update_date", null));
		// The missing database date is filled in from the bundled db_stocklist_date string.
		assertEquals(app.current.getString(R.string.db_stocklist_date), prefs("INIT_DATABASE").getString("update_db_date", null));
	}

	@Test
	public void expiredLoginPromptOpensTheLoginScreen() {
		// A stored user name and cookie that the server treats as expired make the next request
		// bring up the 提醒 prompt.
		prefs("USER_INFORMATION").edit().putString("user_name", "j8gone").putString("cookie", "sid=expired").commit();
		app.start(HomePageActivity.class);
		// Opening 我的主页 sends the stored cookie; the prompt's 登录 button must then lead to
		// LoginActivity.
		app.click("我的主页");
		assertTrue(app.texts().contains("提醒"));
		assertTrue(app.click("登录"));
		assertEquals(LoginActivity.class, app.current.getClass());
	}

	@Test
	public void exitEndsEveryActivity() {
		List<Activity> seen = new ArrayList<>();
		// The override records every activity the driver shows through its shown hook, so the test
		// can check that the exit finishes all of them and not just the top one.
		AppDriver app = new AppDriver() {
			@Override
			protected void shown(Activity screen) {
				seen.add(screen);
			}
		};
		app.start(HomePageActivity.class);
		app.click("系统");
		app.click("设置");
		app.click("技术指标设置");
		assertEquals(TechnicalSettingActivity.class, app.current.getClass());
		// Exit is chosen from the options menu of the deepest screen and confirmed with 是.
		assertTrue(app.menu("退出"));
		assertTrue(app.click("是"));
		// The activity's class name serves as the failure message, so a failure shows which screen
		// is still open.
		for (Activity a : seen) assertTrue(a.getClass().getSimpleName(), a.isFinishing());
		app.start(HomePageActivity.class);
		// The second exit path: the back key on the home page brings up the same confirmation.
		app.current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(app.click("是"));
		assertTrue(app.current.isFinishing());
	}
}
