package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.quote.QuoteItem;
import com.zenlato.util.Formats;
import com.zenlato.trade.TradingHoursTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Categories, sector plates and market rankings (J12-J14) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketListJobsTest {
	/**
	 * The expected text colours for a rise, a fall and no change, as ARGB ints compared with
	 * getCurrentTextColor.
	 */
	private static final int UP = 0xffff6666, DOWN = 0xff00ff66, FLAT = 0xffcccccc;
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Every catalog page a test opens through page() is paused in restore.
	 */
	private final List<CatalogPageActivity> pages = new ArrayList<>();

	@After
	public void restore() {
		for (CatalogPageActivity p : pages) p.onPause();
		TimeZone.setDefault(zone);
		// The formatter keeps its own zone, so resetting the default alone would not restore it.
		Formats.timeFormat.setTimeZone(zone);
	}

	/** Starts the screen and clicks the entry showing the text. */
	private AppDriver open(Class<? extends Activity> screen, String entry) throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		app.start(screen);
		assertTrue(app.click(entry));
		return app;
	}

	private CatalogPageActivity page(AppDriver app) {
		CatalogPageActivity p = (CatalogPageActivity) app.current;
		pages.add(p);
		return p;
	}

	private static String cell(Object row, String key) {
		return (String) ((Map) row).get(key);
	}

	/** A shown number: "%" dropped, 万/亿/万亿 (of the amount formats) multiplied out. */
	private static double num(String s) {
		// 万亿 is tested before 亿 because it also ends in 亿. For example, "1.5亿" gives 1.5 × 1e8 =
		// 1.5e8, and "3.20%" gives 3.2.
		double unit = s.endsWith("万亿") ? 1e12 : s.endsWith("亿") ? 1e8 : s.endsWith("万") ? 1e4 : 1;
		return Double.parseDouble(s.replaceAll("[%万亿]", "")) * unit;
	}

	private static void assertOrdered(List<Double> values, boolean up) {
		// Neighbours may be equal, so ties pass in either direction.
		for (int i = 1; i < values.size(); i++)
			assertTrue(values + (up ? " up" : " down"), up ? values.get(i - 1) <= values.get(i) : values.get(i - 1) >= values.get(i));
	}

	private static List<Double> column(List rows, String key) {
		List<Double> out = new ArrayList<>();
		for (Object row : rows) out.add(num(cell(row, key)));
		return out;
	}

	private static int sign(String shown) {
		return (int) Math.signum(num(shown));
	}

	private static int colour(int sign) {
		return sign > 0 ? UP : sign < 0 ? DOWN : FLAT;
	}

	private static void scrollToEnd(AppDriver app, ListView list) {
		// Selecting the last row scrolls the list to its end, which can trigger the next page
		// load. follow then lets that load finish.
		list.setSelection(list.getCount() - 1);
		app.follow();
	}

	@Test
	public void eachCategoryOpensItsQuoteListWhichRefreshesInTradingHoursAndOpensTheStockPage() throws Exception {
		AppDriver app = open(HomePageActivity.class, "分类");
		String[] labels = { "沪A", "深A", "沪B", "深B", "债券", "权证", "中小板", "创业板", "开基", "封基", "ETF", "LOF", "沪指", "深指", "沪深A", "沪深B" };
		// Each entry is the expected row count and a symbol prefix. Splitting "2 " with limit -1
		// gives ["2", ""], and every symbol starts with "".
		String[] rows = { "20 sh", "17 sz", "4 sh9", "4 sz2", "2 ", "0 ", "3 sz002", "3 sz30", "0 ", "0 ", "4 ", "2 ", "5 sh000", "3 sz399", "20 ", "8 " };
		for (int i = 0; i < labels.length; i++) {
			assertTrue(AppDriver.find(app.current.getWindow().getDecorView(), labels[i]).performClick());
			// The category click only records the intent. The page is built from it by hand and
			// only created, and settle lets its first load finish.
			Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			CatalogPageActivity p = Robolectric.buildActivity(CatalogPageActivity.class, intent).create().get();
			AppDriver.settle();
			assertEquals(labels[i], p.titleView.getText().toString());
			String[] want = rows[i].split(" ", -1);
			assertEquals(labels[i], Integer.parseInt(want[0]), p.dataList.size());
			for (Object row : p.dataList) assertTrue(labels[i], cell(row, "symbol").startsWith(want[1]));
		}

		app.click("沪A");
		CatalogPageActivity p = page(app);
		((Map) p.dataList.get(0)).put("lastPrice", "0.00");
		// The first pinned time must leave the marker in place after waiting over a refresh tick.
		// The second, inside trading hours, must let the refresh overwrite it.
		TradingHoursTest.pinClock(Calendar.WEDNESDAY, 200000, "UTC");
		Thread.sleep(5500);
		AppDriver.settle();
		assertEquals("0.00", cell(p.dataList.get(0), "lastPrice"));
		TradingHoursTest.pinClock(Calendar.WEDNESDAY, 100000, "UTC");
		Thread.sleep(5500);
		AppDriver.settle();
		assertNotEquals("0.00", cell(p.dataList.get(0), "lastPrice"));

		View row = p.listView.getChildAt(2);
		String code = ((TextView) row.findViewById(R.id.stock_code)).getText().toString();
		p.listView.performItemClick(row, 2, 2);
		app.follow();
		assertEquals(StockPageActivity.class, app.current.getClass());
		Intent shown = app.current.getIntent();
		// The stock page receives the tapped row's index and the page's whole symbol list. Its
		// current stock is the shown code with the sh prefix of 沪A.
		assertEquals(2, shown.getIntExtra("cur_stock_index", -1));
		assertEquals(p.symbolList, Arrays.asList(shown.getStringExtra("com.ngb.stock.symbols").split(",")));
		assertEquals("sh" + code, ((StockPageActivity) app.current).currentStock.getCode());
	}

	@Test
	public void plateTabsListTheirPlatesAndAPlateOpensItsStocks() throws Exception {
		AppDriver app = open(HomePageActivity.class, "板块");
		String[] tabs = { "全部", "行业", "概念", "地域" }, zones = { "", "hy", "gn", "dy" };
		int[] counts = { 14, 7, 3, 4 };
		ListAdapter plates = null;
		for (int t = 0; t < tabs.length; t++) {
			assertTrue(app.click(tabs[t]));
			plates = ((ListView) app.current.findViewById(android.R.id.list)).getAdapter();
			// The adapter holds one row more than the plates, so the count is compared minus one.
			// For 全部 the zone prefix is empty, so any "pl" symbol passes.
			assertEquals(counts[t], plates.getCount() - 1);
			for (int i = 0; i < counts[t]; i++) assertTrue(cell(plates.getItem(i), "symbol").startsWith("pl" + zones[t]));
		}
		// After the last tab, 地域, the search for pldy0002 runs over its plates.
		int bank = 0;
		while (!"pldy0002".equals(cell(plates.getItem(bank), "symbol"))) bank++;
		((ListView) app.current.findViewById(android.R.id.list)).performItemClick(null, bank, bank);
		app.follow();
		CatalogPageActivity p = page(app);
		assertEquals("北京板块", p.titleView.getText().toString());
		assertEquals(10, p.dataList.size());
		List<String> codes = new ArrayList<>();
		for (Object row : p.dataList) codes.add(cell(row, "symbol"));
		assertTrue(codes.toString(), codes.containsAll(Arrays.asList("sh601398", "sh601988", "sh601628")));
	}

	@Test
	public void rankingsShowEachGroupsTopListsAndARowOpensItsStock() throws Exception {
		AppDriver app = open(HomePageActivity.class, "排行");
		RankActivity r = (RankActivity) app.current;
		List<String> titles = new ArrayList<>();
		for (TextView t : r.titleViews) titles.add(t.getText().toString());
		assertEquals(Arrays.asList("今日涨幅榜", "今日跌幅榜", "今日成交额榜", "今日成交量榜", "今日换手率榜", "3日涨幅榜", "3日跌幅榜", "3日成交额榜",
				"3日成交量榜", "3日换手率榜", "5日涨幅榜", "5日跌幅榜", "5日成交额榜", "5日成交量榜", "5日换手率榜"), titles);
		// There are 15 lists, five kinds for each of three periods (today, 3 days, 5 days), and
		// each holds 8 quotes.
		for (int i = 0; i < 15; i++) assertEquals(8, ((List) r.rankLists.get(i)).size());
		List list = (List) r.rankLists.get(7);
		((View) r.rowViews[7][3][0].getParent()).performClick();
		app.follow();
		assertEquals(StockPageActivity.class, app.current.getClass());
		List<String> codes = new ArrayList<>();
		for (Object q : list) codes.add(((QuoteItem) q).getCode());
		// The stock page receives the whole list's codes in order, and its current stock is the
		// tapped fourth one.
		assertEquals(String.join(",", codes), app.current.getIntent().getStringExtra("com.ngb.stock.symbols"));
		assertEquals(codes.get(3), ((StockPageActivity) app.current).currentStock.getCode());
	}

	@Test
	public void aShortPageEndsThePaging() throws Exception {
		AppDriver app = open(CatalogActivity.class, "沪深A");
		CatalogPageActivity p = page(app);
		// Pages hold 20 rows. The third page brings only 6, which sets noMoreData at 46 rows.
		// Scrolling again adds nothing and leaves pageStart at the last page loaded, 40.
		for (int size : new int[] { 20, 40, 46, 46 }) {
			assertEquals(size, p.dataList.size());
			assertEquals(size == 46, p.noMoreData);
			scrollToEnd(app, p.listView);
		}
		assertEquals(40, p.pageStart);
		app.start(CatalogActivity.class);
		app.click("深A");
		p = page(app);
		// 深A has 17 rows, so its first, short page already ends the paging.
		assertEquals(17, p.dataList.size());
		assertTrue(p.noMoreData);

		app.start(PlateMainActivity.class);
		ListView plates = (ListView) app.current.findViewById(android.R.id.list);
		scrollToEnd(app, plates);
		Object fragment = ReflectionHelpers.getField(plates, "mOnScrollListener");
		// 14 plates plus the extra row, and the list's scroll listener holds the paging state: no
		// more data after page index 1.
		assertEquals(14 + 1, plates.getCount());
		assertEquals(true, ReflectionHelpers.getField(fragment, "noMoreData"));
		assertEquals(1, (int) ReflectionHelpers.getField(fragment, "pageIndex"));
	}

	@Test
	public void headersSortTheListsUpAndDownAndRankListsComeInTheirOrder() throws Exception {
		AppDriver app = open(CatalogActivity.class, "沪A");
		CatalogPageActivity p = page(app);
		// Lists start sorted by change ratio, high to low. A second click on the same header
		// reverses the order, and 今开 starts high to low.
		assertOrdered(column(p.dataList, "changeRatio"), false);
		app.click("涨幅");
		assertOrdered(column(p.dataList, "changeRatio"), true);
		app.click("涨幅");
		assertOrdered(column(p.dataList, "changeRatio"), false);
		app.click("代码");
		assertOrdered(column(p.dataList, "stockCode"), true);
		app.click("名称");
		// Clicking 名称 orders the rows by code, high to low.
		assertOrdered(column(p.dataList, "stockCode"), false);
		app.click("今开");
		assertOrdered(column(p.dataList, "todayOpen"), false);
		app.click("今开");
		assertOrdered(column(p.dataList, "todayOpen"), true);

		app.start(PlateMainActivity.class);
		ListAdapter plates = ((ListView) app.current.findViewById(android.R.id.list)).getAdapter();
		List rows = new ArrayList();
		for (int i = 0; i < plates.getCount() - 1; i++) rows.add(plates.getItem(i));
		assertOrdered(column(rows, "changeRatio"), false);
		app.click("成交额");
		rows.clear();
		for (int i = 0; i < plates.getCount() - 1; i++) rows.add(plates.getItem(i));
		assertOrdered(column(rows, "turnover"), false);
		app.click("成交额");
		rows.clear();
		for (int i = 0; i < plates.getCount() - 1; i++) rows.add(plates.getItem(i));
		assertOrdered(column(rows, "turnover"), true);

		app.start(RankActivity.class);
		RankActivity r = (RankActivity) app.current;
		for (int i = 0; i < 15; i++) {
			List<Double> shown = new ArrayList<>();
			for (TextView[] row : r.rowViews[i]) shown.add(num(row[2].getText().toString()));
			// Indices 1, 6 and 11 are the 跌幅榜 lists, ordered low to high. All the others run high
			// to low.
			assertOrdered(shown, i % 5 == 1);
		}
	}

	@Test
	public void risesShowRedFallsGreenAndNoChangeGrey() throws Exception {
		AppDriver app = open(CatalogActivity.class, "沪深B");
		CatalogPageActivity p = page(app);
		int[] ids = { R.id.sp_last_Price, R.id.sp_zhangdiefu, R.id.sp_zhangdiee, R.id.sp_today_high, R.id.sp_today_low, R.id.sp_today_open };
		String[] keys = { "lastPrice", "changeRatio", "changeValue", "tadayHigh", "todayLow", "todayOpen" };
		for (String[] r : new String[][] { { "10.50", "5.00%", "0.50", "10.60", "9.90", "10.10" },
				{ "9.50", "-5.00%", "-0.50", "10.00", "9.40", "9.90" }, { "10.00", "0.00%", "0.00", "10.00", "10.00", "10.00" } }) {
			// Three rows copied from the first are appended with a previous close of 10.00: one
			// rise, one fall and one with no change.
			Map<String, String> row = new HashMap<>((Map<String, String>) p.dataList.get(0));
			row.put("preClose", "10.00");
			for (int k = 0; k < r.length; k++) row.put(keys[k], r[k]);
			p.dataList.add(row);
		}
		for (int i = 0; i < p.dataList.size(); i++) {
			View row = p.listAdapter.getView(i, null, p.listView);
			double prev = num(cell(p.dataList.get(i), "preClose"));
			for (int k = 0; k < ids.length; k++) {
				double v = num(cell(p.dataList.get(i), keys[k]));
				// The change ratio and change value are coloured by their own sign. The four
				// prices are coloured by comparison with the previous close.
				int s = k == 1 || k == 2 ? (int) Math.signum(v) : Double.compare(v, prev);
				assertEquals(keys[k], colour(s), ((TextView) row.findViewById(ids[k])).getCurrentTextColor());
			}
		}

		app.start(PlateMainActivity.class);
		ListView plates = (ListView) app.current.findViewById(android.R.id.list);
		Map<String, String> plate = (Map<String, String>) plates.getAdapter().getItem(0);
		// The plate's own value comes first, then a rise, a fall and no change. Each is shown with
		// "%" added, and the average price takes the ratio's colour.
		for (String change : new String[] { plate.get("changeRatio"), "1.50", "-1.50", "0.00" }) {
			plate.put("changeRatio", change);
			View row = plates.getAdapter().getView(0, null, plates);
			TextView ratio = row.findViewById(R.id.change_ratio);
			assertEquals(change + "%", ratio.getText().toString());
			assertEquals(colour(sign(change)), ratio.getCurrentTextColor());
			assertEquals(ratio.getCurrentTextColor(), ((TextView) row.findViewById(R.id.avg_price)).getCurrentTextColor());
		}

		app.start(RankActivity.class);
		RankActivity r = (RankActivity) app.current;
		// Only the gain and fall lists of each period are checked: indices 0, 1, 5, 6, 10 and 11.
		// Column 2 must match its sign, and for today's lists column 1 must match too. Zero values
		// are skipped.
		for (int i = 0; i < 15; i += 5) {
			for (int t = 0; t < 2; t++) {
				for (TextView[] row : r.rowViews[i + t]) {
					int s = sign(row[2].getText().toString());
					if (s != 0) assertEquals(colour(s), row[2].getCurrentTextColor());
					if (s != 0 && i == 0) assertEquals(colour(s), row[1].getCurrentTextColor());
				}
			}
		}
	}

	@Test
	public void aFailedPlatePageIsAskedAgainAndASortShowsNoOldRows() throws Exception {
		AppDriver.useStandIn();
		// The first plate load goes to the failing host. The socket pool is cleared so that no
		// connection to the other host is reused.
		AppDriver.pointAt("127.0.0.2");
		com.zenlato.network.socket.SocketPool.clearPool();
		AppDriver app = new AppDriver();
		app.start(PlateMainActivity.class);
		AppDriver.pointAt("127.0.0.1");
		ListView plates = (ListView) app.current.findViewById(android.R.id.list);
		plates.requestLayout();
		app.follow();
		assertEquals(14 + 1, plates.getCount());
		AppDriver.pointAt("127.0.0.2");
		com.zenlato.network.socket.SocketPool.clearPool();
		// The sort request fails, and the list keeps only its extra row instead of the rows from
		// before the sort.
		app.click("成交额");
		AppDriver.pointAt("127.0.0.1");
		assertEquals(1, plates.getCount());
	}
}
