package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlato.model.DataItem;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.trade.TradingHoursTest;
import com.zenlato.util.Formats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

/** Buying from the stock page and the trading centre, and selling, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
	/**
	 * Read once when the class loads, before any test pins the clock, so restore always returns to
	 * the JVM's own zone.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	final AppDriver app = new AppDriver();
	String user, cookie;

	/** Spinners call their listener with the selected view, as on a device. */
	@Before
	public void realSpinners() {
		// Set before each test and cleared in restore; select depends on it so that setSelection
		// reaches the spinner's listener.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void restore() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
		// Both clocks are reset because pinClock changes both; leaving either pinned would leak
		// the pinned time into later tests in the same JVM.
		TimeZone.setDefault(ZONE);
		Formats.timeFormat.setTimeZone(ZONE);
	}

	/** The app's clock on a Wednesday at hhmm; the zone id gives the stand-in its date. */
	static void pinClock(int hhmm, String id) {
		// hhmm * 100 adds zero seconds, so 1600 becomes 160000, 16:00:00. TradingHoursTest shows
		// 15:05:00 is already outside business time, which is why the confirm steps meet the
		// out-of-hours notice.
		TradingHoursTest.pinClock(Calendar.WEDNESDAY, hhmm * 100, id);
	}

	/** Registers a new account on the stand-in and keeps its session as LoginTask does. */
	void login() throws Exception {
		AppDriver.useStandIn();
		// The nanoTime suffix gives each test a new account, so the lists checked hold only this
		// test's holdings and orders.
		user = "trade" + System.nanoTime();
		cookie = (String) HttpClientUtil.httpGet("http://127.0.0.1:8000/reg?user=" + user + "&pass=pw", null).get("cookie");
		// Mode 0 is private mode. commit writes synchronously, so an activity started right after
		// login already finds the session.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).edit()
				.putString("cookie", cookie).putString("user_name", user).commit();
	}

	String http(String path) throws Exception {
		// Sends the saved session cookie and returns only the response body, so login must have
		// set cookie first.
		return (String) HttpClientUtil.httpGet("http://127.0.0.1:8000/" + path, cookie).get("content");
	}

	/** 500 shares of 五粮液 bought a day before the pinned clock (GMT-12 then GMT+12), so they can be sold. */
	void holdSinceYesterday() throws Exception {
		// The zone is switched before login, so registration and the buy happen under the GMT-12
		// id. pinClock then gives the GMT+12 id, which moves java.time's date by 24 hours.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
		login();
		// The buy must come back filled, with its response containing 成交; otherwise the sell tests
		// would start without shares.
		assertTrue(http("add_order?price_method=L&price=0&direction=B&symbol=sz000858&volume=500").contains("成交"));
		pinClock(1600, "GMT+12:00");
	}

	boolean shows(String... texts) {
		// Each text must be among those app reports for the current screen; order and extra texts
		// are ignored.
		return app.texts().containsAll(Arrays.asList(texts));
	}

	/** Taps what shows the text in the dialog, which may lie under a closed one. */
	static void tap(Dialog dialog, String text) {
		AppDriver.find(dialog.getWindow().getDecorView(), text).performClick();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Sets the form's field, taps its button, and returns the message of the refusal, which it then closes. */
	String refusal(Dialog form, int field, String value, int button) {
		((TextView) form.findViewById(field)).setText(value);
		// The field is set before the click so validation reads the new value. The message is read
		// from the opened dialog's android.R.id.message before 确定 closes it, which leaves the form
		// ready for the next refusal.
		form.findViewById(button).performClick();
		app.follow();
		String message = text(AppDriver.dialog(), android.R.id.message);
		app.click("确定");
		return message;
	}

	Map<String, String> row(int i) {
		// Adapter items are string maps with keys such as latestPrice and numberCanSell; the cast
		// is unchecked.
		return (Map<String, String>) ((ListView) app.current.findViewById(android.R.id.list)).getItemAtPosition(i);
	}

	/**
	 * getChildAt counts visible child views, not adapter positions, so i matches a row only while
	 * the list is scrolled to its top.
	 */
	void tapRowButton(int i, int id) {
		((ListView) app.current.findViewById(android.R.id.list)).getChildAt(i).findViewById(id).performClick();
		app.follow();
	}

	void select(int spinner, int position) {
		((Spinner) app.current.findViewById(spinner)).setSelection(position);
		app.follow();
	}

	@Test
	public void buyFromTheStockPage() throws Exception {
		pinClock(1600, "UTC");
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockPageActivity.class);
		intent.putExtra("com.ngb.stock.source", '3');
		intent.putExtra("cur_stock", new DataItem("sz000858", "五粮液", "ag"));
		intent.putExtra("com.ngb.stock.symbols", "sz000858");
		intent.putExtra("com.ngb.stock.stockNames", "五粮液");
		intent.putExtra("com.ngb.stock.stockTypes", "ag");
		// The ask, the sell-1 price of the quote the page loaded, is the base of every expected
		// number below.
		String ask = ((StockPageActivity) app.start(intent)).stockQuote.getSell1Price();
		// This is the most that the 1000000.00 yuan of cash can buy, rounded down to whole lots of
		// 100. For example, an ask of 150 gives 1000000 / 150 = 6666.7, then / 100 = 66.7,
		// truncated to 66, so 6600 shares.
		int most = (int) (1000000 / Double.parseDouble(ask) / 100) * 100;
		assertTrue(app.click("买入"));
		Dialog form = AppDriver.dialog();
		assertTrue(shows("买入 - 五粮液", "1000000.00元", most + "股"));
		assertEquals("股票数量必须是100的整数倍！", refusal(form, R.id.buy_number, "150", R.id.confirm_buy));
		// 10000000000 exceeds the int range, so this checks that such a quantity still gets the
		// limit message.
		assertEquals("必须小于最大可买数量！", refusal(form, R.id.buy_number, "10000000000", R.id.confirm_buy));
		tap(form, "1/10");
		// 1/10 gives a tenth rounded down to a lot by integer division: 6600 / 1000 = 6, times 100
		// is 600.
		assertEquals(String.valueOf(most / 1000 * 100), text(form, R.id.buy_number));
		tap(form, "指定价");
		assertEquals("指定价格不能小于0！", refusal(form, R.id.custom_price_value, "0", R.id.confirm_buy));
		assertEquals("指定价格式不正确！", refusal(form, R.id.custom_price_value, ".", R.id.confirm_buy));
		((TextView) form.findViewById(R.id.custom_price_value)).setText(ask);
		// The quantity is still the 1/10 value, so the question must name both it and the ask.
		form.findViewById(R.id.confirm_buy).performClick();
		app.follow();
		assertTrue(shows("您确定以每股" + ask + "元买入" + most / 1000 * 100 + "股【五粮液】吗？"));
		app.click("是");
		assertTrue(shows("当前不是交易时间，委托仍会提交。"));
		// 不再提示 must store msg_order_in_business_time in USER_SETTING, which is checked after 知道了
		// closes the notice.
		app.click("不再提示");
		app.click("知道了");
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("USER_SETTING", 0).getBoolean("msg_order_in_business_time", false));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("委托"));
		assertTrue(!form.isShowing());
		// The record has 0~ and a number, then the symbol, S in the price-method field (the
		// latest-price sell gives L), the price, B for a buy and the volume. Anything after the
		// volume is not checked.
		assertTrue(http("get_orders?uname=" + user + "&pg_num=0&count=10").matches("0~\\d+_sz000858_S_" + ask + "_B_" + most / 1000 * 100 + "_.*"));
	}

	@Test
	public void buyFromTheTradingCentre() throws Exception {
		pinClock(1600, "UTC");
		login();
		app.start(PersonalTradingCenterActivity.class);
		app.click("买入");
		// pick types the code and expects the name to appear; the buy panel test picks the other
		// way, by name.
		assertTrue(app.pick(R.id.stock_code, "000858", "五粮液"));
		String last = ((TextView) app.current.findViewById(R.id.sp_last_Price)).getText().toString();
		// Here the limit is sized by the last price, not the ask.
		int most = (int) (1000000 / Double.parseDouble(last) / 100) * 100;
		assertTrue(shows("五粮液", "卖5", "卖1", "买1", "买5", "1000000.0", String.valueOf(most)));
		select(R.id.buy_number_type, 2);
		// Spinner position 2 gives a third of the limit in whole lots: 6600 / 300 = 22, times 100
		// is 2200.
		String third = String.valueOf(most / 300 * 100);
		assertEquals(third, ((TextView) app.current.findViewById(R.id.buy_number)).getText().toString());
		app.tap(R.id.confirm_buy);
		// With no price method chosen, the question names the latest price instead of a number.
		assertTrue(shows("您确定以【最新价格】买入" + third + "股【五粮液】吗？"));
		app.click("是");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("委托"));
		// After the order the centre is on page index 4, whose list must include the new buy and
		// its quantity.
		assertEquals(4, ((PersonalTradingCenterActivity) app.current).currentPage);
		assertTrue(shows("五粮液", "买入", third));
	}

	@Test
	public void sellFromTheHoldings() throws Exception {
		holdSinceYesterday();
		Activity centre = app.start(PersonalTradingCenterActivity.class);
		tapRowButton(0, R.id.sell_out);
		// The price is read from the activity itself, so the screen and the custom-price prefill
		// are checked against one value.
		String last = ((SellActivity) app.current).latestPrice;
		assertTrue(shows("卖出 - 五粮液", "最新价：" + last, "可卖数量：500"));
		// 600 is one lot above the 500 held and 10000000000 exceeds the int range; both must give
		// the same refusal.
		for (String tooMany : new String[] { "600", "10000000000" }) {
			app.type(R.id.buy_number, tooMany);
			app.click("卖出");
			assertTrue(shows("卖出数量必须大于0且不大于可卖数量！"));
			app.click("确定");
		}
		select(R.id.buy_number_type, 1);
		// Position 1 halves the 500 held.
		assertEquals("250", ((TextView) app.current.findViewById(R.id.buy_number)).getText().toString());
		select(R.id.buy_number_type, 0);
		// The custom price is prefilled with the latest price; position 0 then goes back to
		// latest-price selling for the order.
		select(R.id.offer_method_sp, 1);
		assertEquals(last, ((TextView) app.current.findViewById(R.id.custom_price_value)).getText().toString());
		select(R.id.offer_method_sp, 0);
		app.click("卖出");
		assertTrue(shows("您确定以【最新价格】卖出500股【五粮液】吗？"));
		app.click("是");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("委托"));
		app.click("知道了");
		assertTrue(app.current.isFinishing());
		app.back(centre);
		ListView holdings = (ListView) app.current.findViewById(android.R.id.list);
		// ListView.getCount includes footer views, so they are subtracted before checking that no
		// holding is left.
		assertEquals(0, holdings.getCount() - holdings.getFooterViewsCount());
		assertTrue(shows("暂无数据"));
		assertEquals("0.00", ((TextView) app.current.findViewById(R.id.tv2)).getText().toString());
		// With L any price matches; S is the direction, 500 the volume, and the record must end
		// with Y.
		assertTrue(http("get_orders?uname=" + user + "&pg_num=0&count=10").matches("0~\\d+_sz000858_L_[0-9.]+_S_500_.*_Y"));
	}

	@Test
	public void sellFromTheCurrentPositions() throws Exception {
		holdSinceYesterday();
		app.start(CurrentPositionActivity.class);
		// Read before selling, since the same row is checked again after the order.
		String last = row(0).get("latestPrice");
		tapRowButton(0, R.id.sell_out);
		Dialog form = AppDriver.dialog();
		assertTrue(shows("卖出 - 五粮液", "可卖数量：500股"));
		// Sell shares are integer fractions of the 500 held, not rounded to lots: 500 / 6 = 83.3
		// gives 83.
		for (String[] share : new String[][] { { "全部", "500" }, { "1/4", "125" }, { "1/6", "83" }, { "1/10", "50" }, { "1/2", "250" } }) {
			app.click(share[0]);
			assertEquals(share[1], text(form, R.id.buy_number));
		}
		// The four refusals below cover an empty field, zero, one share above the 500 held, and a
		// value beyond the int range.
		tap(form, "自定义");
		assertEquals("股票数量不能为空！", refusal(form, R.id.buy_number, "", R.id.confirm_buy));
		assertEquals("股票数量必须大于0！", refusal(form, R.id.buy_number, "0", R.id.confirm_buy));
		assertEquals("不能大于最大可卖数量！", refusal(form, R.id.buy_number, "501", R.id.confirm_buy));
		assertEquals("不能大于最大可卖数量！", refusal(form, R.id.buy_number, "10000000000", R.id.confirm_buy));
		((TextView) form.findViewById(R.id.buy_number)).setText("250");
		// 250 is valid, so the price refusals that follow are reached.
		tap(form, "指定价");
		assertEquals("指定价不能为空！", refusal(form, R.id.custom_price_value, "", R.id.confirm_buy));
		assertEquals("指定价格不能小于0！", refusal(form, R.id.custom_price_value, "0", R.id.confirm_buy));
		assertEquals("指定价格式不正确！", refusal(form, R.id.custom_price_value, ".", R.id.confirm_buy));
		((TextView) form.findViewById(R.id.custom_price_value)).setText(last);
		form.findViewById(R.id.confirm_buy).performClick();
		app.follow();
		assertTrue(shows("您确定以每股" + last + "元卖出250股【五粮液】吗？"));
		app.click("是");
		assertTrue(shows("当前不是交易时间，委托仍会提交。"));
		app.click("不再提示");
		app.click("知道了");
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("USER_SETTING", 0).getBoolean("msg_order_in_business_time", false));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("委托"));
		// The row must now show 250 sellable: the 500 held minus the 250 sold.
		assertEquals("250", row(0).get("numberCanSell"));
		assertTrue(http("get_orders?uname=" + user + "&pg_num=0&count=10").matches("0~\\d+_sz000858_S_" + last + "_S_250_.*"));
	}

	@Test
	public void buyPanelRefusesWrongQuantitiesAndSizesTheMostByTheGivenPrice() throws Exception {
		pinClock(1600, "UTC");
		login();
		app.start(PersonalTradingCenterActivity.class);
		app.click("买入");
		// Confirming before any stock is picked must be refused first.
		app.tap(R.id.confirm_buy);
		assertTrue(shows("请先选择要买入的股票！"));
		app.click("确定");
		assertTrue(app.pick(R.id.stock_code, "五粮液", "000858"));
		select(R.id.offer_method_sp, 1);
		TextView price = (TextView) app.current.findViewById(R.id.custom_price_value);
		price.setText("2.5");
		// Calling the listener with false acts as leaving the field, making the panel recompute
		// the limit from the typed price: 1000000 / 2.5 = 400000, already a multiple of 100.
		price.getOnFocusChangeListener().onFocusChange(price, false);
		assertEquals("400000", ((TextView) app.current.findViewById(R.id.number_can_buy)).getText().toString());
		// 400100 is one lot above the limit, so the boundary is tested from above; 400000 itself
		// is accepted afterwards.
		for (String[] wrong : new String[][] { { "0", "股票数量不能为0！" }, { "400100", "必须小于最大可买数量！" }, { "150", "股票数量必须是100的整数倍！" } }) {
			app.type(R.id.buy_number, wrong[0]);
			app.tap(R.id.confirm_buy);
			assertTrue(shows(wrong[1]));
			app.click("确定");
		}
		app.type(R.id.buy_number, "400000");
		app.tap(R.id.confirm_buy);
		assertTrue(shows("您确定以每股2.5元买入400000股【五粮液】吗？"));
	}
}
