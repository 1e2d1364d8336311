package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The trading centre's order and trade lists, its holdings summary beside a user's home page, and the buy panel's price. */
@RunWith(RobolectricTestRunner.class)
public class TradingCenterJobsTest {
	final AppDriver app = new AppDriver();

	@After
	public void restore() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
		AppDriver.pointAt("127.0.0.1");
	}

	/**
	 * Replaces only the stored cookie, which lets a test make the server refuse a request and then
	 * accept the next.
	 */
	static void session(String cookie) {
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).edit().putString("cookie", cookie).commit();
	}

	/** The stock codes of the list shown, or of the server's records with the full code in field f. */
	static List<Object> codes(AppDriver app) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> r : PositionJobsTest.rows(app)) out.add(r.get("stockCode"));
		return out;
	}

	static List<Object> codes(String records, int f) {
		List<Object> out = new ArrayList<>();
		// Records follow a two-character prefix such as 0~ and are separated by |. Field f of each
		// record is a full symbol, and its two market characters are dropped: with f = 1,
		// 0~7_sz000858_... gives 000858. Orders keep the symbol in field 1, trades in field 0.
		for (String r : records.substring(2).split("\\|")) out.add(r.split("_")[f].substring(2));
		return out;
	}

	@Test
	public void ordersAndTradesLoadAPageThatFailedOrWasRefusedWhenScrolledAgain() throws Exception {
		PositionJobsTest.login();
		String[] symbols = { "sh600016", "sh600036", "sz000002" };
		// 12 buys over three symbols are more than the first page of 10 rows.
		for (int i = 0; i < 12; i++) PositionJobsTest.buyNow(symbols[i % 3], 100);
		app.start(PersonalTradingCenterActivity.class);
		String[][] tabs = { { "委托", "get_orders", "1" }, { "成交", "get_exchanges", "0" } };
		for (String[] tab : tabs) {
			app.click(tab[0]);
			assertEquals(10, PositionJobsTest.rows(app).size());
			AppDriver.pointAt("127.0.0.2");
			SocialJobsTest.scroll(app);
			AppDriver.pointAt("127.0.0.1");
			session("expired");
			SocialJobsTest.scroll(app);
			assertTrue(app.texts().contains("请先登录"));
			app.click("确定");
			session(PositionJobsTest.cookie);
			SocialJobsTest.scroll(app);
			// count=20 fetches all 12 records at once, so the list must match the server's order
			// row for row.
			String all = PositionJobsTest.http(tab[1] + "?uname=" + PositionJobsTest.user + "&pg_num=0&count=20");
			assertEquals(codes(all, Integer.parseInt(tab[2])), codes(app));
		}
	}

	@Test
	public void theCentreAndAUsersHomePageEachShowTheirOwnSummary() throws Exception {
		// login replaces PositionJobsTest's user and cookie, so the first account's name is kept
		// in other before the second login.
		PositionJobsTest.login();
		String other = PositionJobsTest.user;
		PositionJobsTest.buyNow("sh600036", 100);
		PositionJobsTest.login();
		app.start(PersonalTradingCenterActivity.class);
		Activity centre = app.current;
		app.start(new Intent(centre, UserPersonalHomePageActivity.class).putExtra("user_name", other));
		Activity home = app.current;
		// Read before the second account buys, so the last check can show that the purchase leaves
		// this page unchanged.
		String theirs = ((TextView) home.findViewById(R.id.tv1)).getText().toString();
		PositionJobsTest.buyNow("sh600016", 100);
		app.current = centre;
		app.click("持仓");
		// The money is the first field after the two-character prefix; the centre's tv1 must match
		// it within 0.001.
		String money = PositionJobsTest.http("user_money?uname=" + PositionJobsTest.user).substring(2).split("_")[0];
		assertEquals(PositionJobsTest.num(money), PositionJobsTest.num(((TextView) centre.findViewById(R.id.tv1)).getText()), 0.001);
		assertEquals(theirs, ((TextView) home.findViewById(R.id.tv1)).getText().toString());
	}

	@Test
	public void aZeroOrUnreadablePriceAllowsNoShares() throws Exception {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		PositionJobsTest.login();
		app.start(PersonalTradingCenterActivity.class);
		app.click("买入");
		((Spinner) app.current.findViewById(R.id.offer_method_sp)).setSelection(1);
		app.follow();
		TextView price = (TextView) app.current.findViewById(R.id.custom_price_value);
		// Both a zero price and one that cannot be read as a number must leave the limit at 0.
		for (String typed : new String[] { "0", "." }) {
			price.setText(typed);
			price.getOnFocusChangeListener().onFocusChange(price, false);
			assertEquals("0", ((TextView) app.current.findViewById(R.id.number_can_buy)).getText().toString());
		}
	}
}
