/*
 * Feeds hand-built byte replies to the private static parsers of PacketCodec and checks the parsed
 * quotes, bars, minute points, stock lists and rank rows. Each test writes a body with ByteBuffer
 * in the order the parser reads it and reaches the parser through reflection. It compares the
 * result as one joined string, so a single assert covers many fields. Prices go in as integers in
 * thousandths and come back formatted, for example 10500 as 10.50.
 */
package com.zenlato.network;

import static org.junit.Assert.assertEquals;

import com.zenlato.model.data.record.PacketBlock;
import com.zenlato.model.data.Coefficient;
import com.zenlato.quote.Quote;
import com.zenlato.quote.QuoteItem;
import com.zenlato.view.chart.ChartData;
import com.zenlato.view.chart.ChartItem;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public class PacketCodecTest {

	/**
	 * Looks up a one-argument private method by name and parameter type and invokes it with a null
	 * receiver, so it works only for static methods.
	 */
	private static Object call(String name, Class<?> type, Object arg) throws Exception {
		Method m = PacketCodec.class.getDeclaredMethod(name, type);
		m.setAccessible(true);
		return m.invoke(null, arg);
	}

	@Test
	public void quoteBlockFillsQuote() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(300);
		b.put("ll".getBytes()).put("lt".getBytes()).put("00".getBytes()).put("012345678".getBytes()).put(new byte[7]);
		b.put((byte) 0).put((byte) 1).putShort((short) 0).put("sh600000".getBytes());
		b.putInt(10500).putInt(500).putInt(10000).putInt(10200).putInt(10800).putInt(9900).putInt(123456).putInt(1300000);
		for (int p = 10550; p > 10500; p -= 10) b.putInt(p).putInt(100);
		for (int p = 10500; p > 10450; p -= 10) b.putInt(p).putInt(300);
		b.putInt(600).putInt(700).putInt(1230).putInt(15600).putInt(100).putInt(1).putInt(20240105).putInt(93005);
		// Copies only the bytes written so far, so the unused tail of the 300-byte buffer never
		// reaches the parser.
		byte[] body = new byte[b.position()];
		b.flip();
		b.get(body);
		Quote q = (Quote) ((List) call("toQuotes", PacketBlock.class, call("parseBlockPlain", byte[].class, body))).get(0);
		assertEquals("10.50 0.50 5.00 10.00 10.20 10.80 9.90 123456 1300000",
				String.join(" ", q.getLastPrice(), q.getChange(), q.getChangePercent(), q.getPrevClose(), q.getOpen(),
						q.getHigh(), q.getLow(), q.getVolume(), q.getAmount()));
		// Five sell levels are written highest first with 100 each, and five buy levels highest
		// first with 300 each. So sell1 is the last one written, 10.51, and buy1 is the first,
		// 10.50. The compare values follow from the totals: 500 sold minus 1500 bought is -1000,
		// and -1000 over 2000 is -50.00%.
		assertEquals("10.51 100 10.55 10.50 300 10.46 -1000 -50.00% 600 700",
				String.join(" ", q.getSell1Price(), q.getSell1Volume(), q.getSell5Price(), q.getBuy1Price(), q.getBuy1Volume(),
						q.getBuy5Price(), q.getCompareVolume(), q.getCompareRate(), q.getInnerVolume(), q.getOuterVolume()));
		assertEquals("1.23 15.60 100 1 20240105 93005 #ffff6666",
				String.join(" ", q.getTurnoverRate(), q.getEarning(), q.getLotSize(), q.getMode(), q.getDate(), q.getTime(),
						q.getColors().getLastPriceColor()));
	}

	@Test
	public void klineReplyScalesBars() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(18 + 28);
		b.put(new byte[2]).put("dk".getBytes()).put(new byte[2]).put("sh600000".getBytes()).putShort((short) 1);
		b.put((byte) 12).put((byte) 0);
		b.putInt(10000).putInt(10500).putInt(10800).putInt(9900).putInt(5).putInt(7).putInt(0);
		ChartItem bar = (ChartItem) ((List) call("parseTicks", byte[].class, b.array())).get(0);
		// The 5 written as volume comes back as 500, so volume is scaled up by 100 while prices
		// are divided by 1000.
		assertEquals("10.0 10.5 10.8 9.9 500", bar.open + " " + bar.close + " " + bar.high + " " + bar.low + " " + bar.volume);
	}

	@Test
	public void minuteReplyGivesPointsWithVolumePerMinute() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(34 + 24);
		b.put(new byte[6]).put("sh600519".getBytes()).putShort((short) 4).put(new byte[2]).putInt(10000).put(new byte[4]);
		b.putInt(0).putInt(5).putInt(10100).putInt(15).putInt(10200).putInt(40).putInt(10300).putInt(100);
		ChartData chart = (ChartData) call("parseChart", byte[].class, b.array());
		StringBuilder points = new StringBuilder();
		for (Object o : chart.getPoints()) points.append(((Coefficient) o).price).append('/').append(((Coefficient) o).volume).append(' ');
		// Volumes are per minute: the running totals 5, 15 and 40 written in the body become 5, 10
		// and 25.
		assertEquals("10.0/5 10.1/10 10.2/25 ", points.toString());
		assertEquals(10f, chart.getPrevClose(), 0f);
	}

	@Test
	public void stockListReplyKeepsEveryLineOfACompressedList() throws Exception {
		StringBuilder list = new StringBuilder();
		for (int i = 1; i <= 200; i++) list.append(String.format("+ sz%06d_股票%d_gp\n", i, i));
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
			z.write(list.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteBuffer b = ByteBuffer.allocate(10 + zipped.size());
		b.put("SLGZ".getBytes()).put(new byte[2]).putInt(20240105).put(zipped.toByteArray());
		Map groups = (Map) call("parseGroupedBlock", byte[].class, b.array());
		// All 200 lines written before deflating must come back, under the Integer key 1.
		assertEquals(200, ((List) groups.get(1)).size());
	}

	@Test
	public void rankBlockGivesFundsThreeDecimalsAndFillsItems() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(100);
		b.put("ll01000".getBytes()).put("1".getBytes()).put(new byte[14]).put((byte) 'R').put((byte) 2).putShort((short) 0);
		b.put("sh510050".getBytes()).putInt(2345).putInt(45).putInt(2300).putInt(2310);
		b.put("sh600000".getBytes()).putInt(10500).putInt(-200).putInt(10700).putInt(10600);
		Map<String, String> types = new HashMap<>();
		types.put("sh510050", "etf");
		types.put("rank", "ag");
		Method parse = PacketCodec.class.getDeclaredMethod("parseBlock", byte[].class, Map.class);
		parse.setAccessible(true);
		// The types map marks sh510050 as etf, and its prices come back with three decimals while
		// sh600000 keeps two. The percent stays at two decimals for both: 45 over 2300 is 1.956
		// percent, shown as 1.96, and -200 over 10700 is -1.869, shown as -1.87.
		List items = (List) call("toQuoteItems", PacketBlock.class, parse.invoke(null, Arrays.copyOf(b.array(), b.position()), types));
		StringBuilder rows = new StringBuilder();
		for (Object o : items) {
			QuoteItem q = (QuoteItem) o;
			rows.append(String.join(" ", q.getSymbol(), q.getLastPrice(), q.getChangeValue(), q.getChangePercent(), q.getPreClose(), q.getTodayOpen())).append(';');
		}
		assertEquals("sh510050 2.345 0.045 1.96 2.300 2.310;sh600000 10.50 -0.20 -1.87 10.70 10.60;", rows.toString());
	}

}
