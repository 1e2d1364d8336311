// Stand-in for the app's binary quote server (port 8090): quotes, rank and plate lists, minute chart, K-lines, trade details, stock-list sync.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

final class QuoteServer {
	private final Market mk;
	private final ServerSocket server;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

	QuoteServer(Market mk, int port) throws IOException {
		this.mk = mk;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", port));
		Thread t = new Thread(this::accept, "quotes-" + port);
		t.setDaemon(true);
		t.start();
	}

	int port() { return server.getLocalPort(); }

	void stop() throws IOException {
		server.close();
		for (Socket s : clients) s.close();
	}

	private void accept() {
		try {
			while (true) {
				Socket s = server.accept();
				clients.add(s);
				Thread t = new Thread(() -> serve(s));
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException closed) {
		}
	}

	/** Serves one pooled connection: frames u16 total, u16 count, sub-requests each led by its own u16 length. */
	private void serve(Socket s) {
		try (s) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				int total = in.readUnsignedShort(), n = in.readUnsignedShort();
				byte[] rest = new byte[total - 4];
				in.readFully(rest);
				List<byte[]> reqs = new ArrayList<>();
				for (int i = 0, p = 0; i < n && p + 2 <= rest.length; i++) {
					int len = u16(rest, p);
					if (len < 2 || p + len > rest.length) break;
					reqs.add(Arrays.copyOfRange(rest, p, p + len));
					p += len;
				}
				List<byte[]> ans = answer(reqs);
				Buf f = new Buf();
				int size = 4;
				for (byte[] a : ans) size += a.length + 2;
				f.s16(size).s16(ans.size());
				for (byte[] a : ans) f.s16(a.length + 2).write(a);
				out.write(f.toByteArray());
				out.flush();
			}
		} catch (IOException | RuntimeException closed) {
		} finally {
			clients.remove(s);
		}
	}

	/** Tells the request kinds apart by what arrives: the tokens the app leaves blank are not relied on. */
	List<byte[]> answer(List<byte[]> reqs) {
		List<byte[]> out = new ArrayList<>();
		int lookups = 0;
		boolean big = false;
		for (byte[] r : reqs) {
			int len = r.length;
			String tag = str(r, 2, 2);
			byte[] a;
			if (len == 28 && i32(r, 16) == 20110201) a = history(r);
			else if (len == 24 && r[16] == 'a' && r[17] == 'd') a = details(r);
			else if (len == 24 && u16(r, 16) == 100) a = bigTrades(r);
			else if ("SL".equals(tag)) a = stockList(r, lookups++);
			else if ("DQ".equals(tag) && "pq".equals(str(r, 4, 2))) a = plates(r);
			else if ("DQ".equals(tag) && len >= 32 && (r[len - 24] == 'R' || r[len - 24] == 'P')) a = rankList(r);
			else if ("DQ".equals(tag)) a = quotes(r);
			else if (len == 20) a = priceVolume(r);
			else if (len == 16) a = big ? moneyFlow(r) : minute(r);
			else a = new byte[0];
			big = len == 24 && u16(r, 16) == 100;
			out.add(a);
		}
		return out;
	}

	/** A: 'DQ' 'qt' layout, field codes, 'L', count, 2 bytes, 8-byte symbols. */
	private byte[] quotes(byte[] r) {
		int f = 0;
		while (8 + f + 1 < r.length && !(r[8 + f] == 'L' && 12 + f + 8 * (r[9 + f] & 255) == r.length)) f++;
		List<Market.Snap> qs = new ArrayList<>();
		for (int p = 12 + f; p + 8 <= r.length; p += 8) {
			Market.Snap q = mk.snap(str(r, p, 8));
			if (q.s == null) q.date = Market.ymd(LocalDate.now());
			qs.add(q);
		}
		return block(str(r, 8, f), qs, 'L', r, 12 + f, -1);
	}

	/** B: 'DQ' 'qt' layout, field codes, 'R'|'P', 3 bytes, market(2, 'R' only) + 2, type(4; 6 = plate code for market pl), sort key(4), u16 from, u16 to, order U|D, period in days (0 = today). */
	private byte[] rankList(byte[] r) {
		int c = r.length - 32, p = 12 + c;
		String market = "";
		if (r[8 + c] == 'R') { market = str(r, p, 2); p += 4; }
		int sl = "pl".equals(market) ? 6 : 4;
		String type = str(r, p, sl), key = str(r, p + sl, 4);
		p += sl + 4;
		List<Market.Snap> all = mk.rank(mk.select(market, type), key, r[p + 4] == 'U', r[p + 5]);
		int from = Math.min(u16(r, p), all.size()), to = Math.max(from, Math.min(u16(r, p + 2), all.size()));
		return block(str(r, 8, c), all.subList(from, to), (char) r[8 + c], null, 0, all.size());
	}

	/**
	 * The block the app parses: exchange "ll" (the one token its parser gives 16 field codes), layout = the first two
	 * codes, category, 16 codes, flag, signed count, 2 bytes, then per entry the 8-byte symbol and each code's values.
	 * Code 8 carries the list's total (rank lists) or the date, then the time; a-d and g-j the change %, amount, volume
	 * and turnover % of the rank list's period.
	 */
	private byte[] block(String codes, List<Market.Snap> qs, char flag, byte[] req, int symAt, int total) {
		Buf b = new Buf();
		b.ascii("ll", 2).ascii(codes, 2).ascii("00", 2).ascii(codes, 16);
		int n = Math.min(127, qs.size());
		b.b(flag).b(n).b(0).b(0);
		boolean open = mk.open();
		for (int i = 0; i < n; i++) {
			Market.Snap q = qs.get(i);
			if (q.s != null) b.ascii(q.s.sym, 8); else b.write(req, symAt + 8 * i, 8);
			for (char c : codes.toCharArray()) {
				switch (c) {
					case '0' -> b.k(q.price).k(q.price - q.prev);
					case '1' -> b.k(q.prev).k(q.open);
					case '2' -> b.k(q.high).k(q.low);
					case '3' -> b.i32(q.vol).i32(q.amt);
					case '4' -> book(b, q);
					case '5' -> b.i32(q.inner).i32(q.outer);
					case '6' -> b.k(q.turn()).k(q.pe());
					case '7' -> b.i32(100).i32(open ? 1 : 0);
					case '8' -> b.i32(total >= 0 ? total : q.date).i32(q.time);
					case 'a', 'g' -> b.k(q.ratio());
					case 'b', 'h' -> b.i32(q.amt);
					case 'c', 'i' -> b.i32(q.vol);
					case 'd', 'j' -> b.k(q.turn());
					default -> { }
				}
			}
		}
		return b.toByteArray();
	}

	/** Order book hands: asks 1-5 then bids 1-5, drawn from the stock's seed and the time. */
	private static int[] bookVols(Market.Snap q) {
		int[] v = new int[10];
		if (q.s == null || q.s.isIndex()) return v;
		Random r = new Random(q.s.seed ^ q.time);
		for (int i = 0; i < 10; i++) v[i] = 1 + r.nextInt(Math.max(2, q.s.minVol * 3));
		return v;
	}

	/** Five asks (5 down to 1) then five bids (1 to 5), price and hands, around the current price. */
	private void book(Buf b, Market.Snap q) {
		int[] v = bookVols(q);
		double t = q.s == null ? 0 : q.s.tick(), bid = q.s == null || q.s.isIndex() ? 0 : Math.floor(q.price / t + 1e-6) * t;
		for (int i = 4; i >= 0; i--) b.k(bid == 0 ? 0 : bid + (i + 1) * t).i32(v[i]);
		for (int i = 0; i < 5; i++) b.k(bid == 0 ? 0 : bid - i * t).i32(v[5 + i]);
	}

	/** D: 'DQ' 'pq' zone(2) pool(4) sort key(4) page limit order 0. Rows: change %, up %, average price, swing %, turnover %, up, down, unchanged, hands, 10,000 yuan, P/E. */
	private byte[] plates(byte[] r) {
		String zone = str(r, 6, 2);
		int page = r[16] & 255, lim = r[17] & 255;
		List<Market.Snap> all = mk.rank(mk.plates(zone), str(r, 12, 4), r[18] == 'U', 0);
		List<Market.Snap> rows = all.subList(Math.min(all.size(), page * lim), Math.min(all.size(), page * lim + Math.min(lim, 127)));
		Market.Snap any = mk.snap(mk.stocks.values().iterator().next());
		Buf b = new Buf();
		b.ascii("pq", 2).ascii(zone, 2).ascii("00", 2).ascii(String.format("%04d", any.date % 10000), 4)
				.ascii(String.format("%04d", any.time / 100), 4).b(0).b(mk.open() ? 1 : 0).b('P').b(all.size()).b(rows.size()).b(0).b(0).b(0);
		for (Market.Snap q : rows)
			b.ascii(q.s.sym, 8).k(q.ratio()).k(Market.metric(q, "upr")).k(q.avg).k(q.swing()).k(q.turn())
					.i32(q.up).i32(q.down).i32(q.flat).i32(q.vol).i32(q.amt).k(q.pe());
		return b.toByteArray();
	}

	/** E: 2 blank, kind(2: dk wk mk 05 30 60), period(2), symbol(8), i32 20110201, i32 end date, i16 count, i16 2. */
	private byte[] history(byte[] r) {
		Market.Stock s = mk.stocks.get(str(r, 8, 8));
		String kind = str(r, 4, 2);
		List<Market.Bar> bars = s == null ? List.of() : mk.bars(s, kind, i32(r, 20), Math.min(u16(r, 24), 2000));
		long maxV = 0, maxA = 0;
		for (Market.Bar x : bars) { maxV = Math.max(maxV, x.v()); maxA = Math.max(maxA, x.a()); }
		int sv = 0, sa = 0;
		while (maxV / pow100(sv) > Integer.MAX_VALUE) sv++;
		while (maxA / pow100(sa) > Integer.MAX_VALUE) sa++;
		Buf b = new Buf();
		b.b(0).b(0).ascii(kind, 2).write(r, 6, 2);
		b.write(r, 8, 8);
		b.s16(bars.size()).b(sv * 10 + sa).b(0);
		for (Market.Bar x : bars)
			b.k(x.o()).k(x.c()).k(x.h()).k(x.l()).i32(x.v() / pow100(sv)).i32(x.a() / pow100(sa)).i32(x.time());
		return b.toByteArray();
	}

	private static long pow100(int e) { return (long) Math.pow(100, e); }

	/** 16 bytes, symbol at 8: today's minute points (price, cumulative hands). */
	private byte[] minute(byte[] r) {
		Market.Snap q = mk.snap(str(r, 8, 8));
		Buf b = new Buf();
		b.write(new byte[6], 0, 6);
		b.write(r, 8, 8);
		b.s16(q.n + (q.n > 119 ? 4 : 3)).b(0).b(0).k(q.prev).i32(0).k(q.price).i32(0);
		if (q.s != null) {
			double[] day = mk.day(q.s, mk.days().size() - 1);
			long cum = 0;
			for (int m = 0; m <= q.n; m++) {
				cum += (long) day[240 + m];
				b.k(day[m]).i32(cum);
				// the app's minute slots hold 11:30 as well as 13:00: the morning's last price stands there
				if (m == 119 && q.n > 119) b.k(day[m]).i32(cum);
			}
		}
		return b.toByteArray();
	}

	private List<Market.Trade> trades(byte[] r) {
		Market.Stock s = mk.stocks.get(str(r, 8, 8));
		return s == null ? List.of() : mk.trades(s);
	}

	private static String hms(int t) { return String.format(Locale.ROOT, "%02d:%02d:%02d", t / 10000, t / 100 % 100, t % 100); }

	private static String price(double p) { return String.format(Locale.ROOT, "%.3f", p).replaceAll("0$", ""); }

	/** Trade details: price_hands_B|S|M_time, newest first. */
	private byte[] details(byte[] r) {
		List<Market.Trade> l = trades(r);
		StringBuilder sb = new StringBuilder();
		for (int i = l.size() - 1; i >= Math.max(0, l.size() - 100); i--) {
			Market.Trade t = l.get(i);
			sb.append(price(t.price())).append('_').append(t.vol()).append('_').append(t.dir()).append('_').append(hms(t.time())).append('\n');
		}
		return text(r, new Buf().i32(Market.ymd(LocalDate.now())).i32(Math.min(100, l.size())), sb);
	}

	/** Price-volume rows: price_total_buy_sell hands, highest price first. */
	private byte[] priceVolume(byte[] r) {
		TreeMap<Double, long[]> rows = new TreeMap<>();
		for (Market.Trade t : trades(r)) {
			long[] v = rows.computeIfAbsent(t.price(), x -> new long[3]);
			v[0] += t.vol();
			if (t.dir() == 'B') v[1] += t.vol(); else if (t.dir() == 'S') v[2] += t.vol();
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Double, long[]> e : rows.descendingMap().entrySet())
			sb.append(price(e.getKey())).append('_').append(e.getValue()[0]).append('_').append(e.getValue()[1]).append('_').append(e.getValue()[2]).append('\n');
		return text(r, new Buf().i32(rows.size()), sb);
	}

	/** Big trades (at least twice the average size): price_hands_yuan_B|S|M_time, newest first. */
	private byte[] bigTrades(byte[] r) {
		List<Market.Trade> l = trades(r);
		double avg = l.stream().mapToLong(Market.Trade::vol).average().orElse(0);
		StringBuilder sb = new StringBuilder();
		for (int i = l.size() - 1; i >= 0; i--) {
			Market.Trade t = l.get(i);
			if (t.vol() >= 2 * avg)
				sb.append(price(t.price())).append('_').append(t.vol()).append('_').append(Math.round(t.vol() * 100 * t.price()))
						.append('_').append(t.dir()).append('_').append(hms(t.time())).append('\n');
		}
		return text(r, new Buf().i32(Market.ymd(LocalDate.now())).i32(0), sb);
	}

	/** Money flow in yuan as the app reads it (fields 0, 2, 3, 5): mainIn_mainNet_mainOut_retailIn_retailNet_retailOut. */
	private byte[] moneyFlow(byte[] r) {
		List<Market.Trade> l = trades(r);
		double avg = l.stream().mapToLong(Market.Trade::vol).average().orElse(0);
		long[] f = new long[4];
		for (Market.Trade t : l)
			if (t.dir() != 'M') f[(t.vol() >= 2 * avg ? 0 : 2) + (t.dir() == 'B' ? 0 : 1)] += Math.round(t.vol() * t.price() * 100);
		StringBuilder sb = new StringBuilder().append(f[0]).append('_').append(f[0] - f[1]).append('_').append(f[1]).append('_').append(f[2])
				.append('_').append(f[2] - f[3]).append('_').append(f[3]);
		return text(r, new Buf(), sb);
	}

	private static byte[] text(byte[] r, Buf mid, CharSequence text) {
		Buf b = new Buf();
		b.write(new byte[6], 0, 6);
		b.write(r, 8, 8);
		b.write(mid.toByteArray(), 0, mid.size());
		b.write(text.toString().getBytes(StandardCharsets.UTF_8), 0, text.toString().getBytes(StandardCharsets.UTF_8).length);
		return b.toByteArray();
	}

	/**
	 * C: 'SL' [layout] 'GZ' i32 date. The n-th lookup of a packet gets the sh, sz, then remaining records ("+ " lines)
	 * when its date is older than the list file; the reply carries today's date and a stored zlib body.
	 */
	private byte[] stockList(byte[] r, int part) {
		int date = r[4] == 'G' && r[5] == 'Z' ? i32(r, 6) : i32(r, 8);
		StringBuilder sb = new StringBuilder();
		for (Market.Stock s : mk.stocks.values()) {
			String m = s.sym.substring(0, 2);
			if (date < mk.listDate && (part == 0 ? "sh".equals(m) : part == 1 ? "sz".equals(m) : !m.matches("sh|sz")))
				sb.append("+ ").append(s.sym).append('_').append(s.name).append('_').append(s.type).append('\n');
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(Deflater.NO_COMPRESSION))) {
			d.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Buf b = new Buf();
		b.ascii("SLGZ", 4).b(0).b(part).i32(Market.ymd(LocalDate.now()));
		b.write(z.toByteArray(), 0, z.size());
		return b.toByteArray();
	}

	/** ASCII of r[p, p+n) up to the first zero byte, trimmed. */
	static String str(byte[] r, int p, int n) {
		int e = p;
		while (e < Math.min(r.length, p + n) && r[e] != 0) e++;
		return p >= e ? "" : new String(r, p, e - p, StandardCharsets.ISO_8859_1).trim();
	}

	static int u16(byte[] r, int p) { return (r[p] & 255) << 8 | r[p + 1] & 255; }

	static int i32(byte[] r, int p) { return u16(r, p) << 16 | u16(r, p + 2); }

	/** Big-endian writer. */
	static final class Buf extends ByteArrayOutputStream {
		Buf b(int v) { write(v); return this; }
		Buf s16(int v) { return b(v >> 8).b(v); }
		Buf i32(long v) { int x = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v)); return s16(x >>> 16).s16(x); }
		Buf k(double v) { return i32(Math.round(v * 1000)); }
		Buf ascii(String s, int n) {
			for (int i = 0; i < n; i++) b(i < s.length() ? s.charAt(i) : 0);
			return this;
		}
	}
}
