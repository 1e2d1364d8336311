/*
 * Drives the order-history and trade-history lists through the app's screens, placing orders over
 * HTTP with the helpers statically imported from PositionJobsTest and then checking row counts,
 * newest-first order, status wording and paging. Each test calls login first, so the lists hold
 * only that test's orders. scrollToEnd selects the last data row again and again to make the
 * screen ask for its next page, and stops once a pass adds no rows. Tests that move the default
 * time zone rely on the After method to put it back.
 */
package com.zenlato.simustock.ui;

import static com.zenlato.simustock.ui.PositionJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Order history and trade history in the trading centre and their own screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryJobsTest {
	/**
	 * One driver per test instance; tests save and reassign its current activity to come back to a
	 * screen after a row click has opened another.
	 */
	final AppDriver app = new AppDriver();

	@After
	public void restoreZone() {
		// zone(int) changes the JVM-wide default zone and the shared time format, so without this
		// a shifted "today" would leak into the next test.
		zone(ZONE);
	}

	/** Scrolls the list to its last row until no more rows load; returns the data rows. */
	List<Map<String, Object>> scrollToEnd() {
		// n starts at -1 so the body runs at least once; the loop ends when a pass leaves
		// getCount() where the previous pass saw it, meaning no page arrived.
		for (int n = -1; n != list(app).getCount(); ) {
			n = list(app).getCount();
			// The footer row cannot be selected, so it is skipped: 10 data rows plus one footer
			// give a count of 11 and select position 9.
			list(app).setSelection(n - 1 - list(app).getFooterViewsCount());
			app.follow();
		}
		return rows(app);
	}

	@Test
	public void orderAndTradeHistoryLoadPageByPageToTheEnd() throws Exception {
		login();
		// Eleven immediate buys (the first of sh600016, ten of sh600036) plus one open order make
		// 12 orders but only 11 trades.
		for (int i = 0; i < 11; i++) buyNow(i == 0 ? "sh600016" : "sh600036", 100);
		buyLow("sz000002");
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		app.click("委托");
		List<Map<String, Object>> rows = scrollToEnd();
		// Rows are newest first, so the open order placed last is row 0 and the very first buy is
		// row 11.
		assertEquals(12, rows.size());
		assertEquals("000002", rows.get(0).get("stockCode"));
		assertEquals("600016", rows.get(11).get("stockCode"));
		// opensStockPage moves the driver to the stock page, so the centre is saved here and
		// restored before clicking the next tab.
		Activity centre = app.current;
		opensStockPage(app, 11);
		app.current = centre;
		app.click("成交");
		rows = scrollToEnd();
		assertEquals(11, rows.size());
		assertEquals("600016", rows.get(10).get("stockCode"));
		// Clicking the tab again reloads from the first page, which puts the new open order at row
		// 0 and makes 13 orders in all.
		buyLow("sh601398");
		app.click("委托");
		assertEquals("601398", rows(app).get(0).get("stockCode"));
		assertEquals(13, scrollToEnd().size());
		app.click("成交");
		opensStockPage(app, 0);

		app.start(HomePageActivity.class);
		app.click("委托记录");
		assertEquals(13, scrollToEnd().size());
		opensStockPage(app, 12);
		app.start(HomePageActivity.class);
		app.click("交易记录");
		assertEquals("600016", scrollToEnd().get(10).get("stockCode"));
		opensStockPage(app, 10);
	}

	@Test
	public void ordersShowTheirStatusAndSideInWords() throws Exception {
		// Orders placed under GMT-12 and then read under GMT+14 fall on an earlier day, which is
		// how the open sh600016 order comes out as expired.
		zone(-12);
		login();
		buyNow("sh600036", 100);
		buyLow("sh600016");
		zone(14);
		assertTrue(http("add_order?price_method=L&price=0&direction=S&symbol=sh600036&volume=100").contains("成交"));
		buyLow("sz000002");
		buyLow("sh601398");
		// substring(2) drops the leading "0~" of the reply and the first "_" field is the order
		// id; the expected words show it is the last open order placed that gets cancelled.
		assertTrue(http("cancel_order?oid=" + http("get_cancellables?uname=" + user).substring(2).split("_")[0]).startsWith("0~"));
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		app.click("委托");
		String words = "[已撤销 买入, 未成交 买入, 已成交 卖出, 已过期 买入, 已成交 买入]";
		assertEquals(words, words(rows(app)));
		app.start(HomePageActivity.class);
		app.click("委托记录");
		assertEquals(words, words(rows(app)));
	}

	static String words(List<Map<String, Object>> rows) {
		StringBuilder out = new StringBuilder();
		// Builds "[status type, status type]", opening with "[" before the first row; with no rows
		// it returns just "]".
		for (Map<String, Object> r : rows) out.append(out.length() > 0 ? ", " : "[").append(r.get("status")).append(' ').append(r.get("type"));
		return out.append(']').toString();
	}

	@Test
	public void pagingEndsAtAShortOrAnEmptyPage() throws Exception {
		login();
		// Ten orders fill exactly one page, so the end is only known after the next request comes
		// back empty.
		for (int i = 0; i < 10; i++) buyNow("sh600016", 100);
		app.start(HomePageActivity.class);
		app.click("委托记录");
		assertEquals(10, scrollToEnd().size());
		assertTrue(((EntrustDetailActivity) app.current).endReached);
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		app.click("成交");
		assertEquals(10, scrollToEnd().size());

		// A second login registers a new user with no orders, so the one trade forms a short first
		// page and the third user's list is empty.
		login();
		buyNow("sh600016", 100);
		app.start(HomePageActivity.class);
		app.click("交易记录");
		assertEquals(1, scrollToEnd().size());
		assertTrue(((ExchangeDetailActivity) app.current).endReached);
		login();
		app.start(HomePageActivity.class);
		app.click("委托记录");
		assertEquals(0, scrollToEnd().size());
	}

	@Test
	public void aPageThatFailedLoadsOnTheNextScroll() throws Exception {
		login();
		for (int i = 0; i < 12; i++) buyNow("sh600016", 100);
		// The same preferences file login writes; swapping its cookie makes only the next page
		// request fail.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0);
		for (String screen : new String[] { "委托记录", "交易记录", "我的主页 交易记录", "我的主页 委托记录" }) {
			app.start(HomePageActivity.class);
			// Each entry is a space-separated click path, so "我的主页 交易记录" opens the home page and
			// then its tab.
			for (String click : screen.split(" ")) app.click(click);
			assertEquals(screen, 10, rows(app).size());
			prefs.edit().putString("cookie", "sid=expired").commit();
			// Position 9 is the last of the 10 loaded rows, which asks for page two with the
			// expired cookie.
			list(app).setSelection(9);
			app.follow();
			// Dismissing the error dialog must leave no dialog open, and once the real cookie is
			// back the same scroll loads the remaining 2 rows.
			assertTrue(screen, app.click("确定"));
			assertNull(screen, AppDriver.dialog());
			prefs.edit().putString("cookie", cookie).commit();
			assertEquals(screen, 12, scrollToEnd().size());
		}
	}

	@Test
	public void anExpiredLoginShowsTheServersMessage() throws Exception {
		login();
		// With an expired cookie every list load fails, and the test expects the server's message
		// in a dialog rather than a toast.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).edit().putString("cookie", "sid=expired").commit();
		app.start(HomePageActivity.class);
		app.click("委托记录");
		assertTrue(app.texts().contains("请先登录"));
		app.start(HomePageActivity.class);
		app.click("我的主页");
		for (String tab : new String[] { "交易记录", "委托记录" }) {
			app.click(tab);
			assertTrue(tab, app.texts().contains("请先登录"));
			app.click("确定");
		}
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
