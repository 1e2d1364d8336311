package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.PacketCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Holdings, sellable stocks and cancelling orders, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PositionJobsTest {
	static final TimeZone ZONE = TimeZone.getDefault();
	static String user, cookie;
	final AppDriver app = new AppDriver();

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	/** Registers a new user with the stand-in and stores the login the way LoginTask does. */
	static void login() throws Exception {
		AppDriver.useStandIn();
		user = "u" + System.nanoTime();
		cookie = (String) HttpClientUtil.httpGet("http://127.0.0.1:8000/reg?uname=" + user + "&pass=pw", null).get("cookie");
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).edit()
				.putString("cookie", cookie).putString("user_name", user).commit();
	}

	static String http(String path) throws Exception {
		return (String) HttpClientUtil.httpGet("http://127.0.0.1:8000/" + path, cookie).get("content");
	}

	static void buyNow(String symbol, int volume) throws Exception {
		assertTrue(http("add_order?price_method=L&price=0&direction=B&symbol=" + symbol + "&volume=" + volume).contains("成交"));
	}

	/** A buy order of 100 shares priced below the market, so it stays open. */
	static void buyLow(String symbol) throws Exception {
		double prev = num(PacketCodec.fetchStockInfo(RuntimeEnvironment.getApplication(), symbol).getPrevClose());
		assertTrue(http("add_order?price_method=S&direction=B&volume=100&symbol=" + symbol + "&price="
				+ String.format(Locale.ROOT, "%.2f", Math.ceil(prev * 91) / 100)).contains("等待"));
	}

	/** Sets "today" for the app and the stand-in through the default time zone, hours east of GMT. */
	static void zone(int hours) {
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
	}

	static ListView list(AppDriver app) {
		return (ListView) app.current.findViewById(android.R.id.list);
	}

	/** The data rows of the screen's list, as its SimpleAdapter binds them. */
	static List<Map<String, String>> rows(AppDriver app) {
		List<Map<String, String>> out = new ArrayList<>();
		for (int i = 0; i < list(app).getCount(); i++)
			if (list(app).getItemAtPosition(i) != null) out.add((Map<String, String>) list(app).getItemAtPosition(i));
		return out;
	}

	static double num(Object text) {
		return Double.parseDouble(text.toString().replace("%", ""));
	}

	double num(int id) {
		return num(((TextView) app.current.findViewById(id)).getText());
	}

	static String title(AppDriver app) {
		return ((MyBaseActivity) app.current).titleView.getText().toString();
	}

	/** Clicks the button of data row i of the list. */
	void clickInRow(int i, int button) {
		ListView list = list(app);
		list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(button).performClick();
		app.follow();
	}

	/** Clicks data row i and checks that the stock page of that row opens. */
	static void opensStockPage(AppDriver app, int i) {
		String name = rows(app).get(i).get("stockName");
		assertTrue(app.click(name));
		assertEquals(StockPageActivity.class, app.current.getClass());
		assertEquals(name, title(app));
	}

	static Map<String, String> last(List<Map<String, String>> rows) {
		Map<String, String> m = new HashMap<>();
		for (Map<String, String> r : rows) m.put(r.get("stockCode").replaceAll("^\\D+", ""), r.get("latestPrice"));
		return m;
	}

	@Test
	public void holdingsShowTheAccountPricedByTheLiveQuote() throws Exception {
		login();
		buyNow("sh600016", 300);
		buyNow("sh600036", 100);
		buyLow("sh600016");
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		List<Map<String, String>> rows = rows(app);
		assertEquals(2, rows.size());
		assertEquals("300", rows.get(0).get("stockNumber"));
		assertEquals("0", rows.get(0).get("numberCanSell"));
		assertEquals(num(PacketCodec.fetchStockInfo(app.current, "sh600036").getPrice()), num(rows.get(1).get("latestPrice")), 0.05);
		String[] money = http("user_money?uname=" + user).substring(2).split("_");
		assertEquals(num(money[0]), num(R.id.tv1), 0.001);
		assertEquals(num(money[2]), num(R.id.tv4), 1);
		assertTrue(((TextView) app.current.findViewById(R.id.user_rank)).getText().toString().matches(".*您的总收益-?[0-9.]+%， 战胜[0-9.]+%的用户"));
		opensStockPage(app, 1);

		app.start(HomePageActivity.class);
		app.click("当前持仓");
		assertEquals(last(rows), last(rows(app)));
		buyNow("sz000002", 200);
		((CurrentPositionActivity) app.current).refreshPositions();
		app.follow();
		assertEquals("200", rows(app).get(2).get("stockNumber"));
	}

	@Test
	public void sellableStocksShowTheProfitPerShare() throws Exception {
		zone(-12);
		login();
		buyNow("sh600016", 300);
		buyNow("sh600036", 100);
		zone(14);
		buyNow("sz000002", 100);
		app.start(HomePageActivity.class);
		app.click("个人交易中心");
		app.click("卖出");
		List<Map<String, String>> rows = rows(app);
		assertEquals(2, rows.size());
		assertEquals("300", rows.get(0).get("sellNum"));
		assertEquals("600036", rows.get(1).get("stockCode"));
		opensStockPage(app, 1);
	}

	@Test
	public void cancellingAnOrderInTheWithdrawalScreen() throws Exception {
		login();
		buyLow("sh600016");
		buyLow("sh600036");
		app.start(HomePageActivity.class);
		app.click("撤单");
		List<Map<String, String>> rows = rows(app);
		assertEquals(2, rows.size());
		assertEquals("100", rows.get(0).get("volumn"));
		assertEquals(http("get_cancellables?uname=" + user).split("_")[3], rows.get(0).get("price"));
		assertTrue(app.texts().contains("买入"));
		clickInRow(1, R.id.withdrawal_order);
		assertTrue(app.texts().contains("您确认撤单吗？"));
		app.click("是");
		assertEquals("600036", rows(app).get(0).get("stockCode"));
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
		android.app.Activity centre = app.current;
		opensStockPage(app, 0);
		app.current = centre;
		clickInRow(0, R.id.withdrawal_order);
		assertTrue(app.texts().contains("您确认撤单吗？"));
		app.click("是");
		assertEquals("600016", rows(app).get(0).get("stockCode"));
		assertTrue(http("get_orders?uname=" + user).split("\\|")[0].matches(".*_sh600036_.*_C"));
		clickInRow(0, R.id.withdrawal_order);
		app.click("是");
		assertTrue(app.texts().contains("暂无数据"));
	}
}
