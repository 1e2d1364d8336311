// Stand-in market of the app's quote server: the app's own stock list (res/raw/stock_list.txt), prices moving from a seed.
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Market {
	static final LocalDate D0 = LocalDate.of(2011, 2, 1);
	private static final LocalDateTime EPOCH = LocalDateTime.of(2011, 1, 1, 0, 0);
	/** Plate members by 6-digit code (plates are the list's type-pl records; zone = chars 2-3 of the symbol). */
	private static final String[] PLATES = {
		"plhy0001 600000 600015 600016 600036 601166 601288 601328 601398 601939 601988 000001",
		"plhy0002 600030 300059 000776 000166", "plhy0003 601318 601601 601628",
		"plhy0004 600519 000858 000568 002304 200596", "plhy0005 000333 000651 600690", "plhy0006 600028 601857",
		"plhy0007 600900 600011", "plgn0001 002594 300750 600104", "plgn0002 600519 000858 600887 000538 300015",
		"plgn0003 600585 600019 600048", "pldy0001 600000 600009 600104 600019 601328 601601 300059",
		"pldy0002 601398 601988 601939 601288 600028 601857 601088 600050 600011 601628",
		"pldy0003 000001 000002 000063 000333 000651 600004 600030 000776", "pldy0004 000858 000568"};

	static final class Stock {
		final String sym, name, type;
		final long seed;
		final double base, vol, pe0, floatHands;
		final int minVol;
		final List<Stock> members = new ArrayList<>();
		double[] closes = new double[0];

		Stock(String sym, String name, String type) {
			this.sym = sym; this.name = name; this.type = type;
			seed = sym.hashCode() * 0x9E3779B97F4A7C15L;
			Random r = new Random(seed);
			double u = r.nextDouble();
			base = switch (type) {
				case "zs" -> 1000 + 11000 * u; case "pl" -> 800 + 2200 * u; case "bg" -> 0.3 + 2.7 * u;
				case "zq" -> 95 + 35 * u; case "etf", "lof", "jj", "kj", "fj" -> 0.8 + 4.2 * u; default -> 3 + 77 * u * u; };
			vol = isIndex() ? 0.012 : "zq".equals(type) ? 0.004 : 0.022;
			minVol = (int) (("zs".equals(type) ? 200000 : "ag".equals(type) ? 300 : 50) * (0.3 + 3 * r.nextDouble()));
			floatHands = minVol * 240 / (0.005 + 0.03 * r.nextDouble());
			pe0 = "ag".equals(type) ? 6 + 50 * r.nextDouble() : 0;
		}

		boolean isIndex() { return "zs".equals(type) || "pl".equals(type); }

		double tick() { return type.matches("bg|etf|lof|jj|kj|fj") ? 0.001 : 0.01; }

		double round(double v) { return Math.round(v / tick()) * tick(); }
	}

	/** A stock's state now: prices, volume in hands (lots of 100), amount in 10,000 yuan. */
	static final class Snap {
		Stock s;
		double price, prev, open, high, low, avg, peAvg;
		long vol, amt, inner, outer;
		int date, time, n = -1, up, down, flat;

		double ratio() { return prev == 0 ? 0 : (price - prev) / prev * 100; }
		double swing() { return prev == 0 ? 0 : (high - low) / prev * 100; }
		double turn() {
			double f = s == null ? 0 : !s.members.isEmpty() ? s.members.stream().mapToDouble(m -> m.floatHands).sum() : s.isIndex() ? 0 : s.floatHands;
			return f == 0 ? 0 : vol * 100 / f;
		}
		double pe() { return s == null ? 0 : s.members.isEmpty() ? s.pe0 * price / s.base : peAvg; }
	}

	record Trade(int time, double price, long vol, char dir) {}

	/** One K-line bar: volume in hands, amount in 10,000 yuan, time in minutes since 2011-01-01. */
	record Bar(double o, double c, double h, double l, long v, long a, int time) {}

	final Map<String, Stock> stocks = new LinkedHashMap<>();
	final int listDate;
	final boolean alwaysOpen;
	private List<LocalDate> days = List.of();
	private LocalDate daysFor;

	Market(Path list, boolean alwaysOpen) throws IOException {
		this.alwaysOpen = alwaysOpen;
		for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("_");
			if (f.length >= 2) stocks.put(f[0], new Stock(f[0], f[1], f.length > 2 ? f[2] : ""));
		}
		listDate = ymd(LocalDate.ofInstant(Files.getLastModifiedTime(list).toInstant(), ZoneId.systemDefault()));
		for (String p : PLATES) {
			String[] f = p.split(" ");
			Stock plate = stocks.get(f[0]);
			for (int i = 1; plate != null && i < f.length; i++)
				for (Stock s : stocks.values()) if (!s.isIndex() && s.sym.endsWith(f[i])) plate.members.add(s);
		}
	}

	/** The list named, else the app's raw resource found from the working folder. */
	static Path findList(String arg) {
		if (arg != null) return Path.of(arg);
		for (String p : new String[] {"src/main/res/raw/stock_list.txt", "../src/main/res/raw/stock_list.txt"})
			if (Files.exists(Path.of(p))) return Path.of(p);
		throw new IllegalStateException("stock_list.txt not found; pass its path");
	}

	static int ymd(LocalDate d) { return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth(); }

	boolean tradingDay(LocalDate d) { return alwaysOpen || d.getDayOfWeek().getValue() < 6; }

	synchronized List<LocalDate> days() {
		LocalDate today = LocalDate.now();
		if (!today.equals(daysFor)) {
			List<LocalDate> l = new ArrayList<>();
			for (LocalDate d = D0; !d.isAfter(today); d = d.plusDays(1))
				if (d.getDayOfWeek().getValue() < 6 || d.equals(today) && tradingDay(d)) l.add(d);
			days = l;
			daysFor = today;
		}
		return days;
	}

	/** Session position now: minute 0..239 (9:30-11:30, 13:00-15:00) with its fraction, -1 before the open. */
	double pos() {
		LocalDateTime now = LocalDateTime.now();
		double m = now.toLocalTime().toSecondOfDay() / 60.0;
		if (!tradingDay(now.toLocalDate())) return 239;
		if (alwaysOpen) return m * 239 / 1440;
		return m < 570 ? -1 : m < 690 ? m - 570 : m < 780 ? 119 : Math.min(239, m - 660);
	}

	boolean open() {
		LocalDateTime now = LocalDateTime.now();
		double m = now.toLocalTime().toSecondOfDay() / 60.0;
		return tradingDay(now.toLocalDate()) && (alwaysOpen || m >= 570 && m < 690 || m >= 780 && m < 900);
	}

	double close(Stock s, int d) {
		synchronized (s) {
			int n = days().size();
			if (s.closes.length < n) {
				double[] c = new double[n];
				Random r = new Random(s.seed);
				c[0] = s.base;
				for (int i = 1; i < n; i++)
					c[i] = c[i - 1] * Math.exp(Math.max(-0.095, Math.min(0.095, s.vol * r.nextGaussian() - 0.01 * Math.log(c[i - 1] / s.base))));
				s.closes = c;
			}
			return s.closes[d];
		}
	}

	/** Minute prices [0..239] and minute volumes in hands [240..479] of trading day d. */
	double[] day(Stock s, int d) {
		Random r = new Random(s.seed * 31 + d);
		double prev = d > 0 ? close(s, d - 1) : s.base, lo = Math.log(prev * Math.exp(s.vol * 0.25 * r.nextGaussian()));
		double lc = Math.log(close(s, d)), sig = s.vol / Math.sqrt(240);
		double[] w = new double[240], out = new double[480];
		for (int m = 1; m < 240; m++) w[m] = w[m - 1] + r.nextGaussian();
		for (int m = 0; m < 240; m++) {
			double t = m / 239.0, p = Math.exp(lo + sig * (w[m] - t * w[239]) + t * (lc - lo));
			out[m] = s.round(s.isIndex() ? p : Math.max(prev * 0.9, Math.min(prev * 1.1, p)));
			out[240 + m] = Math.round(s.minVol * (0.3 + r.nextDouble()) * (1.6 - Math.sin(Math.PI * t)));
		}
		return out;
	}

	Snap snap(String sym) {
		Stock s = stocks.get(sym);
		return s == null ? new Snap() : snap(s);
	}

	Snap snap(Stock s) {
		List<LocalDate> ds = days();
		int d = ds.size() - 1;
		double p = pos(), f = p - Math.floor(p);
		double[] day = day(s, d);
		Snap q = new Snap();
		q.s = s;
		q.date = ymd(ds.get(d));
		q.n = p < 0 ? -1 : (int) p;
		q.price = q.open = q.high = q.low = q.prev = s.round(d > 0 ? close(s, d - 1) : s.base);
		if (q.n >= 0) {
			q.open = q.high = q.low = day[0];
			for (int m = 0; m <= q.n; m++) {
				long v = (long) day[240 + m];
				q.vol += v;
				if (m == 0 || day[m] >= day[m - 1]) q.outer += v; else q.inner += v;
				q.high = Math.max(q.high, day[m]);
				q.low = Math.min(q.low, day[m]);
			}
			q.price = q.n < 239 ? s.round(day[q.n] + (day[q.n + 1] - day[q.n]) * f) : day[239];
			if (q.n < 239) q.vol += (long) (f * day[241 + q.n]);
			q.high = Math.max(q.high, q.price);
			q.low = Math.min(q.low, q.price);
		}
		q.amt = (long) (q.vol * (s.isIndex() ? 10 : q.price) / 100);
		int sec = q.n < 0 ? 33900 : clock(q.n) + (int) (f * 60);
		q.time = sec / 3600 * 10000 + sec / 60 % 60 * 100 + sec % 60;
		if (!s.members.isEmpty()) {
			double k = s.members.size(), o = 0, h = 0, l = 0, c = 0;
			q.vol = q.amt = 0;
			for (Stock m : s.members) {
				Snap x = snap(m);
				q.vol += x.vol;
				q.amt += x.amt;
				if (x.price > x.prev) q.up++; else if (x.price < x.prev) q.down++; else q.flat++;
				o += x.open / x.prev; h += x.high / x.prev; l += x.low / x.prev; c += x.price / x.prev;
				q.avg += x.price / k;
				q.peAvg += x.pe() / k;
			}
			q.open = s.round(q.prev * o / k); q.high = s.round(q.prev * h / k); q.low = s.round(q.prev * l / k); q.price = s.round(q.prev * c / k);
		}
		return q;
	}

	/** Seconds of the day at which session minute m starts. */
	static int clock(int m) { return (m < 120 ? 570 + m : 660 + m) * 60; }

	static double metric(Snap q, String key) {
		return switch (key) {
			case "prc" -> q.s.members.isEmpty() ? q.price : q.avg; case "pc" -> q.price - q.prev; case "pcr" -> q.ratio(); case "vl" -> q.vol;
			case "to" -> q.amt; case "sw" -> q.swing(); case "chr" -> q.turn(); case "per" -> q.pe(); case "op" -> q.open;
			case "hi" -> q.high; case "lo" -> q.low; case "pcl" -> q.prev; case "up" -> q.up; case "down" -> q.down;
			case "noch" -> q.flat; case "upr" -> q.s.members.isEmpty() ? 0 : q.up * 100.0 / q.s.members.size(); default -> 0; };
	}

	/** Stocks of a market (sh, sz, hs or blank for both; pl = the members of plate "pl"+type) and of a type. */
	List<Stock> select(String market, String type) {
		if ("pl".equals(market)) {
			Stock p = stocks.get("pl" + type);
			return p == null ? new ArrayList<>() : new ArrayList<>(p.members);
		}
		List<Stock> l = new ArrayList<>();
		for (Stock s : stocks.values()) {
			String c = s.sym.substring(2);
			if ("pl".equals(s.type) || !(market.isEmpty() || "hs".equals(market) || s.sym.startsWith(market))) continue;
			if (type.isEmpty() || type.equals(s.type) || "zxb".equals(type) && "ag".equals(s.type) && c.startsWith("002")
					|| "cyb".equals(type) && "ag".equals(s.type) && c.startsWith("30")) l.add(s);
		}
		return l;
	}

	/** Plates of a zone (hy, gn, dy; al or blank = all). */
	List<Stock> plates(String zone) {
		List<Stock> l = new ArrayList<>();
		for (Stock s : stocks.values())
			if ("pl".equals(s.type) && (zone.isEmpty() || "al".equals(zone) || s.sym.startsWith(zone, 2))) l.add(s);
		return l;
	}

	List<Snap> rank(List<Stock> l, String key, boolean up, int days) {
		List<Snap> qs = new ArrayList<>();
		for (Stock s : l) qs.add(over(snap(s), days));
		Comparator<Snap> c = "smb".equals(key) ? Comparator.comparing(q -> q.s.sym)
				: Comparator.<Snap>comparingDouble(q -> metric(q, key)).thenComparing(q -> q.s.sym);
		qs.sort(up ? c : c.reversed());
		return qs;
	}

	/** Turns today's snap into one over the last n trading days (n > 1): previous close before them, volume and amount summed. */
	Snap over(Snap q, int n) {
		int last = days().size() - 1;
		for (int d = Math.max(0, last - n + 1); d < last; d++) {
			double[] day = day(q.s, d);
			long v = 0;
			for (int m = 240; m < 480; m++) v += (long) day[m];
			q.vol += v;
			q.amt += (long) (v * (q.s.isIndex() ? 10 : close(q.s, d)) / 100);
		}
		if (n > 1) q.prev = close(q.s, Math.max(0, last - n));
		return q;
	}

	/** Today's trades so far, three per minute, oldest first. */
	List<Trade> trades(Stock s) {
		Snap q = snap(s);
		double[] day = day(s, days().size() - 1);
		List<Trade> l = new ArrayList<>();
		double last = q.prev;
		for (int m = 0; m <= q.n; m++) {
			Random r = new Random(s.seed ^ m * 7919L ^ q.date);
			long left = (long) day[240 + m];
			for (int k = 0; k < 3 && left > 0; k++) {
				long v = k == 2 ? left : Math.max(1, (long) (left * r.nextDouble() * 0.6));
				left -= v;
				double p = m == 0 ? day[0] : s.round(day[m - 1] + (day[m] - day[m - 1]) * (k + 1) / 3);
				int sec = clock(m) + k * 20 + r.nextInt(20);
				l.add(new Trade(sec / 3600 * 10000 + sec / 60 % 60 * 100 + sec % 60, p, v, p > last ? 'B' : p < last ? 'S' : 'M'));
				last = p;
			}
		}
		return l;
	}

	/** Up to count bars of kind dk/wk/mk (ending before the bar holding date end, or now) or 05/30/60 minutes, oldest first. */
	List<Bar> bars(Stock s, String kind, int end, int count) {
		List<LocalDate> ds = days();
		Snap q = snap(s);
		int last = ds.size() - (q.n < 0 ? 2 : 1);
		List<Bar> out = new ArrayList<>();
		if (kind.matches("05|30|60")) {
			int k = Integer.parseInt(kind);
			for (int d = last; d >= 0 && out.size() < count; d--) {
				double[] day = day(s, d);
				int upto = d == ds.size() - 1 ? q.n : 239;
				for (int b = upto / k; b >= 0 && out.size() < count; b--) {
					int to = Math.min(upto, b * k + k - 1);
					out.add(0, bar(s, day, b * k, to, ds.get(d), clock(to) / 60 + 1));
				}
			}
			return out;
		}
		LocalDate endDay = end <= 20110203 ? null : LocalDate.of(end / 10000, end / 100 % 100, end % 100);
		boolean scroll = endDay != null && ymd(endDay) < q.date;
		TreeMap<Integer, List<Bar>> groups = new TreeMap<>();
		for (int d = last; d >= 0; d--) {
			int key = key(ds.get(d), kind);
			if (scroll && key >= key(endDay, kind)) continue;
			if (!groups.containsKey(key) && groups.size() == count) break;
			double[] day = day(s, d);
			groups.computeIfAbsent(key, x -> new ArrayList<>()).add(0, bar(s, day, 0, d == ds.size() - 1 ? q.n : 239, ds.get(d), 900));
		}
		for (List<Bar> g : groups.values()) {
			double h = 0, l = Double.MAX_VALUE;
			long v = 0, a = 0;
			for (Bar b : g) { h = Math.max(h, b.h); l = Math.min(l, b.l); v += b.v; a += b.a; }
			out.add(new Bar(g.get(0).o, g.get(g.size() - 1).c, h, l, v, a, g.get(g.size() - 1).time));
		}
		return out;
	}

	private static int key(LocalDate d, String kind) {
		return "wk".equals(kind) ? ymd(d.with(DayOfWeek.MONDAY)) : "mk".equals(kind) ? ymd(d) / 100 : ymd(d);
	}

	private Bar bar(Stock s, double[] day, int from, int to, LocalDate date, int minuteOfDay) {
		double h = 0, l = Double.MAX_VALUE;
		long v = 0;
		for (int m = from; m <= to; m++) { h = Math.max(h, day[m]); l = Math.min(l, day[m]); v += (long) day[240 + m]; }
		int t = (int) ChronoUnit.MINUTES.between(EPOCH, date.atStartOfDay()) + minuteOfDay;
		return new Bar(day[from], day[to], h, l, v, (long) (v * (s.isIndex() ? 10 : day[to]) / 100), t);
	}
}
