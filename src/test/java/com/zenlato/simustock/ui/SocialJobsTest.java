package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.PacketCodec;
import com.zenlato.util.Formats;
import com.zenlato.util.Md5Util;
import com.zenlato.trade.TradingHoursTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Bull-man ranking, finding users, friends and focus pages, a user's home page with follow, invite (issue 14). */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
	/**
	 * The MD5 hex of a fixed password, used both to register and to log in.
	 */
	static final String PASS = Md5Util.md5Hex("secret1");

	static String get(String path, String cookie) throws Exception {
		return (String) HttpClientUtil.httpGet("http://127.0.0.1:8000/" + path, cookie).get("content");
	}

	/** Registers the user on the stand-in as the app does and, when new, places the orders (symbol, or symbol@price). */
	static void trader(String name, String... orders) throws Exception {
		// Any reply other than one starting with "0~" skips the orders, so each user's orders are
		// placed only once even though every test calls traders.
		if (!get("reg?user=" + name + "&pass=" + PASS, null).startsWith("0~")) return;
		for (String o : orders) buy(name, o);
	}

	static String session(String name) throws Exception {
		return (String) HttpClientUtil.httpGet("http://127.0.0.1:8000/login?user=" + name + "&pass=" + PASS, null).get("cookie");
	}

	static void buy(String name, String order) throws Exception {
		String cookie = session(name);
		String[] f = order.split("@");
		assertTrue(get("add_order?price_method=" + (f.length > 1 ? "S&price=" + f[1] : "L&price=0") + "&symbol=" + f[0] + "&direction=B&volume=100", cookie).startsWith("0~"));
	}

	/** The values under key of the list's rows. */
	static List<Object> column(ListView list, String key) {
		List<Object> out = new ArrayList<>();
		// Only Map items are read, which skips header and footer positions; a row without the key
		// adds null.
		for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i) instanceof Map) out.add(((Map<?, ?>) list.getItemAtPosition(i)).get(key));
		return out;
	}

	/** alpha14 holds 中国神华 and 云南白药 and has an open order for 伊利股份; then 21 crowd users buy 交通银行. */
	static void traders() throws Exception {
		AppDriver.useStandIn();
		// The limit is 91% of the previous close rounded up to the cent (10.00 gives 9.10), so the
		// order stays open.
		double prev = Double.parseDouble(PacketCodec.fetchStockInfo(RuntimeEnvironment.getApplication(), "sh600887").getPrevClose());
		trader("alpha14", "sh601088", "sz000538", "sh600887@" + String.format(Locale.ROOT, "%.2f", Math.ceil(prev * 91) / 100));
		// %02d gives the names crowd14n00 to crowd14n20.
		for (int i = 0; i < 21; i++) trader(String.format("crowd14n%02d", i), "sh601328");
	}

	/** A new user, logged in as LoginTask leaves it, on the home page. */
	static AppDriver login(String name) throws Exception {
		traders();
		trader(name);
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).edit()
				.putString("cookie", session(name)).putString("user_name", name).commit();
		AppDriver app = new AppDriver();
		app.start(HomePageActivity.class);
		return app;
	}

	static String cookie(AppDriver app) {
		// Reads the session cookie the app itself holds, for direct HTTP calls on the logged-in
		// user's behalf.
		return app.current.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
	}

	/** Scrolls the list shown to its last row (the footer cannot be selected) and lets what that loads arrive. */
	static ListView scroll(AppDriver app) {
		ListView list = app.current.findViewById(android.R.id.list);
		// The footer cannot be selected, so the last data row is chosen.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		app.follow();
		return list;
	}

	/** Scrolls the list to its last row and lets what that loads arrive; true when rows came. */
	static boolean scrollOn(AppDriver app, ListView list) {
		// Returns false both when the list has ended and when the page request failed.
		int n = list.getCount();
		list.setSelection(n - 1 - list.getFooterViewsCount());
		app.follow();
		return list.getCount() > n;
	}

	/** Scrolls the list shown to its end until no more rows arrive. */
	static ListView scrollToEnd(AppDriver app) {
		for (int n = -1;;) {
			ListView list = scroll(app);
			// The left n is read before the assignment, so this compares the old count with the
			// new one; counts of 10, 20, 21, 21 return on the fourth scroll.
			if (n == (n = list.getCount())) return list;
		}
	}

	/** Taps row i of the list as a finger does, and follows the screen it opens. */
	static void tapRow(AppDriver app, ListView list, int i) {
		// The row view is built from the adapter, so rows that are not laid out can still be
		// clicked.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		app.follow();
	}

	static void tapFirst(AppDriver app) {
		tapRow(app, (ListView) app.current.findViewById(android.R.id.list), 0);
	}

	static int row(List<?> rows, String key, String value) {
		for (int i = 0; i < rows.size(); i++) if (value.equals(((Map<?, ?>) rows.get(i)).get(key))) return i;
		// Gives the index of the first row whose value under key equals value, and fails the test
		// if there is none.
		throw new AssertionError(value + " not in " + rows);
	}

	static void assertHomePage(AppDriver app, String user, int tab) {
		assertEquals(UserPersonalHomePageActivity.class, app.current.getClass());
		assertTrue(app.texts().contains(user + "的个人主页"));
		assertEquals(tab, ((UserPersonalHomePageActivity) app.current).currentPage);
	}

	/** The text the share chooser started by the click offers. */
	static String sharedText(AppDriver app, int viewId) {
		app.tap(viewId);
		// The last intent sent out must be a chooser, and the shared text is read from the intent
		// it wraps.
		Intent chooser = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	static AppDriver finder(AppDriver app, String name) {
		app.click("关注");
		app.click("找人");
		app.type(R.id.user_name, name);
		app.click("查找");
		assertEquals(FinderActivity.class, app.current.getClass());
		return app;
	}

	@Test
	public void bullManRankingPagesEachTabAndOpensTheUsersHomePage() throws Exception {
		AppDriver app = login("fan14a");
		app.click("关注");
		app.click("找人");
		app.click("关注牛人");
		BullManActivity bull = (BullManActivity) app.current;
		ListView list = scrollToEnd(app);
		// The ranking must have ended and hold more than one page of rows.
		assertTrue(bull.rankEnded && bull.rankData.size() > bull.rankPageSize);
		// With integer division, a page size of 20 and 25 rows give page 25 / 20 + 1 = 2.
		assertEquals(bull.rankData.size() / bull.rankPageSize + 1, bull.rankPage);
		// The index column counts from 1 with no gaps across pages.
		for (int i = 0; i < bull.rankData.size(); i++) assertEquals("" + (i + 1), ((Map<?, ?>) bull.rankData.get(i)).get("index"));
		tapRow(app, list, row(bull.rankData, "userName", "crowd14n07"));
		assertHomePage(app, "crowd14n07", 0);
		assertTrue(app.texts().contains("交通银行"));

		String[] tabs = { "最新动作", "最新委托" };
		List<?>[] rows = { bull.actionData, bull.entrustData };
		for (int t = 0; t < 2; t++) {
			app.current = bull;
			app.click(tabs[t]);
			// Each tab's first page holds 20 rows, and one scroll must add more.
			assertEquals(20, rows[t].size());
			list = scroll(app);
			assertTrue(rows[t].size() > 20);
			for (Object r : rows[t])
				assertTrue(((Map<?, ?>) r).get("direction").toString().matches("买入|卖出") && ((Map<?, ?>) r).get("totalRankIndex").toString().matches("第\\d+名"));
			tapRow(app, list, 0);
			// A row from "最新动作" opens the home page on tab 2 and one from "最新委托" on tab 1.
			assertHomePage(app, (String) ((Map<?, ?>) rows[t].get(0)).get("userName"), 2 - t);
		}
	}

	@Test
	public void findAUserFromTheFocusPanelAndOpenTheirHomePage() throws Exception {
		AppDriver app = finder(login("fan14b"), "alpha14");
		assertEquals("alpha14", ((Map<?, ?>) ((FinderActivity) app.current).results.get(0)).get("userName"));
		FinderActivity finder = (FinderActivity) app.current;
		tapFirst(app);
		assertHomePage(app, "alpha14", 0);
		assertTrue(app.texts().contains("中国神华"));

		app.current = finder;
		// A name with no match shows the no-result message.
		app.type(R.id.user_name, "nobody14");
		app.click("查找");
		assertTrue(app.texts().contains("很抱歉，没有符合条件的用户！"));
	}

	@Test
	public void friendsAndFocusPagesListFollowedUsersAndOpenTheirHomePages() throws Exception {
		AppDriver app = login("fan14c");
		// Follows alpha14 directly over HTTP, so the pages below show state the server already
		// holds.
		assertEquals("0~关注成功", get("follow?uname=alpha14", cookie(app)));
		app.click("好友");
		MyFriendActivity friends = (MyFriendActivity) app.current;
		assertTrue(app.texts().containsAll(List.of("1", "alpha14")));
		assertTrue(sharedText(app, R.id.btn_right).startsWith("我在SimuStock模拟炒股，总收益"));
		// A row in the left list opens the home page on tab 2 and a row in the right list on tab
		// 0.
		tapRow(app, (ListView) friends.findViewById(R.id.list_left), 0);
		assertHomePage(app, "alpha14", 2);
		app.current = friends;
		tapRow(app, (ListView) friends.findViewById(R.id.list_right), 0);
		assertHomePage(app, "alpha14", 0);

		app.start(HomePageActivity.class);
		app.click("关注");
		FocusActivity focus = (FocusActivity) app.current;
		app.click("alpha14");
		assertHomePage(app, "alpha14", 0);
		app.current = focus;
		app.click("动态");
		tapRow(app, (ListView) focus.findViewById(android.R.id.list), 0);
		assertHomePage(app, "alpha14", 2);
	}

	@Test
	public void aUsersHomePageShowsTheTabsRefreshesInTradingHoursAndFollows() throws Exception {
		AppDriver app = finder(login("fan14d"), "alpha14");
		tapFirst(app);
		UserPersonalHomePageActivity home = (UserPersonalHomePageActivity) app.current;
		app.click("委托");
		assertTrue(app.texts().containsAll(List.of("伊利股份", "中国神华", "云南白药")));
		app.click("成交");
		assertTrue(app.texts().containsAll(List.of("中国神华", "云南白药")));
		// The open order appears under "委托" but not under "成交".
		assertFalse(app.texts().contains("伊利股份"));

		app.click("关注");
		// Following flips the button's text, and the friends page shows the follow; unfollowing
		// reverses both.
		assertTrue(app.texts().contains("取消关注"));
		app.start(HomePageActivity.class);
		app.click("好友");
		assertTrue(app.texts().contains("alpha14"));
		app.current = home;
		app.click("取消关注");
		assertTrue(app.texts().contains("关注"));
		app.start(HomePageActivity.class);
		app.click("好友");
		assertFalse(app.texts().contains("alpha14"));

		app.current = home;
		app.click("持仓");
		// pinClock changes the default zone, so it is saved here and restored with the shared
		// formatter in finally.
		TimeZone zone = TimeZone.getDefault();
		try {
			TradingHoursTest.pinClock(Calendar.WEDNESDAY, 200000, "UTC");
			buy("alpha14", "sh601398");
			// At the pinned 200000 a refresh must not show the new holding, while at 100000 it
			// must.
			new PersonalHomeRefreshTask(home).run();
			app.follow();
			assertFalse(app.texts().contains("工商银行"));
			TradingHoursTest.pinClock(Calendar.WEDNESDAY, 100000, "UTC");
			new PersonalHomeRefreshTask(home).run();
			app.follow();
			assertTrue(app.texts().contains("工商银行"));
		} finally {
			TimeZone.setDefault(zone);
			Formats.timeFormat.setTimeZone(zone);
		}
	}

	@Test
	public void myHomePageShowsMyHoldingsTradesAndOrders() throws Exception {
		AppDriver app = login("fan14h");
		// The buy goes through after login, so the holdings on "我的主页" come from a fresh load.
		buy("fan14h", "sh601857");
		app.click("我的主页");
		assertTrue(app.texts().containsAll(List.of("我的主页 - 当前持仓", "中国石油")));
		app.click("交易记录");
		assertTrue(app.texts().containsAll(List.of("中国石油", "买入")));
		app.click("委托记录");
		assertTrue(app.texts().containsAll(List.of("中国石油", "已成交")));
	}

	@Test
	public void inviteFriendsSharesTheRecommendText() throws Exception {
		AppDriver app = login("fan14i");
		app.click("关注");
		app.click("找人");
		// A new user's invite text reports a total gain of 0.00%.
		assertTrue(sharedText(app, R.id.invite_friends).startsWith("我在SimuStock模拟炒股，总收益0.00%"));
	}

	@Test
	public void pagingStopsAfterAShortOrAnEmptyPage() throws Exception {
		AppDriver app = login("fan14e");
		app.click("好友");
		// A user who follows nobody sees the empty-state messages.
		assertTrue(app.texts().containsAll(List.of("当前没有关注对象的任何动态！", "好友收益")));
		assertTrue(app.texts().stream().anyMatch(t -> t.startsWith("您现在还没有关注任何人")));
		app.start(HomePageActivity.class);
		finder(app, "crowd14n");
		List<Object> names = column(scrollToEnd(app), "userName");
		assertEquals(21, names.size());
		// 21 distinct names show that paging stopped after the short last page and repeated no
		// rows.
		assertEquals(21, new java.util.HashSet<>(names).size());
	}

	@Test
	public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
		AppDriver app = login("fan23a");
		// Follows all 21 crowd users so both friend lists need more than one page.
		for (int i = 0; i < 21; i++) get(String.format("follow?uname=crowd14n%02d", i), cookie(app));
		app.click("好友");
		MyFriendActivity friends = (MyFriendActivity) app.current;
		ListView[] lists = { friends.findViewById(R.id.list_left), friends.findViewById(R.id.list_right) };
		AppDriver.pointAt("127.0.0.2");
		for (ListView list : lists) assertFalse(scrollOn(app, list));
		AppDriver.pointAt("127.0.0.1");
		// Back on the working address, each list is scrolled until it stops growing.
		for (ListView list : lists) while (scrollOn(app, list));
		// Asks the server for up to 100 entries in one request, so the left list must match its
		// full count with nothing lost to the failed scroll.
		assertEquals(get("get_follow_last_op?uname=fan23a&pg_num=0&count=100", cookie(app)).split("\\|").length, friends.leftData.size());
		assertEquals(21, new java.util.HashSet<>(column(lists[1], "userName")).size());

		app.start(HomePageActivity.class);
		finder(app, "crowd14n");
		AppDriver.pointAt("127.0.0.2");
		scroll(app);
		// One failed scroll in the search results must not lose or repeat any of the 21 names.
		AppDriver.pointAt("127.0.0.1");
		List<Object> names = column(scrollToEnd(app), "userName");
		assertEquals(21, new java.util.HashSet<>(names).size());
	}

	@Test
	public void actionTextsNameTheUserTheActionAndTheStock() throws Exception {
		AppDriver app = login("fan14f");
		get("follow?uname=alpha14", cookie(app));
		app.click("好友");
		List<Object> actions = column((ListView) app.current.findViewById(R.id.list_left), "userAction");
		// Each action text is the user name, a MM-dd HH:mm time, the action and the stock, then "
		// 100股，价格" and a two-decimal price.
		String time = "alpha14 \\d\\d-\\d\\d \\d\\d:\\d\\d ";
		for (String action : new String[] { "委托买入伊利股份", "委托买入中国神华", "成交买入中国神华", "成交买入云南白药" })
			assertTrue(actions.stream().anyMatch(a -> ((String) a).matches(time + action + " 100股，价格\\d+\\.\\d\\d")));
		// The open order must never read as a fill, and no raw "stockname" text may show.
		assertFalse(actions.toString().contains("成交买入伊利股份") || actions.toString().contains("stockname"));
		app.start(HomePageActivity.class);
		app.click("关注");
		app.click("动态");
		// The "动态" tab on the focus page shows the same action texts.
		assertEquals(actions, column((ListView) app.current.findViewById(android.R.id.list), "userAction"));
	}

	@Test
	public void theFollowButtonShowsTheServersFollowStateAndOwnPageCannotBeFollowed() throws Exception {
		AppDriver app = login("fan14g");
		get("follow?uname=alpha14", cookie(app));
		FinderActivity finder = (FinderActivity) finder(app, "alpha14").current;
		tapFirst(app);
		assertTrue(app.texts().contains("取消关注"));
		for (String user : new String[] { "crowd14n03", "fan14g" }) {
			app.current = finder;
			app.type(R.id.user_name, user);
			app.click("查找");
			tapFirst(app);
			// Users this account does not follow, and its own page, show the plain follow button.
			assertTrue(app.texts().contains("关注"));
		}
		// The driver is still on the user's own page, so following is refused with a toast and the
		// button stays as it was.
		app.click("关注");
		assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
		assertTrue(app.texts().contains("关注"));
	}

	@Test
	public void focusListsAskAgainForAPageThatFailedAndAResetListShowsNoOldRows() throws Exception {
		AppDriver app = login("fan26a");
		for (int i = 0; i < 11; i++) get("follow?uname=" + String.format("crowd14n%02d", i), cookie(app));
		app.click("关注");
		FocusActivity focus = (FocusActivity) app.current;
		// Each pair is a tab's column key and the row count expected after one failed and one
		// successful scroll past the 10-row first page.
		String[][] tabs = { { "userName", "11" }, { "userAction", "20" } };
		for (int t = 0; t < 2; t++) {
			// Clicking an indicator switches the focus page to that tab.
			focus.indicators[t].performClick();
			app.follow();
			assertEquals(10, column(focus.findViewById(android.R.id.list), tabs[t][0]).size());
			AppDriver.pointAt("127.0.0.2");
			scroll(app);
			AppDriver.pointAt("127.0.0.1");
			assertEquals(Integer.parseInt(tabs[t][1]), column(scroll(app), tabs[t][0]).size());
		}
		focus.indicators[0].performClick();
		app.follow();
		// After reset the list must show none of the old rows once the queued main-thread work has
		// run.
		focus.pages[0].reset();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertFalse(AppDriver.texts(focus.findViewById(android.R.id.list)).toString().contains("crowd14n"));
	}
}
