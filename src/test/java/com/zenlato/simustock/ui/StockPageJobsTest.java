/*
 * Robolectric tests that reach StockPageActivity through the search screen and check its
 * behaviour: search by code, pinyin initials and name, with the latest and hot lists; the
 * main-force money-flow table; index constituents with their order book; minute-chart refresh; the
 * details tab; and the indicator choices. The tests read and set the activity's package-visible
 * fields directly (moneyFlow, rankItems, minView and others), then call stopRefresh() or
 * app.close() at the end to stop the page's refresh. Two tests pin the weekday, time and zone
 * through TradingHoursTest.pinClock, and the @After hook puts the zones back. Polling loops using
 * Thread.sleep and AppDriver.settle wait for background refreshes to land.
 */
package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.model.data.Coefficient;
import com.zenlato.model.data.TimeRecord;
import com.zenlato.model.data.TradeSnapshot;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.util.Formats;
import com.zenlato.util.ScreenInfo;
import com.zenlato.trade.TradingHoursTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Searching a stock, the stock page with its quote, charts and details, and the chart indicators (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class StockPageJobsTest {
	/**
	 * Captured when the instance is built, before any test pins the clock.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreClock() {
		// Formats.timeFormat, like any DateFormat, keeps a TimeZone of its own that is separate
		// from the default, so it is reset as well.
		TimeZone.setDefault(zone);
		Formats.timeFormat.setTimeZone(zone);
	}

	/** Taps the title bar's search icon, picks the suggestion and taps 搜索. */
	private static void search(AppDriver app, String typed, String row) {
		// The search_stock icon opens the search screen; follow() makes it app.current before
		// typing.
		app.current.findViewById(R.id.search_stock).performClick();
		app.follow();
		// pick types into state_name and chooses the suggestion row with the given text; it must
		// succeed, or 搜索 would search for nothing that was picked.
		assertTrue(app.pick(R.id.state_name, typed, row));
		assertTrue(app.click("搜索"));
	}

	private static String text(AppDriver app, int id) {
		// A view is looked up in a showing dialog first and in the current activity otherwise.
		View v = AppDriver.dialog() != null ? AppDriver.dialog().findViewById(id) : null;
		return ((TextView) (v != null ? v : app.current.findViewById(id))).getText().toString();
	}

	@Test
	public void searchFindsByCodePinyinAndNameKeepsTheLatestAndOpensPlates() throws Exception {
		AppDriver.useStandIn();
		// Seeds the hot list with one entry in the stored comma-led code_name_type form, so 招商银行
		// shows as hot_search_1.
		RuntimeEnvironment.getApplication().getSharedPreferences("SEARCH", 0).edit().putString("hot_search", ",sh600036_招商银行_ag").commit();
		AppDriver app = new AppDriver();
		app.start(HomePageActivity.class);
		app.current.findViewById(R.id.search_stock).performClick();
		app.follow();
		// 搜索 with nothing picked must raise the 请输入股票代码或名称 toast and stay on the search screen.
		app.click("搜索");
		assertEquals("请输入股票代码或名称", ShadowToast.getTextOfLatestToast());
		assertTrue(app.pick(R.id.state_name, "600519", "贵州茅台"));
		app.click("搜索");
		// The page is kept because later searches swap app.current, yet its refresh still has to
		// be stopped at the end.
		StockPageActivity page = (StockPageActivity) app.current;
		assertEquals("贵州茅台 600519", text(app, R.id.title1) + " " + text(app, R.id.title2));
		// szzs is the pinyin initials of 上证指数; the test after it searches by name.
		search(app, "szzs", "上证指数");
		assertEquals("上证指数", text(app, R.id.title1));
		search(app, "茅台", "贵州茅台");
		assertEquals("贵州茅台", text(app, R.id.title1));
		app.current.findViewById(R.id.search_stock).performClick();
		app.follow();
		// Latest searches come newest first: 贵州茅台, searched twice, appears once and ahead of 上证指数,
		// while the hot slot still holds the seeded 招商银行.
		assertEquals(Arrays.asList("贵州茅台", "上证指数", "招商银行"),
				Arrays.asList(text(app, R.id.latest_search_1), text(app, R.id.latest_search_2), text(app, R.id.hot_search_1)));
		// Tapping a hot entry opens its stock page directly.
		app.click("招商银行");
		assertEquals("招商银行", text(app, R.id.title1));
		// bj brings up the 白酒 plate, which opens CatalogPageActivity rather than a stock page.
		search(app, "bj", "白酒");
		assertEquals(CatalogPageActivity.class, app.current.getClass());
		assertTrue(app.texts().contains("白酒板块"));
		// Only suggestion picks are stored, newest first and without duplicates: the hot-list tap
		// and the plate search add nothing, which leaves two entries.
		assertEquals(",sh600519_贵州茅台_ag,sh000001_上证指数_zs",
				RuntimeEnvironment.getApplication().getSharedPreferences("SEARCH", 0).getString("latest_search", null));
		page.stopRefresh();
	}

	@Test
	public void searchWithoutPickingASuggestionOpensNoEarlierPick() throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		app.start(HomePageActivity.class);
		search(app, "600519", "贵州茅台");
		StockPageActivity page = (StockPageActivity) app.current;
		app.start(HomePageActivity.class);
		app.current.findViewById(R.id.search_stock).performClick();
		app.follow();
		app.type(R.id.state_name, "600036");
		app.click("搜索");
		assertEquals(HomePageActivity.class, app.current.getClass());
		page.stopRefresh();
	}

	@Test
	public void mainForceTableTakesFlowsOverTwoBillionAndARefreshWithoutBigTradesEmptiesTheList() throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		app.start(HomePageActivity.class);
		search(app, "600519", "贵州茅台");
		StockPageActivity page = (StockPageActivity) app.current;
		// the quote server sends no main-force data here (README), so the page is handed what a reply holds
		TimeRecord flow = new TimeRecord();
		// Main flows of 1.5 billion each way and retail flows of 0.5 billion each way make a total
		// of 4 billion, so each main figure shows 37.50% and each retail figure 12.50%.
		flow.setMainInflow(1500000000L);
		flow.setMainOutflow(1500000000L);
		flow.setRetailInflow(500000000L);
		flow.setRetailOutflow(500000000L);
		page.moneyFlow = flow;
		// One default TradeSnapshot should give one row in big_exchange_list.
		page.bigTradeList = Arrays.asList(new TradeSnapshot());
		StockPageActivity.showZhuli(page);
		ListView big = page.zhuliView.findViewById(R.id.big_exchange_list);
		assertEquals(1, big.getCount());
		// Row 0 of moneyFlowViews holds the main figures and row 1 the retail ones; columns 2 and
		// 4 hold the two share texts.
		assertEquals(Arrays.asList("37.50%", "37.50%", "12.50%", "12.50%"), Arrays.asList(page.moneyFlowViews[0][2].getText().toString(),
				page.moneyFlowViews[0][4].getText().toString(), page.moneyFlowViews[1][2].getText().toString(), page.moneyFlowViews[1][4].getText().toString()));
		// A refresh with an empty list must clear the old row instead of keeping it.
		page.bigTradeList = Arrays.asList();
		StockPageActivity.showZhuli(page);
		assertEquals(0, big.getCount());
		page.stopRefresh();
	}

	@Test
	public void indexPageListsConstituentsThatOpenWithOrderBookStepRefreshAndShowTheBuyingBalance() throws Exception {
		AppDriver.useStandIn();
		// Pins a Wednesday in UTC so the refresh checked further down runs against a fixed clock.
		TradingHoursTest.pinClock(Calendar.WEDNESDAY, 100000, "UTC");
		AppDriver app = new AppDriver();
		app.start(LoginActivity.class);
		// A guest login stores the cookie that is later sent to user_money.
		app.click("游客登录");
		search(app, "szzs", "上证指数");
		StockPageActivity page = (StockPageActivity) app.current;
		// The index page lists 20 constituents and shows no order book (no 买1).
		assertTrue(page.indexMode);
		assertEquals(20, page.rankItems.size());
		assertFalse(app.texts().contains("买1"));
		String first = (String) ((Map) page.rankItems.get(0)).get("stockName"), second = (String) ((Map) page.rankItems.get(1)).get("stockName");
		// Tapping a constituent stays in the same activity, retitles it and brings up the order
		// book.
		assertTrue(app.click(first));
		assertSame(page, app.current);
		assertEquals(first, text(app, R.id.title1));
		assertTrue(app.texts().contains("买1"));
		// buyPriceViews and sellPriceViews alternate price and volume, so odd indexes give five
		// volumes per side; each bar's max width is the volume scaled to the largest of the ten,
		// times a fifth of a quarter of the screen width, rounded up. With a width of 480 that is
		// 480/5/4 = 24, so half the largest volume gives 12.
		int[] volumes = new int[10];
		int max = 0;
		for (int i = 0; i < 5; i++) {
			volumes[i] = Integer.parseInt(page.buyPriceViews[2 * i + 1].getText().toString());
			volumes[5 + i] = Integer.parseInt(page.sellPriceViews[2 * i + 1].getText().toString());
		}
		for (int v : volumes) max = Math.max(max, v);
		for (int i = 0; i < 10; i++) {
			assertEquals((int) Math.ceil((double) volumes[i] / max * (ScreenInfo.getScreenWidth() / 5 / 4)), page.buyBarViews[i].getMaxWidth());
		}
		// The right and left arrows step to the next constituent and back again.
		page.findViewById(R.id.search_stock_right).performClick();
		app.follow();
		assertEquals(second, text(app, R.id.title1));
		page.findViewById(R.id.search_stock_left).performClick();
		app.follow();
		assertEquals(first, text(app, R.id.title1));

		// A marker text is written and then polled up to 40 times at 200 ms (about 8 s) until a
		// refresh overwrites it.
		TextView price = page.findViewById(R.id.sp_last_Price);
		price.setText("x");
		for (int i = 0; i < 40 && "x".equals(price.getText().toString()); i++) {
			Thread.sleep(200);
			AppDriver.settle();
		}
		assertNotEquals("x", price.getText().toString());

		String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		// The user_money reply is split on ~ or _, and its third field is taken as the guest's
		// money.
		String money = ((String) HttpClientUtil.httpGet("http://127.0.0.1:8000/user_money?uname=guest", cookie).get("content")).split("[~_]")[2];
		app.click("买入");
		double sell1 = Double.parseDouble(page.sellPriceViews[0].getText().toString());
		// The buy dialog must show that money and the largest whole lot it buys at the first sell
		// price: 1000000 / 1700 = 588.2, then /100 = 5.88, truncated to 5, giving 500 股.
		assertTrue(app.texts().containsAll(Arrays.asList(money + "元", (int) (Double.parseDouble(money) / sell1 / 100) * 100 + "股")));
		app.close();
	}

	@Test
	public void minuteChartCrosshairAndTheDetailsTab() throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		app.start(HomePageActivity.class);
		search(app, "600519", "贵州茅台");
		StockPageActivity page = (StockPageActivity) app.current;
		// The minute chart's previous close must match the sp_pre_close text to within 0.001.
		assertEquals(Float.parseFloat(text(app, R.id.sp_pre_close)), page.minView.getChartData().getPrevClose(), 0.001f);
		assertTrue(page.minView.getChartData().getPoints().size() > 1);
		// Gives the chart a 480×300 size so that the touch at (100, 100) lands inside it.
		page.minView.layout(0, 0, 480, 300);
		long t = SystemClock.uptimeMillis();
		// Pressing shows the touchedView readout, and releasing hides it again.
		page.minView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertEquals(View.VISIBLE, page.touchedView.getVisibility());
		page.minView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.GONE, page.touchedView.getVisibility());

		app.click("明细");
		assertTrue(app.texts().containsAll(Arrays.asList("成交明细", "分价表")));
		assertFalse(page.detailItems.isEmpty());
		for (Object o : page.detailItems) {
			Map row = (Map) o;
			// Each detail row's turnover is price × volume / 100 written with
			// Formats.twoDecimalFormat; 1700.00 × 300 / 100 gives 5100.00.
			float turnover = Float.parseFloat((String) row.get("detailPrice")) * Long.parseLong((String) row.get("detailVolumn")) / 100f;
			assertEquals(Formats.twoDecimalFormat.format(turnover), row.get("detailTurnover"));
			// Each row's side must be buy, sell or neutral.
			assertTrue(Arrays.asList("买盘", "卖盘", "中性").contains(row.get("detailProperty")));
		}
		assertFalse(page.dividedItems.isEmpty());
		// The first price-level row's volume rate must appear on screen.
		assertTrue(app.texts().contains(((Map) page.dividedItems.get(0)).get("volumnRate")));
		app.close();
	}

	/** A zone id that java.time, and so the always-open stand-in, reads as UTC shifted by the minutes. */
	private static String gmt(int minutes) {
		// The sign comes from minutes and the hours and minutes from its absolute value, so -90
		// gives GMT-01:30 and 330 gives GMT+05:30.
		return String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
	}

	@Test
	public void theMinuteChartTakesTheRefreshedQuoteInTradingHours() throws Exception {
		AppDriver.useStandIn();
		// the stand-in's day at 04:00 (its market minute 39), then seven minutes on (a market minute later)
		int shift = Math.floorMod(240 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60 + 720, 1440) - 720;
		TradingHoursTest.pinClock(Calendar.WEDNESDAY, 100000, gmt(shift));
		AppDriver app = new AppDriver();
		app.start(HomePageActivity.class);
		search(app, "600519", "贵州茅台");
		StockPageActivity page = (StockPageActivity) app.current;
		List points = page.minView.getChartData().getPoints();
		int size = points.size();
		// Moves the same clock seven minutes on through the zone offset.
		TradingHoursTest.pinClock(Calendar.WEDNESDAY, 100100, gmt(shift + 7));
		// Polls up to about 8 s until the refresh adds a point.
		for (int i = 0; i < 40 && points.size() == size; i++) {
			Thread.sleep(200);
			AppDriver.settle();
		}
		// Exactly one point must be added; its price matches the quote's last price, and the
		// volumes of all points add up to the quote's total volume.
		assertEquals(size + 1, points.size());
		assertEquals(Float.parseFloat(page.stockQuote.getLastPrice()), ((Coefficient) points.get(size)).price, 0.001f);
		long volume = 0;
		for (Object point : points) volume += ((Coefficient) point).volume;
		assertEquals(Long.parseLong(page.stockQuote.getVolume()), volume);
		page.stopRefresh();
	}

	@Test
	public void chosenIndicatorsAreKeptForTheNextVisitAndLeadToTheirSettings() throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		app.start(HomePageActivity.class);
		search(app, "600519", "贵州茅台");
		// BOLL is picked from the first 指标 menu and KDJ then RSI from the second.
		app.click("日K");
		app.click("指标");
		assertTrue(app.click("BOLL"));
		app.click("指标");
		assertTrue(app.click("KDJ"));
		assertTrue(app.click("RSI"));
		// Closing and searching again means the choices must come back from storage, not from the
		// live page.
		app.close();

		app.start(HomePageActivity.class);
		search(app, "600519", "贵州茅台");
		StockPageActivity page = (StockPageActivity) app.current;
		app.click("日K");
		String tabs = String.join(",", app.texts());
		// RSI, the fourth of VOL, KDJ, MACD and RSI, must come back highlighted at techLabels[3],
		// and selectedTechMain must read 2 after the BOLL pick.
		assertTrue(tabs, tabs.contains("VOL,KDJ,MACD,RSI,WR,指标"));
		assertEquals(page.selectedColor, ((ColorDrawable) page.techLabels[3].getBackground()).getColor());
		assertEquals(2, page.selectedTechMain);
		app.click("指标");
		// 指标参数设置 leads to TechnicalSettingActivity.
		app.click("指标参数设置");
		assertEquals(TechnicalSettingActivity.class, app.current.getClass());
		page.stopRefresh();
	}
}
