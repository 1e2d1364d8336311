/*
 * Tests the technical indicator settings and the network settings. The indicator tests edit
 * parameters on the settings list and the detail screen and read them back through
 * TechnicalParams, and also write the TECHNICAL_PARAM_SETTING preferences directly to check how
 * stored strings are parsed, padded and given defaults. The network tests set a server by hand,
 * let the automatic search store the first candidate that answers, cancel a search held up by a
 * socket that never replies, and check which of the saved addresses ServerSettings returns.
 */
package com.zenlato.simustock.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ServerConfig;
import com.zenlato.util.TechnicalParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

/** Technical indicator settings and network settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
	final Context ctx = RuntimeEnvironment.getApplication();

	SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return ctx.getSharedPreferences(name, 0);
	}

	static void fill(EditText[] inputs, String... values) {
		// Fills inputs in order; fields beyond the values given keep their text, and more values
		// than inputs throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < values.length; i++) inputs[i].setText(values[i]);
	}

	@Test
	public void indicatorParametersAreSavedForTheChartsAndTheDetailShowsTheDescription() {
		AppDriver app = new AppDriver();
		app.start(SettingActivity.class);
		app.click("技术指标设置");
		TechnicalSettingActivity list = (TechnicalSettingActivity) app.current;
		assertTrue(app.texts().containsAll(Arrays.asList("主图指标", "MA", "BBI", "副图指标", "VOL_MA", "MACD", "KDJ")));
		((View) AppDriver.find(list.getWindow().getDecorView(), "MACD").getParent()).findViewById(R.id.setting).performClick();
		app.follow();
		assertTrue(app.texts().contains("MACD参数设置"));
		assertEquals("26", list.inputViews[1].getText().toString());
		// The empty middle field is saved as 0, as the next assertion shows.
		fill(list.inputViews, "10", "", "7");
		app.click("确认");
		assertArrayEquals(new int[] { 10, 0, 7 }, TechnicalParams.loadIntParams(ctx, "MACD"));
		app.click("KDJ");
		TechnicalSettingDetailActivity detail = (TechnicalSettingDetailActivity) app.current;
		assertTrue(app.texts().containsAll(Arrays.asList("KDJ指标", "随机指标")));
		assertTrue(String.join("|", app.texts()).contains("K、D在20以下为超卖"));
		app.click("参数设置");
		fill(detail.inputs, "5", "3", "2");
		app.click("保存");
		assertArrayEquals(new int[] { 5, 3, 2 }, TechnicalParams.loadIntParams(ctx, "KDJ"));
	}

	@Test
	public void technicalParamsParsing() {
		// With nothing stored, MACD falls back to its defaults.
		assertArrayEquals(new int[] { 12, 26, 9 }, TechnicalParams.loadIntParams(ctx, "MACD"));
		prefs("TECHNICAL_PARAM_SETTING").edit().putString("KDJ", "9,x,,3").putString("CR", "1,2,3,4,5").putString("MA", "5,10,20,30")
				.commit();
		// Text that is not a number, or is empty, parses as 0, and all four stored fields are
		// kept.
		assertArrayEquals(new int[] { 9, 0, 0, 3 }, TechnicalParams.loadIntParams(ctx, "KDJ"));
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, TechnicalParams.loadIntParams(ctx, "CR"));
		// A stored MA list shorter than the default's five values is filled from the default, and
		// loadParam returns the filled string too.
		assertArrayEquals(new int[] { 5, 10, 20, 30, 60 }, TechnicalParams.loadIntParams(ctx, "MA"));
		assertEquals("5,10,20,30,60", TechnicalParams.loadParam(ctx, "MA"));
		// An indicator with no default gives null.
		assertNull(TechnicalParams.loadIntParams(ctx, "OBV"));
	}

	@Test
	public void loadingParamsWithoutAStoredValueKeepsTheUsersOtherSettings() {
		prefs("TECHNICAL_PARAM_SETTING").edit().putString("KDJ", "5,3,2").commit();
		// Asking for an indicator with no default must not wipe the KDJ values already stored.
		assertNull(TechnicalParams.loadIntParams(ctx, "OBV"));
		assertArrayEquals(new int[] { 5, 3, 2 }, TechnicalParams.loadIntParams(ctx, "KDJ"));
		// With the RSI key removed, loadParam falls back to the default string.
		prefs("TECHNICAL_PARAM_SETTING").edit().remove("RSI").commit();
		assertEquals("6,12,24", TechnicalParams.loadParam(ctx, "RSI"));
		assertEquals("5,3,2", TechnicalParams.loadParam(ctx, "KDJ"));
	}

	@Test
	public void manualServerIsSavedAndUsedByHttpAndQuotes() throws Exception {
		AppDriver.useStandIn();
		// Points the app elsewhere first, so the ranking load below shows that requests went to
		// the address typed by hand.
		AppDriver.pointAt("127.0.0.2");
		AppDriver app = new AppDriver();
		app.start(SettingActivity.class);
		app.click("网络设置");
		app.click("手动设置服务器");
		assertTrue(((CheckBox) AppDriver.dialog().findViewById(R.id.manual)).isChecked());
		app.type(R.id.server_url, "127.0.0.1");
		app.click("确定");
		assertEquals("127.0.0.1", prefs("SYSTEM_SETTING").getString("server_manual_url", null));
		app.start(LoginActivity.class);
		assertEquals(HomePageActivity.class, app.tap(R.id.btn_guest).getClass());
		app.click("排行");
		assertTrue(app.texts().contains("今日涨幅榜"));
		assertTrue(app.texts().contains("贵州茅台"));
	}

	@Test
	public void serverSearchStoresTheFirstReachableServer() throws Exception {
		AppDriver.useStandIn();
		prefs("SERVER_INFO").edit().putString("ip_domain_socket", "127.0.0.2_127.0.0.1").putString("ip_domain_http", "127.0.0.2_127.0.0.1")
				.commit();
		AppDriver app = new AppDriver();
		app.start(NetSettingActivity.class);
		app.click("自动搜索服务器");
		assertTrue(app.texts().contains("行情服务器已找到！"));
		assertEquals("127.0.0.1", prefs("SERVER_INFO").getString("ip_socket", null));
		assertEquals("127.0.0.1", prefs("SERVER_INFO").getString("ip_http", null));
	}

	@Test
	public void cancelledSearchStoresNothing() throws Exception {
		try (ServerSocket silent = new ServerSocket(8000, 1, InetAddress.getByName("127.0.0.2"))) {
			prefs("SERVER_INFO").edit().putString("ip_domain_socket", "127.0.0.2").putString("ip_domain_http", "127.0.0.2").commit();
			AppDriver app = new AppDriver();
			NetSettingActivity net = (NetSettingActivity) app.start(NetSettingActivity.class);
			net.findViewById(R.id.search_server).performClick();
			((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Runs the queued main-thread work so the cancel takes effect before the socket is
			// closed.
			ShadowLooper.idleMainLooper();
			// Closing the socket ends the blocked attempt, and settle lets the background task
			// finish.
			silent.close();
			AppDriver.settle();
			assertTrue(net.searchTask.isCancelled());
			assertNull(AppDriver.dialog());
			// A cancelled search must store no address.
			assertNull(prefs("SERVER_INFO").getString("ip_http", null));
		}
	}

	@Test
	public void serverAddressChoice() {
		// With nothing saved, the addresses come from ServerConfig and the HTTP URL adds port 8000
		// and a trailing slash.
		assertEquals("http://" + ServerConfig.simuIp + ":8000/", ServerSettings.getHttpUrl(ctx));
		assertEquals(ServerConfig.dataIp, ServerSettings.getSocketIp(ctx));
		ServerSettings.setHttpIp("192.0.2.1", ctx);
		ServerSettings.setSocketIp("192.0.2.2", ctx);
		assertEquals("http://192.0.2.1:8000/", ServerSettings.getHttpUrl(ctx));
		assertEquals("192.0.2.2", ServerSettings.getSocketIp(ctx));
		// The address set by pointAt overrides the saved HTTP and socket addresses alike.
		AppDriver.pointAt("192.0.2.3");
		assertEquals("http://192.0.2.3:8000/", ServerSettings.getHttpUrl(ctx));
		assertEquals("192.0.2.3", ServerSettings.getSocketIp(ctx));
	}
}
