// Stand-in for the app's two servers on 127.0.0.1: HTTP on 8000 (accounts, trading, social, apps) and the quote socket on 8090.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {
	static final double START_CASH = 1_000_000;
	private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** Related apps: id, key, package, version, name, description, min SDK. */
	private static final String[][] APPS = {{"1", "simustock", "com.zenlato.simustock.ui", "1.1", "SimuStock", "A股模拟炒股：行情、委托、持仓、牛人榜", "21"},
			{"2", "simustockhd", "com.zenlato.simustock.hd", "1.0", "SimuStockHD", "平板版模拟炒股：行情、委托、持仓、牛人榜", "21"}};

	static final class Pos { long qty, frozen, todayBuy; double cost; LocalDate buyDay; }

	static final class User {
		final String name;
		String pass, mail;
		double cash = START_CASH;
		final Set<String> follows = new LinkedHashSet<>();
		final Map<String, Pos> pos = new TreeMap<>();
		User(String name, String pass, String mail) { this.name = name; this.pass = pass; this.mail = mail; }
	}

	static final class Order {
		int id; User user; String sym, method; double price, reserved; char side, status = 'N'; long vol; LocalDateTime time;
	}

	record Event(User user, LocalDateTime time, boolean trade, char side, String sym, long vol, double price) {}

	final Market market;
	private final HttpServer http;
	private final QuoteServer quotes;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> sessions = new HashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<Event> events = new ArrayList<>();
	public final List<String[]> feedback = new ArrayList<>();

	private StandInServer(Market market, int httpPort, int quotePort) throws IOException {
		this.market = market;
		users.put("guest", new User("guest", md5("guest"), ""));
		quotes = new QuoteServer(market, quotePort);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
		http.start();
	}

	/** Starts both listeners on 127.0.0.1 with the app's stock list found from the working folder, market always open. */
	public static StandInServer start(int httpPort, int quotePort) throws IOException {
		return start(httpPort, quotePort, Market.findList(null), true);
	}

	public static StandInServer start(int httpPort, int quotePort, Path stockList, boolean alwaysOpen) throws IOException {
		return new StandInServer(new Market(stockList, alwaysOpen), httpPort, quotePort);
	}

	public int httpPort() { return http.getAddress().getPort(); }

	public int quotePort() { return quotes.port(); }

	public void stop() throws IOException {
		http.stop(0);
		quotes.stop();
	}

	/** Args: [stock_list.txt] [--http=8000] [--quote=8090] [--real-hours]. */
	public static void main(String[] args) throws IOException {
		String list = null;
		int hp = 8000, qp = 8090;
		boolean always = true;
		for (String a : args) {
			if (a.startsWith("--http=")) hp = Integer.parseInt(a.substring(7));
			else if (a.startsWith("--quote=")) qp = Integer.parseInt(a.substring(8));
			else if (a.equals("--real-hours")) always = false;
			else list = a;
		}
		StandInServer s = start(hp, qp, Market.findList(list), always);
		System.out.println("stand-in: http 127.0.0.1:" + s.httpPort() + ", quotes 127.0.0.1:" + s.quotePort() + ", "
				+ s.market.stocks.size() + " symbols" + (always ? ", market always open" : "") + ". Ctrl-C stops.");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), q);
			if ("POST".equals(ex.getRequestMethod())) parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
			String path = ex.getRequestURI().getPath().substring(1);
			if ("download".equals(path)) { send(ex, download(q.getOrDefault("pkg", ""))); return; }
			String body;
			synchronized (this) {
				match();
				try {
					body = answer(path, q, ex);
				} catch (RuntimeException e) {
					body = "2~请求有误：" + e;
				}
			}
			send(ex, body.getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Map<String, String> q) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
	}

	/** Every answer is one line "code~payload": 0 ok, 1 needs login, 2 refused. */
	private String answer(String path, Map<String, String> q, HttpExchange ex) {
		String uname = q.getOrDefault("uname", q.getOrDefault("user", ""));
		User u = users.get(uname), me = caller(ex);
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "127.0.0.1" : host.replaceAll(":\\d+$", "");
		if ((u == null || me == null) && path.matches("get_orders|get_cancellables|get_exchanges|follow_rank|get_follow_last_op|recommend")) return "1~请先登录";
		switch (path) {
			case "servers", "new_servers": return "0~" + host + "|" + host + "|" + host;
			case "check_update": {
				String[] app = app(q.get("pname"));
				return "0~" + (app != null && newer(app[3], q.getOrDefault("pver", "0")) ? url(host, app) : "");
			}
			case "reg": {
				String pass = q.getOrDefault("pass", "");
				if (uname.isEmpty() || pass.isEmpty() || uname.matches(".*[~|^_#=].*")) return "2~用户名和密码不能为空，且不能含特殊字符";
				if (u != null) return "2~用户名已存在";
				User nu = new User(uname, pass.matches("[0-9a-f]{32}") ? pass : md5(pass), q.getOrDefault("mail", ""));
				users.put(uname, nu);
				return login(ex, nu, "注册成功");
			}
			case "login": return u != null && u.pass.equalsIgnoreCase(q.getOrDefault("pass", "")) ? login(ex, u, "登录成功") : "1~用户名或密码错误";
			case "logout":
				sessions.values().removeIf(v -> v == me);
				return "0~已注销";
			case "forgot_pass": {
				if (u == null || !u.mail.equalsIgnoreCase(q.getOrDefault("mail", ""))) return "2~用户名与邮箱不匹配";
				String pw = String.format(Locale.ROOT, "%06d", new Random().nextInt(1_000_000));
				u.pass = md5(pw);
				return "0~密码已重置为" + pw + "，请登录后修改";
			}
			case "chg_pass":
				if (u == null || !u.pass.equalsIgnoreCase(q.getOrDefault("op", ""))) return "2~原密码错误";
				if (!q.getOrDefault("np", "").matches("[0-9a-fA-F]{32}")) return "2~新密码有误";
				u.pass = q.getOrDefault("np", "").toLowerCase(Locale.ROOT);
				return "0~密码修改成功";
			case "user_money": return money(u);
			case "user_rank": return rank(u);
			case "get_hold_position": return holdings(u, false);
			case "get_sellables": return holdings(u, true);
			case "add_order": return addOrder(me, q);
			case "get_orders": return page(q, orders(u, o -> true), o -> order((Order) o, true));
			case "get_cancellables": return page(q, orders(u, o -> o.status == 'N'), o -> order((Order) o, false));
			case "get_exchanges": return page(q, events(e -> e.user == u && e.trade), e -> trade((Event) e));
			case "cancel_order": return cancel(me, q.getOrDefault("oid", ""));
			case "sum_request": return sum(q.getOrDefault("param", ""));
			case "follow", "unfollow": {
				if (me == null) return "1~请先登录";
				if (u == null || u == me) return "2~" + (u == null ? "用户不存在" : "不能关注自己");
				if (path.equals("follow")) me.follows.add(u.name); else me.follows.remove(u.name);
				return path.equals("follow") ? "0~关注成功" : "0~已取消关注";
			}
			case "get_follow_status": return me == null ? "1~请先登录" : "0~" + (u != null && me.follows.contains(u.name) ? 1 : 0);
			case "follow_rank": return page(q, ranked(x -> u.follows.contains(x.name)), x -> ratioRow((User) x));
			case "find_user": return page(q, ranked(x -> x.name.toLowerCase().contains(uname.toLowerCase())), x -> ratioRow((User) x));
			case "get_income_rank": {
				List<Object> l = ranked(x -> true);
				if ("up".equals(q.get("direction"))) java.util.Collections.reverse(l);
				return page(q, l, x -> ratioRow((User) x));
			}
			case "get_follow_last_op": return page(q, events(e -> u.follows.contains(e.user.name)), e -> {
				Event v = (Event) e;
				return v.user.name + "^" + v.user.name + " " + v.time.format(TS).substring(5, 16) + (v.trade ? " 成交" : " 委托") + (v.side == 'B' ? "买入" : "卖出")
						+ "stockname " + v.vol + "股，价格" + price(v.sym, v.price) + "^0^" + v.sym;
			});
			case "get_rk_last_op": return page(q, events(e -> e.trade == !"od".equals(q.get("type"))), e -> {
				Event v = (Event) e;
				return v.user.name + "^" + (ranked(x -> true).indexOf(v.user) + 1) + "^" + fmt(profit(v.user)) + "^" + v.time.format(TS) + "^" + v.side + "^" + v.sym;
			});
			case "recommend": return "0~我在SimuStock模拟炒股，总收益" + fmt(profit(u)) + "%，战胜了" + fmt(beats(u)) + "%的用户，快来和我一起炒股吧！";
			case "feedback":
				if (q.getOrDefault("feedback", "").isBlank()) return "2~反馈内容不能为空";
				feedback.add(new String[] {LocalDateTime.now().format(TS), uname, q.get("package_name"), q.get("version"), q.get("contact"), q.get("feedback")});
				return "0~感谢您的反馈";
			case "get_all_app3": {
				StringBuilder sb = new StringBuilder();
				for (String[] a : APPS)
					sb.append(sb.length() > 0 ? "|" : "").append(String.join("^", a[0], a[1], a[2], enc(a[3]), enc(url(host, a)), a[4], a[5],
							String.format(Locale.ROOT, "%.1fKB", download(a[2]).length / 1024.0), a[6]));
				String ver = Integer.toString(sb.toString().hashCode() & 0xffff);
				return ver.equals(q.get("list_version")) ? "0~latest" : "0~" + ver + "~" + sb;
			}
			case "get_app_detail": {
				String[] a = app(q.get("package_name"));
				if (a == null) return "2~没有该应用";
				return "0~<b>" + a[4] + " " + a[3] + "</b><br/>" + a[5] + "<br/>"
						+ (newer(a[3], q.getOrDefault("version", "0")) ? "可以更新到 " + a[3] : "已是最新版本");
			}
			default: return "2~未知请求：" + path;
		}
	}

	/** The caller by the session cookie, or by a bare user name sent in its place (follow/unfollow send the name). */
	private User caller(HttpExchange ex) {
		String c = ex.getRequestHeaders().getFirst("Cookie");
		if (c == null) return null;
		String first = c.split(";")[0].trim();
		return first.startsWith("sid=") ? sessions.get(first.substring(4)) : users.get(first);
	}

	private String login(HttpExchange ex, User u, String msg) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, u);
		ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		return "0~" + msg;
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String fmt(double v) { return String.format(Locale.ROOT, "%.2f", v); }

	private static String enc(String s) { return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8); }

	private String price(String sym, double p) {
		Market.Stock s = market.stocks.get(sym);
		return String.format(Locale.ROOT, s != null && s.tick() < 0.01 ? "%.3f" : "%.2f", p);
	}

	private static String[] app(String pkg) {
		for (String[] a : APPS) if (a[2].equals(pkg)) return a;
		return null;
	}

	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, r = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != r) return p > r;
		}
		return false;
	}

	private String url(String host, String[] app) { return "http://" + host + ":" + httpPort() + "/download?pkg=" + app[2]; }

	/** The download: a small archive naming the app and version (there is no real package to hand out here). */
	private static byte[] download(String pkg) {
		String[] a = app(pkg);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write((a == null ? "unknown package " + pkg : a[4] + " " + a[2] + " " + a[3] + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}

	// ---- accounts and trading

	private double last(String sym) { return market.snap(sym).price; }

	double assets(User u) {
		double v = funds(u);
		for (Map.Entry<String, Pos> e : u.pos.entrySet()) v += e.getValue().qty * last(e.getKey());
		return v;
	}

	/** Cash with what open buy orders hold back: the user's funds, whereas u.cash is what can be spent. */
	private double funds(User u) {
		double v = u.cash;
		for (Order o : orders) if (o.user == u && o.status == 'N') v += o.reserved;
		return v;
	}

	double profit(User u) { return (assets(u) - START_CASH) / START_CASH * 100; }

	private double beats(User u) {
		double p = profit(u);
		long lower = users.values().stream().filter(x -> profit(x) < p).count();
		return users.size() > 1 ? lower * 100.0 / (users.size() - 1) : 100;
	}

	private static long sellable(Pos p) { return p.qty - p.frozen - (LocalDate.now().equals(p.buyDay) ? p.todayBuy : 0); }

	private String money(User u) {
		if (u == null) return "1~请先登录";
		return "0~" + fmt(funds(u)) + "_" + fmt(u.cash) + "_" + fmt(assets(u));
	}

	private String rank(User u) { return u == null ? "1~请先登录" : "0~" + fmt(profit(u)) + "_" + fmt(beats(u)); }

	/** symbol_cost price_held_sellable, or for sellables symbol_cost price_sellable. */
	private String holdings(User u, boolean sellables) {
		if (u == null) return "1~请先登录";
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Pos> e : u.pos.entrySet()) {
			Pos p = e.getValue();
			if (sellables && sellable(p) <= 0) continue;
			sb.append(sb.length() > 0 ? "|" : "").append(e.getKey()).append('_').append(String.format(Locale.ROOT, "%.3f", p.cost / p.qty));
			if (!sellables) sb.append('_').append(p.qty);
			sb.append('_').append(sellable(p));
		}
		return "0~" + sb;
	}

	private String addOrder(User me, Map<String, String> q) {
		if (me == null) return "1~请先登录";
		String sym = q.getOrDefault("symbol", "").toLowerCase(Locale.ROOT);
		Market.Stock s = market.stocks.get(sym);
		char side = q.getOrDefault("direction", "B").toUpperCase().charAt(0);
		long vol;
		double price;
		Market.Snap snap = market.snap(sym);
		if (s == null || s.isIndex()) return "2~该品种不能交易";
		try {
			vol = Long.parseLong(q.getOrDefault("volume", "0").trim());
			price = "L".equals(q.get("price_method")) ? snap.price : s.round(Double.parseDouble(q.getOrDefault("price", "").trim()));
		} catch (RuntimeException e) {
			return "2~委托价格或数量有误";
		}
		if (vol <= 0 || side == 'B' && vol % 100 != 0) return "2~买入数量须为100股的整数倍";
		if (side != 'B' && side != 'S') return "2~买卖方向有误";
		if (price < s.round(snap.prev * 0.9) || price > s.round(snap.prev * 1.1)) return "2~委托价格超出涨跌幅限制";
		Pos p = me.pos.get(sym);
		if (side == 'B' && price * vol > me.cash + 1e-6) return "2~可用资金不足";
		if (side == 'S' && (p == null || sellable(p) < vol)) return "2~可卖数量不足";
		Order o = new Order();
		o.id = orders.size() + 1;
		o.user = me; o.sym = sym; o.side = side; o.vol = vol; o.price = price; o.method = q.getOrDefault("price_method", "S");
		o.time = LocalDateTime.now();
		if (side == 'B') { o.reserved = price * vol; me.cash -= o.reserved; } else p.frozen += vol;
		orders.add(o);
		events.add(new Event(me, o.time, false, side, sym, vol, price));
		if ("L".equals(o.method) && market.open()) fill(o, price); else match();
		return o.status == 'Y' ? "0~委托成功，已按" + price(sym, events.get(events.size() - 1).price) + "成交" : "0~委托已提交，等待成交";
	}

	/** Fills open orders that the price has reached while the market is open; orders of earlier days expire. */
	private void match() {
		boolean open = market.open();
		for (Order o : orders) {
			if (o.status != 'N') continue;
			if (!o.time.toLocalDate().equals(LocalDate.now())) { release(o, 'O'); continue; }
			double now = last(o.sym);
			if (open && (o.side == 'B' ? o.price >= now : o.price <= now)) fill(o, now);
		}
	}

	private void fill(Order o, double now) {
		User u = o.user;
		Pos p = u.pos.computeIfAbsent(o.sym, k -> new Pos());
		if (o.side == 'B') {
			u.cash += o.reserved - now * o.vol;
			p.qty += o.vol;
			p.cost += now * o.vol;
			p.todayBuy = (LocalDate.now().equals(p.buyDay) ? p.todayBuy : 0) + o.vol;
			p.buyDay = LocalDate.now();
		} else {
			p.frozen -= o.vol;
			p.cost -= p.cost * o.vol / p.qty;
			p.qty -= o.vol;
			u.cash += now * o.vol;
			if (p.qty == 0) u.pos.remove(o.sym);
		}
		o.reserved = 0;
		o.status = 'Y';
		events.add(new Event(u, LocalDateTime.now(), true, o.side, o.sym, o.vol, now));
	}

	private void release(Order o, char status) {
		o.status = status;
		o.user.cash += o.reserved;
		o.reserved = 0;
		Pos p = o.user.pos.get(o.sym);
		if (o.side == 'S' && p != null) p.frozen -= o.vol;
	}

	private String cancel(User me, String oid) {
		if (me == null) return "1~请先登录";
		for (Order o : orders)
			if (String.valueOf(o.id).equals(oid) && o.user == me) {
				if (o.status != 'N') return "2~该委托已" + (o.status == 'Y' ? "成交" : "结束") + "，不能撤单";
				release(o, 'C');
				return "0~撤单成功";
			}
		return "2~没有该委托";
	}

	/** id_symbol_method_price_B|S_volume_time[_status], newest first. */
	private String order(Order o, boolean status) {
		return o.id + "_" + o.sym + "_" + o.method + "_" + price(o.sym, o.price) + "_" + o.side + "_" + o.vol + "_" + o.time.format(TS) + (status ? "_" + o.status : "");
	}

	/** symbol_price_B|S_volume_time. */
	private String trade(Event e) { return e.sym + "_" + price(e.sym, e.price) + "_" + e.side + "_" + e.vol + "_" + e.time.format(TS); }

	private List<Object> orders(User u, Predicate<Order> f) {
		List<Object> l = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).user == u && f.test(orders.get(i))) l.add(orders.get(i));
		return l;
	}

	private List<Object> events(Predicate<Event> f) {
		List<Object> l = new ArrayList<>();
		for (int i = events.size() - 1; i >= 0; i--) if (f.test(events.get(i))) l.add(events.get(i));
		return l;
	}

	/** Users passing f, by total profit, best first. */
	private List<Object> ranked(Predicate<User> f) {
		List<Object> l = new ArrayList<>();
		users.values().stream().filter(f).sorted(Comparator.comparingDouble(this::profit).reversed().thenComparing(x -> x.name)).forEach(l::add);
		return l;
	}

	private String ratioRow(User x) { return x.name + "^" + fmt(profit(x)); }

	/** Page pg_num (from 0) of count records joined by '|'; "0~" when there are none. */
	private static String page(Map<String, String> q, List<Object> l, java.util.function.Function<Object, String> row) {
		int pg = Integer.parseInt(q.getOrDefault("pg_num", "0")), n = Integer.parseInt(q.getOrDefault("count", "10"));
		StringBuilder sb = new StringBuilder();
		for (int i = pg * n; i < Math.min(l.size(), pg * n + n); i++) sb.append(sb.length() > 0 ? "|" : "").append(row.apply(l.get(i)));
		return "0~" + sb;
	}

	/** POST param={"uname":..,"user_money":"","hold_position":"","user_rank":{"type":"s"}}: each asked section as key=answer, joined by '#'. */
	private String sum(String json) {
		Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"[^\"]*\"|\\{[^}]*\\})").matcher(json);
		User u = null;
		List<String> parts = new ArrayList<>();
		while (m.find()) {
			String k = m.group(1);
			if (k.equals("uname")) u = users.get(m.group(2).replace("\"", ""));
			else if (k.equals("user_money")) parts.add(k + "=" + money(u));
			else if (k.equals("hold_position")) parts.add(k + "=" + holdings(u, false));
			else if (k.equals("user_rank")) parts.add(k + "=" + rank(u));
		}
		return "0~" + String.join("#", parts);
	}
}
