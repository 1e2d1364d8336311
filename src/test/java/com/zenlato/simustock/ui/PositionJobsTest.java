/*
 * Tests holdings, sellable stocks, profit and loss sums and order cancelling through the app's
 * screens, and holds the static helpers the other job tests import. login registers a fresh user
 * over HTTP and stores its cookie both in the app's preferences and in the static fields that http
 * reads, so login must run before any order helper. buyNow places a market order that fills at
 * once and buyLow a limit order priced under the market that stays open. zone shifts "today" for
 * the app and for the server through the default time zone, and the After method restores the zone
 * saved at class load. rows, clickInRow and opensStockPage read and drive the list on the driver's
 * current screen.
 */
package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.PacketCodec;
import com.zenlato.util.Formats;
import com.zenlato.trade.TradingHoursTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Holdings, sellable stocks and cancelling orders, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PositionJobsTest {
	/**
	 * Captured when the class loads, before any test has shifted the default, so it is the zone
	 * every test is restored to.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();
	/**
	 * Static so OrderHistoryJobsTest sees them through its static import; each login call
	 * overwrites both.
	 */
	static String user, cookie;
	final AppDriver app = new AppDriver();

	@After
	public void restoreZone() {
		zone(ZONE);
	}

	/** Registers a new user with the stand-in and stores the login the way LoginTask does. */
	static void login() throws Exception {
		AppDriver.useStandIn();
		// nanoTime makes each call a new account, so every test starts with no holdings or orders.
		user = "u" + System.nanoTime();
		// The cookie from the registration reply is the session every later http call sends.
		cookie = (String) HttpClientUtil.httpGet("http://127.0.0.1:8000/reg?uname=" + user + "&pass=pw", null).get("cookie");
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).edit()
				.putString("cookie", cookie).putString("user_name", user).commit();
	}

	static String http(String path) throws Exception {
		return (String) HttpClientUtil.httpGet("http://127.0.0.1:8000/" + path, cookie).get("content");
	}

	static void buyNow(String symbol, int volume) throws Exception {
		// Price method "L" with price 0 is the immediate order whose reply must report a fill.
		assertTrue(http("add_order?price_method=L&price=0&direction=B&symbol=" + symbol + "&volume=" + volume).contains("成交"));
	}

	/** A buy order of 100 shares priced below the market, so it stays open. */
	static void buyLow(String symbol) throws Exception {
		double prev = num(PacketCodec.fetchStockInfo(RuntimeEnvironment.getApplication(), symbol).getPrevClose());
		// The price is 90% of the previous close rounded up to the cent: 10.01 gives
		// ceil(900.9)/100 = 9.01. Locale.ROOT keeps a dot as the decimal mark, and the reply must
		// say the order is waiting.
		assertTrue(http("add_order?price_method=S&direction=B&volume=100&symbol=" + symbol + "&price="
				+ String.format(Locale.ROOT, "%.2f", Math.ceil(prev * 90) / 100)).contains("等待"));
	}

	static double last(String symbol) {
		return num(PacketCodec.fetchStockInfo(RuntimeEnvironment.getApplication(), symbol).getPrice());
	}

	/** Sets "today" for the app and the stand-in through the default time zone, hours east of GMT. */
	static void zone(int hours) {
		// %+03d always prints a sign and pads to width 3 with it, so -12 gives "GMT-12:00" and 5
		// gives "GMT+05:00".
		zone(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
	}

	static void zone(TimeZone zone) {
		TimeZone.setDefault(zone);
		// The shared formatter keeps its own zone, so it has to be moved along with the default or
		// the app would format dates in the old zone.
		Formats.timeFormat.setTimeZone(zone);
	}

	static ListView list(AppDriver app) {
		return (ListView) app.current.findViewById(android.R.id.list);
	}

	/** The data rows of the screen's list, as its SimpleAdapter binds them. */
	static List<Map<String, Object>> rows(AppDriver app) {
		List<Map<String, Object>> out = new ArrayList<>();
		// Header and footer positions have no data item and come back null; they are skipped so
		// index 0 is always the first data row.
		for (int i = 0; i < list(app).getCount(); i++)
			if (list(app).getItemAtPosition(i) != null) out.add((Map<String, Object>) list(app).getItemAtPosition(i));
		return out;
	}

	static double num(Object text) {
		// Strips a percent sign so "1.50%" reads as 1.5; any other non-numeric text throws
		// NumberFormatException.
		return Double.parseDouble(text.toString().replace("%", ""));
	}

	double num(int id) {
		return num(((TextView) app.current.findViewById(id)).getText());
	}

	/**
	 * Wraps a canned reply body in a map with just "content", so tests can feed handleResponse
	 * without a network call.
	 */
	static Map<String, Object> answer(String content) {
		Map<String, Object> m = new HashMap<>();
		m.put("content", content);
		return m;
	}

	/** Clicks the button of data row i of the list. */
	void clickInRow(int i, int button) {
		ListView list = list(app);
		// getChildAt counts only visible children, so the header count is added and the first
		// visible position subtracted: data row 2 with one header and nothing scrolled is child 3.
		list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(button).performClick();
		app.follow();
	}

	/** Clicks data row i and checks that the stock page of that row opens. */
	static void opensStockPage(AppDriver app, int i) {
		String name = (String) rows(app).get(i).get("stockName");
		assertTrue(app.click(name));
		assertEquals(StockPageActivity.class, app.current.getClass());
		// The stock page's title must match the clicked row's stock name.
		assertEquals(name, ((MyBaseActivity) app.current).titleView.getText().toString());
	}

	static Map<String, Object> held(List<Map<String, Object>> rows) {
		Map<String, Object> m = new HashMap<>();
		// Leading non-digits are stripped so "sh600016" and "600016" match, letting the centre's
		// rows be compared with the holdings screen's rows; a repeated code keeps the later row's
		// amount.
		for (Map<String, Object> r : rows) m.put(r.get("stockCode").toString().replaceAll("^\\D+", ""), r.get("stockNumber"));
		return m;
	}

	@Test
	public void holdingsShowTheAccountPricedByTheLiveQuote() throws Exception {
		TradingHoursTest.pinClock(Calendar.WEDNESDAY, 100000, "GMT");
		login();
		buyNow("sh600016", 300);
		buyNow("sh600036", 100);
		// The open order must not show up as a holding, so exactly the two filled buys make rows.
		buyLow("sh600016");
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		List<Map<String, Object>> rows = rows(app);
		assertEquals(2, rows.size());
		assertEquals("300", rows.get(0).get("stockNumber"));
		// Shares bought on the same day show 0 sellable.
		assertEquals("0", rows.get(0).get("numberCanSell"));
		// The 0.3 margin lets the live quote move between the two reads.
		assertEquals(last("sh600036"), num(rows.get(1).get("latestPrice")), 0.3);
		// Skips the "0~" prefix and splits the account reply on "_"; field 0 is compared with tv1
		// and field 2 with tv4.
		String[] money = http("user_money?uname=" + user).substring(2).split("_");
		assertEquals(num(money[0]), num(R.id.tv1), 0.001);
		assertEquals(num(money[2]), num(R.id.tv4), 100);
		assertTrue(((TextView) app.current.findViewById(R.id.user_rank)).getText().toString().matches(".*您的总收益-?[0-9.]+%， 战胜[0-9.]+%的用户"));
		opensStockPage(app, 1);

		app.start(HomePageActivity.class);
		app.click("当前持仓");
		assertEquals(held(rows), held(rows(app)));
		assertEquals(last("sh600016"), num(rows(app).get(0).get("latestPrice")), 0.3);
		buyNow("sz000002", 200);
		// Runs one refresh pass directly instead of waiting for a timer, then lets its result
		// arrive.
		new CurrentPositionRefreshTask((CurrentPositionActivity) app.current).run();
		app.follow();
		assertEquals("200", rows(app).get(2).get("stockNumber"));
	}

	@Test
	public void sellingTheLastHoldingEmptiesMyHomePage() throws Exception {
		// The buy is made under GMT-12 before the clock is pinned, so at the pinned time it is no
		// longer a same-day holding and can be sold.
		zone(-12);
		login();
		buyNow("sh600036", 100);
		TradingHoursTest.pinClock(Calendar.WEDNESDAY, 160000, "GMT+12:00");
		Activity home = app.start(BullManHomePageActivity.class);
		clickInRow(0, R.id.sell_out);
		app.click("卖出");
		app.click("是");
		app.click("知道了");
		app.back(home);
		// After the sale the home page's holdings list has no data rows.
		assertEquals(0, rows(app).size());
	}

	@Test
	public void sellableStocksShowTheProfitPerShare() throws Exception {
		zone(-12);
		login();
		buyNow("sh600016", 300);
		buyNow("sh600036", 100);
		// Only the sz000002 buy falls on the later day, so it is left out and the two earlier
		// holdings make the sellable rows.
		zone(14);
		buyNow("sz000002", 100);
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		app.click("卖出");
		List<Map<String, Object>> rows = rows(app);
		assertEquals(2, rows.size());
		assertEquals("300", rows.get(0).get("sellNum"));
		assertEquals("600036", rows.get(1).get("stockCode"));
		opensStockPage(app, 1);
	}

	@Test
	public void profitAndLossAndTheSummarySums() throws Exception {
		login();
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		PersonalTradingCenterActivity centre = (PersonalTradingCenterActivity) app.current;
		// A canned reply with 200000.00 cash and holdings of 1000 at 5.000 and 200 at 99.000 plus
		// a rank of 1.50 and 20.00; the trailing number is passed through as given.
		centre.pages[0].handleResponse(answer("0~user_money=0~200000.00_150000.00_0#hold_position=0~sh600016_5.000_1000_1000|sh600036_99.000_200_0"
				+ "#user_rank=0~1.50_20.00"), 416);
		double value = 0, pl = 0;
		for (Map<String, Object> r : rows(app)) {
			// Each row's market value, float P/L and ratio are recomputed from its cost, latest
			// price and share count.
			double cost = num(r.get("buyPrice")) * num(r.get("stockNumber")), v = num(r.get("latestPrice")) * num(r.get("stockNumber"));
			assertEquals(v, num(r.get("currentMarketValue")), 0.001);
			assertEquals(v - cost, num(r.get("floatProfitAndLoss")), 0.001);
			// 0.006 allows for values shown to two decimal places.
			assertEquals((v - cost) / cost * 100, num(r.get("profitAndLossRatio")), 0.006);
			value += v;
			pl += v - cost;
		}
		// Makes sure the P/L sums below are not trivially zero.
		assertTrue(pl != 0);
		assertEquals("200000.00", ((TextView) centre.findViewById(R.id.tv1)).getText());
		assertEquals(value, num(R.id.tv2), 0.001);
		// The total is checked against a fixed 1000000.00 base: tv5 is total minus 1e6 and tv6 is
		// that over 1e4, so a 30000 holding gives 230000, -770000 and -77.
		assertEquals("1000000.00", ((TextView) centre.findViewById(R.id.tv3)).getText());
		assertEquals(200000 + value, num(R.id.tv4), 0.001);
		assertEquals(200000 + value - 1e6, num(R.id.tv5), 0.001);
		assertEquals((200000 + value - 1e6) / 1e4, num(R.id.tv6), 0.006);
		assertEquals(pl, num(R.id.tv7), 0.001);
		// Total cost is 5 × 1000 + 99 × 200 = 24800, so tv8 is total P/L as a percentage of 24800.
		assertEquals(pl / (5000 + 99 * 200) * 100, num(R.id.tv8), 0.006);
		assertTrue(((TextView) centre.findViewById(R.id.user_rank)).getText().toString().endsWith("您的总收益1.50%， 战胜20.00%的用户"));

		app.click("卖出");
		centre.pages[2].handleResponse(answer("0~sh600016_5.00_1000|sh600036_99.00_200"), 407);
		double[] costs = { 5, 99 }, lasts = { last("sh600016"), last("sh600036") };
		for (int i = 0; i < 2; i++) {
			Map<String, Object> r = rows(app).get(i);
			// The per-share profit uses the live quote, hence the 0.3 margin.
			assertEquals(lasts[i] - costs[i], num(r.get("profitLossOneStock")), 0.3);
			assertEquals(num(r.get("profitLossOneStock")) / costs[i] * 100, num(r.get("profitLossRatio")), 0.2);
		}
	}

	@Test
	public void cancellingAnOrderInTheWithdrawalScreen() throws Exception {
		login();
		buyLow("sh600016");
		buyLow("sh600036");
		app.start(HomePageActivity.class);
		app.click("撤单");
		List<Map<String, Object>> rows = rows(app);
		assertEquals(2, rows.size());
		assertEquals("100", rows.get(0).get("volumn"));
		// Field 3 of the cancellable-orders reply is compared with the first row's price text.
		assertEquals(http("get_cancellables?uname=" + user).split("_")[3], rows.get(0).get("price"));
		assertTrue(app.texts().contains("买入"));
		clickInRow(0, R.id.withdrawal_order);
		// Cancelling the dialog must leave both orders in place.
		AppDriver.dialog().cancel();
		app.follow();
		clickInRow(1, R.id.withdrawal_order);
		// The confirmation dialog names the stock of the clicked row.
		assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains(rows.get(1).get("stockName")));
		assertTrue(app.texts().contains("您确认撤单吗？"));
		app.click("是");
		// Cancelling row 1 leaves the sh600036 order, which shows the list is newest first.
		assertEquals("600036", rows(app).get(0).get("stockCode"));
		// The last record of the orders reply ends in "_C", the cancelled sh600016 order.
		assertTrue(http("get_orders?uname=" + user).endsWith("_C"));
		clickInRow(0, R.id.withdrawal_order);
		app.click("是");
		assertEquals(0, rows(app).size());
		assertTrue(app.texts().contains("当前没有可以撤单的股票"));
	}

	@Test
	public void cancellingAnOrderInTheTradingCentre() throws Exception {
		login();
		buyLow("sh600016");
		buyLow("sh600036");
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		app.click("撤单");
		assertEquals(2, rows(app).size());
		Activity centre = app.current;
		opensStockPage(app, 0);
		app.current = centre;
		clickInRow(0, R.id.withdrawal_order);
		assertTrue(app.texts().contains("您确认撤单吗？"));
		app.click("是");
		assertEquals("600016", rows(app).get(0).get("stockCode"));
		// The first record of the orders reply is the cancelled sh600036 order.
		assertTrue(http("get_orders?uname=" + user).split("\\|")[0].matches(".*_sh600036_.*_C"));
		clickInRow(0, R.id.withdrawal_order);
		app.click("是");
		assertTrue(app.texts().contains("暂无数据"));
	}
}
