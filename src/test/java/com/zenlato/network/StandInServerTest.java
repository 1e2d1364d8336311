/*
 * Runs the app's network code, PacketCodec and HttpClientUtil, against StandInServer on localhost.
 * The checks test replies for internal consistency rather than fixed values: quote prices within
 * the day's range, rank pages in descending order, and account cash plus held value equal to a
 * fixed total. The server starts once per class, and each test first saves preferences pointing
 * the app at 127.0.0.1. One test starts its own small HttpServer on a free port to check how
 * bodies with several lines come back.
 */
package com.zenlato.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.quote.Quote;
import com.zenlato.quote.QuoteItem;
import com.zenlato.util.Md5Util;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.StandInServer;

/** The app's own network classes against the stand-in servers on the app's fixed ports 8000 and 8090. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
	private static StandInServer server;
	private Context ctx;

	@BeforeClass
	public static void startServer() throws Exception {
		try {
			// A BindException leaves server null. The tests then run against whatever already
			// holds these ports, and stopServer leaves it running.
			server = StandInServer.start(8000, 8090);
		} catch (BindException startedByAnotherTest) {
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		if (server != null) server.stop();
	}

	@Before
	public void pointAppAtServer() {
		ctx = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the manual server setting is stored before any network
		// call in the test reads it.
		ctx.getSharedPreferences("SYSTEM_SETTING", 0).edit().putBoolean("server_manual_setting", true)
				.putString("server_manual_url", "127.0.0.1").commit();
	}

	@Test
	public void fetchStockInfoAnswersTheAskedSymbol() {
		Quote a = PacketCodec.fetchStockInfo(ctx, "sh600000");
		Quote b = PacketCodec.fetchStockInfo(ctx, "sz000001");
		double price = Double.parseDouble(a.getPrice());
		assertTrue(Double.parseDouble(a.getLow()) <= price && price <= Double.parseDouble(a.getHigh()));
		// Checks a one-cent spread between the best ask and the best bid, and a trade date equal
		// to today in the local time zone.
		assertEquals(0.01, Double.parseDouble(a.getSell1Price()) - Double.parseDouble(a.getBuy1Price()), 1e-6);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), a.getTradeDate());
		assertTrue(Long.parseLong(a.getVolume()) > 0);
		assertNotEquals(a.getPrevClose(), b.getPrevClose());
	}

	@Test
	public void fetchRankListSortsAndPagesTheAskedCategory() {
		byte[] module = {'0', '1', '2', '3', '6', 0, 0, 0}, market = {'s', 'h'}, type = {'a', 'g', 0, 0}, key = {'p', 'c', 'r', 0};
		// Both pages expect five rows, so (0, 5) and (5, 10) act as start and end positions. The
		// loop then requires every ratio across both pages to be no higher than the one before it,
		// so the second page continues the first page's descending order.
		List first = PacketCodec.fetchRankList(ctx, new byte[] {'m', 't'}, module, market, type, key, (short) 0, (short) 5, (byte) 'D');
		List next = PacketCodec.fetchRankList(ctx, new byte[] {'m', 't'}, module, market, type, key, (short) 5, (short) 10, (byte) 'D');
		assertEquals(5, first.size());
		assertEquals(5, next.size());
		first.addAll(next);
		double last = Double.MAX_VALUE;
		for (Object o : first) {
			QuoteItem q = (QuoteItem) o;
			assertTrue(q.getSymbol(), q.getSymbol().startsWith("sh6"));
			assertTrue(Double.parseDouble(q.getChangeRatio()) <= last);
			last = Double.parseDouble(q.getChangeRatio());
		}
	}

	@Test
	public void loginCookieOpensTheAccount() throws Exception {
		// A name built from System.nanoTime makes each run's account new, so registration does not
		// meet a name left by an earlier run.
		String base = ServerSettings.getHttpUrl(ctx), user = "u" + System.nanoTime(), pass = Md5Util.md5Hex("secret");
		HttpClientUtil.httpGet(base + ApiEndpoints.regPath + "user=" + user + "&pass=" + pass, null);
		Map login = HttpClientUtil.httpGet(base + ApiEndpoints.loginPath + "user=" + user + "&pass=" + pass, null);
		String cookie = (String) login.get("cookie");
		assertTrue(((String) login.get("content")).startsWith("0~"));
		Map order = HttpClientUtil.httpGet(base + ApiEndpoints.addOrderPath + "price_method=L&price=0&symbol=sh600000&direction=B&volume=200", cookie);
		assertTrue((String) order.get("content"), ((String) order.get("content")).startsWith("0~"));
		String money = (String) HttpClientUtil.httpGet(base + ApiEndpoints.userMoneyPath + "uname=" + user, cookie).get("content");
		String[] hold = ((String) HttpClientUtil.httpGet(base + ApiEndpoints.getHoldPositionPath + "uname=" + user, cookie).get("content")).substring(2).split("_");
		assertEquals("sh600000", hold[0]);
		assertEquals("200", hold[2]);
		assertEquals("0", hold[3]);
		double cash = Double.parseDouble(money.substring(2).split("_")[0]);
		// Cash plus 200 shares at the held price must equal 1,000,000. This means the buy of 200
		// at price method L moved exactly price times volume out of cash.
		assertEquals(1_000_000, cash + Double.parseDouble(hold[1]) * 200, 0.01);
		assertTrue(((String) HttpClientUtil.httpGet(base + ApiEndpoints.userMoneyPath + "uname=nobody", null).get("content")).startsWith("1~"));
	}

	@Test
	public void httpGetAndPostKeepTheLinesOfABody() throws Exception {
		HttpServer lines = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		lines.createContext("/", ex -> {
			byte[] body = "0~a\nb\nc\n".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		lines.start();
		try {
			String url = "http://127.0.0.1:" + lines.getAddress().getPort() + "/";
			// The body ends with a newline, but the expected content has none. Lines are kept with
			// \n between them and the final newline is dropped, for both GET and POST.
			assertEquals("0~a\nb\nc", HttpClientUtil.httpGet(url, null).get("content"));
			assertEquals("0~a\nb\nc", HttpClientUtil.httpPost(url, new HashMap(), null));
		} finally {
			lines.stop(0);
		}
	}
}
