// Stand-in for the exchange's data server (not the real one): answers, on loopback, each endpoint
// that the client requests (reference files, live feed, tick files, charts, history, saved alerts
// and reports) in the form the client's own parsers read, built from the small data files in
// stubs/data. Its market is a seeded random walk that moves as the wall clock runs: each contract
// trades from its base price, every day is bridged from the previous close to that day's close, so
// history, tick files, charts and the live feed agree. Dates come from its own clock: the trade date
// is today (weekdays plus today are trade days) and the session is mapped onto the whole day, so the
// market moves at any hour: wall 00:00-09:00 runs as 06:00-09:00 (three wall seconds to one market
// second) and wall 09:00-24:00 as itself. The feature file is served empty (unpaid). JDK only.
// Run: java stubs/DataServer.java <port> [dataDir]   (dataDir defaults to stubs/data)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class DataServer {

	static final long SEED = 20240603L;
	static final int DAY = 86400;
	static final long T80 = LocalDate.of(1980, 1, 1).toEpochDay();

	static final class Com { int token, ent, base, tick, lot, expDay, step, strikes, oi; String name, display, cat; double vol; }
	static final class Idx { String hcode, name; int token, pos, base; List<Com> parts = new ArrayList<>(); }
	static final class Series { int token, rank, strike, gap, no; char kind; boolean call; Com com; LocalDate exp; Series u, a, b; }
	static final class Ticks { int n, prevClose, prevOI; int[] w, px, qty, cum, oi, hi, lo; long[] val;
		int count(int nowW) { int l = 0, h = n; while (l < h) { int m = (l + h) >>> 1; if (w[m] <= nowW) l = m + 1; else h = m; } return l; }
		int priceAt(int t) { int k = count(t); return k == 0 ? prevClose : px[k - 1]; } }

	static final List<Com> coms = new ArrayList<>();
	static final List<Idx> idxs = new ArrayList<>();
	static final List<String[]> spreads = new ArrayList<>(), research = new ArrayList<>();
	static final List<String> refurls = new ArrayList<>();
	static final Map<String, String> store = new ConcurrentHashMap<>();
	static final Map<Long, Double> spots = new ConcurrentHashMap<>();
	static final Map<String, Object> cache = new LinkedHashMap<>(64, 0.75f, true) {
		protected boolean removeEldestEntry(Map.Entry<String, Object> e) { return size() > 300; } };
	static volatile Day day;

	public static void main(String[] args) throws Exception {
		java.nio.file.Path dir = java.nio.file.Path.of(args.length > 1 ? args[1] : "stubs/data");
		for (String[] f : rows(dir.resolve("commodities.txt"), "\t")) {
			Com c = new Com();
			c.token = i(f[0]); c.name = f[1]; c.display = f[2]; c.cat = f[3]; c.ent = i(f[4]); c.base = i(f[5]);
			c.tick = i(f[6]); c.lot = i(f[7]); c.expDay = i(f[8]); c.vol = i(f[9]) / 100.0; c.step = i(f[10]);
			c.strikes = i(f[11]); c.oi = i(f[12]);
			coms.add(c);
		}
		for (String[] f : rows(dir.resolve("indices.txt"), "\t")) {
			Idx x = new Idx();
			x.hcode = f[0]; x.name = f[1]; x.token = i(f[2]); x.pos = i(f[3]); x.base = i(f[4]);
			for (String n : f[5].split(";")) x.parts.add(com(n));
			idxs.add(x);
		}
		spreads.addAll(rows(dir.resolve("spreads.txt"), "\t"));
		research.addAll(rows(dir.resolve("research.txt"), "\t"));
		for (String[] f : rows(dir.resolve("refurls.txt"), "\n")) refurls.add(f[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 64);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.createContext("/", DataServer::handle);
		today(LocalDate.now());
		server.start();
		System.out.println("DataServer listening on 127.0.0.1:" + args[0]);
	}

	static List<String[]> rows(java.nio.file.Path p, String sep) throws IOException {
		List<String[]> l = new ArrayList<>();
		for (String s : Files.readAllLines(p)) if (!s.isBlank() && !s.startsWith("#")) l.add(s.split(sep));
		return l;
	}

	static int i(String s) { return Integer.parseInt(s.trim()); }

	static Com com(String name) { for (Com c : coms) if (c.name.equals(name)) return c; throw new IllegalArgumentException(name); }

	// ---------------------------------------------------------------- dates and prices

	static boolean tradeDay(LocalDate d) {
		return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY || d.equals(LocalDate.now());
	}

	static LocalDate prevTD(LocalDate d) { do d = d.minusDays(1); while (!tradeDay(d)); return d; }

	static int ymd(LocalDate d) { return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth(); }

	static long t80(LocalDate d) { return (d.toEpochDay() - T80) * DAY; }

	/** Seconds since 06:00 of the market for wall second w of the day. */
	static int mkt(int w) { return w < 32400 ? w / 3 : w - 21600; }

	static String hhmm(int w, boolean secs) {
		int t = 21600 + mkt(w);
		String s = String.format("%02d%02d", t / 3600, t / 60 % 60);
		return secs ? s + String.format("%02d", t % 60) : s;
	}

	/** The first three monthly expiries after d: the last weekday on or before the expiry day. */
	static LocalDate[] expiries(Com c, LocalDate d) {
		LocalDate[] e = new LocalDate[3];
		LocalDate m = d.withDayOfMonth(1);
		for (int k = 0; k < 3; m = m.plusMonths(1)) {
			LocalDate x = m.withDayOfMonth(c.expDay);
			while (x.getDayOfWeek() == DayOfWeek.SATURDAY || x.getDayOfWeek() == DayOfWeek.SUNDAY) x = x.minusDays(1);
			if (x.isAfter(d)) e[k++] = x;
		}
		return e;
	}

	static SplittableRandom rng(long a, long b) { return new SplittableRandom(SEED * 31 + a * 1_000_003L + b); }

	/** Commodity spot: base price times a mean-reverting walk of the calendar day. */
	static double spot(Com c, LocalDate d) {
		long day = d.toEpochDay();
		return spots.computeIfAbsent(c.token * 100_000L + day, k -> {
			double x = 0, f = 1;
			for (int j = 0; j < 60; j++, f *= 0.95) x += f * rng(c.token, day - j).nextGaussian() * 0.012;
			return c.base * Math.exp(x);
		});
	}

	static int round(double v, int tick) { return (int) Math.round(v / tick) * tick; }

	/** Close of the contract expiring exp on day d: spot plus carry to expiry. */
	static int fclose(Com c, LocalDate exp, LocalDate d) {
		double own = 0.003 * rng(c.token * 7L + exp.toEpochDay(), d.toEpochDay() + 99).nextGaussian();
		return round(spot(c, d) * (1 + own + 0.06 * (exp.toEpochDay() - d.toEpochDay()) / 365), c.tick);
	}

	/** Open, high, low, close, volume, oi of a contract on a past day. */
	static int[] ohlc(Com c, LocalDate exp, int rank, LocalDate d) {
		int o = fclose(c, exp, prevTD(d)), cl = fclose(c, exp, d);
		SplittableRandom r = rng(c.token * 7L + exp.toEpochDay(), d.toEpochDay());
		int h = round(Math.max(o, cl) * (1.005 + 0.01 * r.nextDouble()), c.tick);
		int l = round(Math.min(o, cl) * (0.995 - 0.01 * r.nextDouble()), c.tick);
		return new int[] { o, h, l, cl, (2000 + r.nextInt(3000)) / rank, (int) (c.oi * (0.9 + 0.2 * r.nextDouble())) / rank };
	}

	static int[] near(Com c, LocalDate d) { return ohlc(c, expiries(c, d)[0], 1, d); }

	static int[] index(Idx x, LocalDate d) {
		double o = 0, h = 0, l = 0, cl = 0;
		for (Com c : x.parts) {
			int[] v = near(c, d);
			o += v[0] / (double) c.base; h += v[1] / (double) c.base; l += v[2] / (double) c.base; cl += v[3] / (double) c.base;
		}
		int n = x.parts.size();
		return new int[] { (int) (x.base * o / n), (int) (x.base * h / n), (int) (x.base * l / n), (int) (x.base * cl / n), 0, 0 };
	}

	// Black-76 with no interest: price (option or delta, gamma, vega, theta) in rupees.
	static double ncdf(double x) {
		double t = 1 / (1 + 0.2316419 * Math.abs(x));
		double y = 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI)
				* t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
		return x >= 0 ? y : 1 - y;
	}

	static double[] b76(Series s, double f, LocalDate d, int w) {
		double k = s.strike / 100.0, v = s.com.vol;
		double t = Math.max((s.exp.toEpochDay() - d.toEpochDay() + (DAY - w) / (double) DAY) / 365, 1 / 8760.0);
		double sq = v * Math.sqrt(t), d1 = (Math.log(f / k) + sq * sq / 2) / sq, d2 = d1 - sq;
		double pdf = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
		double price = s.call ? f * ncdf(d1) - k * ncdf(d2) : k * ncdf(-d2) - f * ncdf(-d1);
		return new double[] { price, s.call ? ncdf(d1) : ncdf(d1) - 1, pdf / (f * sq), f * pdf * Math.sqrt(t) / 100,
				-f * pdf * v / (2 * Math.sqrt(t)) / 365, -t * price / 100 };
	}

	static int opx(Series s, int fut, LocalDate d, int w) { return Math.max(5, round(b76(s, fut / 100.0, d, w)[0] * 100, 5)); }

	// ---------------------------------------------------------------- the day: contracts and trades

	static final class Day {
		final LocalDate date, prev;
		final List<Series> list = new ArrayList<>();
		final Map<Integer, Series> byToken = new HashMap<>();
		long[] merged;

		Day(LocalDate d) {
			date = d;
			prev = prevTD(d);
			for (Com c : coms) {
				LocalDate[] e = expiries(c, d);
				for (int k = 0; k < 3; k++) add(ser('F', c.token * 10 + k + 1, c, e[k], k + 1, 6));
			}
			for (Com c : coms) {
				if (c.strikes == 0) continue;
				Series u = byToken.get(c.token * 10 + 1);
				int atm = round(fclose(c, u.exp, prev), c.step);
				for (int j = -c.strikes, n = 0; j <= c.strikes; j++)
					for (int cp = 0; cp < 2; cp++) {
						Series s = ser('O', c.token * 100 + n++, c, u.exp, 1, 24);
						s.u = u; s.strike = atm + j * c.step; s.call = cp == 0;
						add(s);
					}
			}
			for (String[] f : spreads) {
				Series a = byToken.get(com(f[1]).token * 10 + i(f[2])), b = byToken.get(com(f[3]).token * 10 + i(f[4]));
				Series s = ser('S', i(f[0]), a.com, a.exp, 1, 12);
				s.a = a; s.b = b;
				add(s);
			}
			List<Long> keys = new ArrayList<>();
			for (Series s : list) {
				Ticks p = ticks(s, d);
				for (int j = 0; j < p.n; j++) keys.add((long) p.w[j] << 32 | (long) s.no << 20 | j);
			}
			merged = keys.stream().mapToLong(Long::longValue).sorted().toArray();
		}

		Series ser(char kind, int token, Com c, LocalDate exp, int rank, int gap) {
			Series s = new Series();
			s.kind = kind; s.token = token; s.com = c; s.exp = exp; s.rank = rank; s.gap = gap;
			return s;
		}

		void add(Series s) { s.no = list.size(); list.add(s); byToken.put(s.token, s); }
	}

	static Day today(LocalDate d) {
		Day x = day;
		if (x == null || !x.date.equals(d)) synchronized (DataServer.class) {
			x = day;
			if (x == null || !x.date.equals(d)) day = x = new Day(d);
		}
		return x;
	}

	static Ticks ticks(Series s, LocalDate d) {
		String key = s.token + "@" + d + "@" + s.exp;
		synchronized (cache) { if (cache.get(key) instanceof Ticks p) return p; }
		Ticks p = build(s, d);
		synchronized (cache) { cache.put(key, p); }
		return p;
	}

	static int prevClose(Series s, LocalDate d) {
		LocalDate pd = prevTD(d);
		return switch (s.kind) {
			case 'F' -> fclose(s.com, s.exp, pd);
			case 'O' -> opx(s, fclose(s.com, s.exp, pd), pd, DAY);
			default -> prevClose(s.b, d) - prevClose(s.a, d);
		};
	}

	/**
	 * The whole day's trades of a contract, at least three wall seconds apart. Futures bridge the
	 * previous close to the day's close, within the day's high and low, trading at bid or ask.
	 */
	static Ticks build(Series s, LocalDate d) {
		SplittableRandom r = rng(s.token, d.toEpochDay());
		Ticks p = new Ticks();
		int[] w = new int[DAY / 3 + 1];
		int n = 0;
		for (int t = r.nextInt(3); t < DAY; t += 3 + r.nextInt(s.gap)) w[n++] = t;
		p.n = n; p.w = Arrays.copyOf(w, n);
		p.px = new int[n]; p.qty = new int[n]; p.cum = new int[n]; p.oi = new int[n]; p.hi = new int[n]; p.lo = new int[n];
		p.val = new long[n];
		p.prevClose = prevClose(s, d);
		p.prevOI = s.kind == 'S' ? 0 : (int) (s.com.oi * (0.9 + 0.2 * rng(s.token, d.toEpochDay() - 1).nextDouble()) / (s.kind == 'O' ? 20 : s.rank));
		if (s.kind == 'F') {
			int[] hl = ohlc(s.com, s.exp, s.rank, d);
			double sum = 0, sg = p.prevClose * 0.00003;
			double[] S = new double[n];
			for (int j = 0; j < n; j++) S[j] = sum += r.nextGaussian();
			for (int j = 0; j < n; j++) {
				double f = (j + 1.0) / n, v = p.prevClose + (hl[3] - p.prevClose) * f + sg * (S[j] - sum * f);
				p.px[j] = Math.min(hl[1], Math.max(hl[2], round(v, s.com.tick) + (r.nextBoolean() ? s.com.tick : 0)));
			}
		} else if (s.kind == 'O') {
			Ticks u = ticks(s.u, d);
			for (int j = 0; j < n; j++) p.px[j] = opx(s, u.priceAt(w[j]), d, w[j]);
		} else {
			Ticks a = ticks(s.a, d), b = ticks(s.b, d);
			for (int j = 0; j < n; j++) p.px[j] = b.priceAt(w[j]) - a.priceAt(w[j]);
		}
		for (int j = 0, cum = 0, oi = p.prevOI; j < n; j++) {
			p.qty[j] = 1 + r.nextInt(s.kind == 'F' ? 10 : 20);
			p.cum[j] = cum += p.qty[j];
			if (s.kind != 'S') p.oi[j] = oi = Math.max(1, oi + (r.nextInt(3) - 1) * p.qty[j]);
			p.val[j] = (j > 0 ? p.val[j - 1] : 0) + (long) p.px[j] * p.qty[j];
			p.hi[j] = j > 0 ? Math.max(p.hi[j - 1], p.px[j]) : p.px[j];
			p.lo[j] = j > 0 ? Math.min(p.lo[j - 1], p.px[j]) : p.px[j];
		}
		return p;
	}

	/** An index every wall second of a day, from the near futures of its commodities. */
	static int[] grid(Idx x, LocalDate d) {
		String key = "I" + x.token + "@" + d;
		synchronized (cache) { if (cache.get(key) instanceof int[] g) return g; }
		Day t = today(LocalDate.now());
		int[] g = new int[DAY];
		double[] part = new double[DAY];
		for (Com c : x.parts) {
			Ticks p = ticks(t.byToken.get(c.token * 10 + 1), d);
			for (int w = 0, k = 0, px = p.prevClose; w < DAY; w++) {
				while (k < p.n && p.w[k] <= w) px = p.px[k++];
				part[w] += px / (double) c.base;
			}
		}
		for (int w = 0; w < DAY; w++) g[w] = (int) Math.round(x.base * part[w] / x.parts.size());
		synchronized (cache) { cache.put(key, g); }
		return g;
	}

	static int idxPrev(Idx x, LocalDate d) { return index(x, prevTD(d))[3]; }

	// ---------------------------------------------------------------- HTTP

	static void handle(HttpExchange ex) throws IOException {
		byte[] out;
		int code = 200;
		try {
			java.net.URI u = ex.getRequestURI();
			String path = (u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath();
			path = path.replace("%5C", "/").replace("%5c", "/").replace('\\', '/');
			path = path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
			String q = ex.getRequestURI().getRawQuery();
			byte[] body = ex.getRequestBody().readAllBytes();
			String cmd = q != null && q.contains("cmd=") ? q.substring(q.indexOf("cmd=") + 4) : "";
			String bodyText = new String(body, StandardCharsets.UTF_8);
			if (cmd.isEmpty() && !bodyText.isEmpty() && !path.endsWith("rp.aspx"))
				cmd = bodyText.startsWith("cmd=") ? URLDecoder.decode(bodyText.substring(4), StandardCharsets.UTF_8) : bodyText;
			LocalDateTime now = LocalDateTime.now();
			Day d = today(now.toLocalDate());
			int w = now.toLocalTime().toSecondOfDay();
			Object r = route(path, q == null ? "" : q, cmd, bodyText, d, w, ex.getRequestHeaders().getFirst("Host"));
			if (r == null) { code = 404; out = new byte[0]; }
			else out = r instanceof byte[] b ? b : text((List<?>) r);
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", code == 200 ? "text/plain" : "text/html");
		if (ex.getRequestMethod().equals("HEAD")) { ex.sendResponseHeaders(code, -1); ex.close(); return; }
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		if (out.length > 0) ex.getResponseBody().write(out);
		ex.close();
	}

	static byte[] text(List<?> lines) {
		StringBuilder sb = new StringBuilder();
		for (Object l : lines) sb.append(l).append('\n');
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	static String param(String q, String name) {
		for (String kv : q.split("[&?]")) if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
		return "";
	}

	static Object route(String path, String q, String cmd, String body, Day d, int w, String host) {
		String[] seg = path.substring(1).split("/");
		switch (path) {
			case "/": return List.of("ok");
			case "/nxdfh/rf.aspx": return reference(cmd.toUpperCase(Locale.ROOT), d);
			case "/nxd/res/nxsym.txt": return reference("NXSYM", d);
			case "/nxd/res/nxdidx.txt": {
				List<String> l = new ArrayList<>(List.of("# hcode,name,token,position"));
				for (Idx x : idxs) l.add(x.hcode + "," + x.name + "," + x.token + "," + x.pos);
				return l;
			}
			case "/nxd/res/eodidx.txt": {
				List<String> l = new ArrayList<>();
				for (Idx x : idxs) { int[] v = index(x, d.prev); l.add(x.name + "," + ymd(d.prev) + "," + v[0] + "," + v[1] + "," + v[2] + "," + v[3] + ",0,0"); }
				return l;
			}
			case "/nxd/ptd.aspx": {
				int n = Math.max(1, param(q, "n").isEmpty() ? 30 : i(param(q, "n")));
				List<String> l = new ArrayList<>();
				for (LocalDate x = d.date; l.size() < n; x = prevTD(x)) l.add("" + ymd(x));
				return l;
			}
			case "/nxd/res/cal.txt": {
				List<String> l = new ArrayList<>();
				for (LocalDate x = d.date.minusDays(400); x.isBefore(d.date.plusDays(400)); x = x.plusDays(1)) if (tradeDay(x)) l.add("" + ymd(x));
				return l;
			}
			case "/nxd/res/nfm.txt": return List.of();
			case "/eodreports/eodreports2.txt": return eodReports(d);
			case "/nxdfh/res/ncdexrefurls.txt": {
				List<String> l = new ArrayList<>();
				for (String s : refurls) l.add(s.replace("{host}", host == null ? "127.0.0.1" : host));
				return l;
			}
			case "/nxd/resnew/wsurl.txt": return List.of("http://" + host + "/");
			case "/xpro/data/ltd.txt": return List.of("" + ymd(d.prev)); // the last day of the history files
			case "/nxdls/res/liqschedulerflag.txt": return List.of("0");
			case "/nxdls/otd.aspx": return liquidity(d, w, i(param(q, "token")));
			case "/nxd/ds.aspx", "/nxd/dds.aspx": return cmd.startsWith("CI") ? trades(cmd, d, w) : feed(cmd, d, w);
			case "/nxd/ads.aspx", "/nxd/dads.aspx": return charts(cmd, d, w);
			case "/nxd/rp.aspx": store.put(URLDecoder.decode(cmd, StandardCharsets.UTF_8), body); return List.of();
			case "/nxd/rg.aspx": {
				String v = store.get(URLDecoder.decode(cmd, StandardCharsets.UTF_8));
				return v == null ? List.of() : v.getBytes(StandardCharsets.UTF_8);
			}
			case "/research_reports/rcfolders.txt":
				return research.stream().map(f -> f[0]).distinct().toList();
		}
		if (seg.length == 4 && path.startsWith("/nxd/tl/")) return tickFile(d, w, seg[2], seg[3].replace(".txt", ""));
		if (seg.length == 4 && path.startsWith("/nxd/res/d/")) return history(seg[3].replace(".txt", ""), 0, d);
		if (seg.length == 4 && path.startsWith("/nxd/res/sdh/")) return spreadHistory(seg[3].replace(".txt", ""), d);
		if (seg.length == 3 && seg[0].equals("research_reports")) {
			List<String> l = new ArrayList<>();
			for (String[] f : research) if (f[0].equalsIgnoreCase(seg[1]))
				if (seg[2].equals("rcreports.txt")) l.add(f[1]);
				else if (seg[2].equalsIgnoreCase(f[1])) return report(f, d);
			return l.isEmpty() ? null : l;
		}
		return null;
	}

	// ---------------------------------------------------------------- reference files

	static List<String> reference(String cmd, Day d) {
		List<String> l = new ArrayList<>();
		switch (cmd) {
			case "NCAT" -> {
				Map<String, String> cats = new LinkedHashMap<>();
				for (Com c : coms) cats.merge(c.ent + "\t" + c.cat, c.name, (a, b) -> a + ";" + b);
				cats.forEach((k, v) -> l.add(k + ";" + v));
			}
			case "NXSYM" -> {
				for (Com c : coms) l.add("C\t" + c.token + "\t" + c.name);
				for (Series s : d.list) {
					if (s.kind == 'S') continue;
					int base = prevClose(s, d.date), lo = Math.max(5, round(base * 0.9, s.kind == 'O' ? 5 : s.com.tick)), hi = round(base * 1.1, s.kind == 'O' ? 5 : s.com.tick);
					String tail = "\t" + lo + "\t" + hi + "\t" + base + "\t" + s.com.lot;
					if (s.kind == 'F') l.add("F\t" + s.token + "\t" + s.com.token + "\t" + ymd(s.exp) + "\t0\t0" + tail);
					else l.add("O\t" + s.token + "\t" + s.u.token + "\t" + ymd(s.exp) + "\t" + s.strike + "\t" + (s.call ? "CE" : "PE") + tail
							+ "\t" + s.com.name + " " + ymd(s.exp) + " " + s.strike / 100 + " " + (s.call ? "CE" : "PE"));
				}
			}
			case "NMAP" -> { for (Com c : coms) l.add(c.name + "\t" + c.display); }
			case "NXND" -> { for (Series s : d.list) l.add(s.token + "\t" + s.com.lot + "\t100"); }
			case "HL" -> {
				for (Com c : coms) {
					int hi = 0, lo = Integer.MAX_VALUE;
					for (LocalDate x = d.prev; x.isAfter(d.date.minusYears(3)); x = prevTD(x)) { int[] v = near(c, x); hi = Math.max(hi, v[1]); lo = Math.min(lo, v[2]); }
					for (int k = 1; k <= 3; k++) l.add(c.token + "-" + k + "," + dec(hi) + "," + dec(lo));
				}
			}
			case "EOD" -> {
				for (Series s : d.list) {
					if (s.kind == 'S') continue;
					int[] v = ohlc(s.com, s.exp, s.rank, d.prev);
					if (s.kind == 'O') {
						int a = opx(s, v[1], d.prev, DAY), b = opx(s, v[2], d.prev, DAY);
						v = new int[] { opx(s, v[0], d.prev, 0), Math.max(a, b), Math.min(a, b), opx(s, v[3], d.prev, DAY), v[4] / 4, v[5] / 20 };
					}
					l.add(ymd(d.prev) + "," + s.token + "," + v[0] + "," + v[1] + "," + v[2] + "," + v[3] + "," + v[4] + "," + v[5]);
				}
			}
			default -> { return null; }
		}
		return l;
	}

	static String dec(long v) { return (v < 0 ? "-" : "") + Math.abs(v) / 100 + "." + String.format("%02d", Math.abs(v) % 100); }

	/** Near-futures daily rows of a commodity, newest first, for up to n trade days before today. */
	static List<int[]> daily(Com c, Day d, int n) {
		List<int[]> l = new ArrayList<>();
		for (LocalDate x = d.prev; l.size() < n; x = prevTD(x)) l.add(near(c, x));
		return l;
	}

	static List<String> eodReports(Day d) {
		List<String> l = new ArrayList<>(List.of("" + ymd(d.prev)));
		for (Com c : coms) {
			List<int[]> v = daily(c, d, 260);
			double last = v.get(0)[3], yh = 0, yl = Double.MAX_VALUE, avg = 0;
			for (int[] x : v.subList(0, 252)) { yh = Math.max(yh, x[1]); yl = Math.min(yl, x[2]); }
			for (int[] x : v.subList(0, 20)) avg += x[4] / 20.0;
			double h = v.get(0)[1], lo = v.get(0)[2], pp = (h + lo + last) / 3, y1 = v.get(251)[3];
			double[] f = { last, yh, yl, avg * 100, v.get(0)[4] * 100, 150, 2 * pp - lo, pp + h - lo, 2 * pp - h, pp - h + lo, y1,
					(last - y1) / y1 * 10000, yh, (yh - last) / yh * 10000, 0, 0, 0, 0, 0, 0, 0, 0, v.get(7)[3], v.get(5)[3], v.get(2)[3],
					v.get(0)[5] * 100, v.get(2)[5] * 100 };
			int[] spans = { 1, 5, 21, 63 };
			for (int k = 0; k < 4; k++) {
				double mh = 0, ml = Double.MAX_VALUE;
				for (int[] x : v.subList(0, spans[k])) { mh = Math.max(mh, x[1]); ml = Math.min(ml, x[2]); }
				f[14 + k] = mh; f[18 + k] = ml;
			}
			StringBuilder sb = new StringBuilder(c.name);
			for (int k = 0; k < f.length; k++) sb.append(',').append(dec(Math.round(f[k])));
			l.add(sb.toString());
		}
		return l;
	}

	static List<String> report(String[] f, Day d) {
		Com c = com(f[2]);
		List<int[]> v = daily(c, d, i(f[3]) + 1);
		int last = v.get(0)[3], before = v.get(v.size() - 1)[3], hi = 0, lo = Integer.MAX_VALUE;
		for (int[] x : v.subList(0, v.size() - 1)) { hi = Math.max(hi, x[1]); lo = Math.min(lo, x[2]); }
		return List.of(c.display + " report, " + f[0] + ", " + ymd(d.prev),
				"Near futures close " + dec(last) + " against " + dec(before) + " " + f[3] + " trade day(s) before ("
						+ String.format(Locale.ROOT, "%+.2f%%", (last - before) * 100.0 / before) + ").",
				"Range over the period: high " + dec(hi) + ", low " + dec(lo) + ".");
	}

	// ---------------------------------------------------------------- history files

	static String enc(long v, int len) {
		char[] c = new char[len];
		for (int k = len - 1; k >= 0; k--, v >>>= 6) {
			int x = (int) (v & 63);
			c[k] = x < 26 ? (char) ('A' + x) : x < 52 ? (char) ('a' + x - 26) : x < 62 ? (char) ('0' + x - 52) : x == 62 ? '$' : '.';
		}
		return new String(c);
	}

	static String row(int exp, LocalDate d, int[] v) {
		return "D" + enc(exp - 20000000, 4) + enc(t80(d), 6) + enc(v[0], 4) + enc(v[1], 4) + enc(v[2], 4) + enc(v[3], 4) + enc(v[4], 6) + enc(v[5], 6);
	}

	/** Daily rows (39 characters) of a commodity (all its futures), one future, or an index; oldest first. */
	static List<String> history(String id, int from, Day d) {
		List<String> l = new ArrayList<>();
		Idx ix = null;
		for (Idx x : idxs) if (x.hcode.equalsIgnoreCase(id)) ix = x;
		Com c = null;
		Series fut = null;
		if (ix == null) {
			int t = i(id);
			for (Com x : coms) if (x.token == t) c = x;
			fut = d.byToken.get(t);
			if (fut != null && fut.kind == 'F') c = fut.com; else fut = null;
			if (c == null) return null;
		}
		List<LocalDate> days = new ArrayList<>();
		for (LocalDate x = d.prev; x.isAfter(d.date.minusYears(3)); x = prevTD(x)) days.add(0, x);
		for (LocalDate x : days) {
			if (ix != null) { l.add(row(20000000, x, index(ix, x))); continue; } // no expiry: CIndex charts "#20000000"
			LocalDate[] e = expiries(c, x);
			for (int k = 0; k < 3; k++) if (fut == null || e[k].equals(fut.exp)) l.add(row(ymd(e[k]), x, ohlc(c, e[k], k + 1, x)));
		}
		return from >= l.size() ? List.of() : l.subList(from, l.size());
	}

	static List<String> spreadHistory(String legs, Day d) {
		String[] t = legs.split("-");
		Series a = d.byToken.get(i(t[0])), b = d.byToken.get(i(t[1]));
		if (a == null || b == null) return null;
		List<String> l = new ArrayList<>();
		for (LocalDate x = d.prev; l.size() < 120; x = prevTD(x)) {
			int o = fclose(b.com, b.exp, prevTD(x)) - fclose(a.com, a.exp, prevTD(x)), c = fclose(b.com, b.exp, x) - fclose(a.com, a.exp, x);
			int r = a.com.tick * (1 + rng(a.token + b.token, x.toEpochDay()).nextInt(5));
			l.add(0, ymd(x) + "," + dec(o) + "," + dec(Math.max(o, c) + r) + "," + dec(Math.min(o, c) - r) + "," + dec(c));
		}
		return l;
	}

	/**
	 * A day's tick file: 10-byte records of time since 06:00, price, cumulative quantity. An index
	 * (asked by name or by token) goes every ten wall seconds, in ten-thousandths.
	 */
	static byte[] tickFile(Day d, int nowW, String date, String name) {
		LocalDate x = LocalDate.of(i(date) / 10000, i(date) / 100 % 100, i(date) % 100);
		if (x.isAfter(d.date) || !tradeDay(x)) return new byte[0];
		int upto = x.equals(d.date) ? nowW : DAY - 1;
		Out o = new Out();
		for (Idx ix : idxs) if (ix.name.equalsIgnoreCase(name) || name.equals("" + ix.token)) {
			int[] g = grid(ix, x);
			for (int w = 0; w <= upto; w += 10) o.two(mkt(w)).four(g[w] * 100).four(0);
			return o.toByteArray();
		}
		Series s = d.byToken.get(i(name));
		if (s == null) return null;
		Ticks p = ticks(s, x);
		for (int j = 0, n = p.count(upto); j < n; j++) o.two(mkt(p.w[j])).four(p.px[j]).four(p.cum[j]);
		return o.toByteArray();
	}

	// ---------------------------------------------------------------- chart answers

	static List<String> charts(String cmd, Day d, int nowW) {
		String[] f = cmd.split(";")[0].split(",");
		List<String> l = new ArrayList<>();
		switch (f[0].toUpperCase(Locale.ROOT)) {
			case "D" -> { return history(f[1], i(f[2]), d); }
			case "CS" -> {
				Series s = d.byToken.get(i(f[1]));
				if (s == null) return l;
				Ticks p = ticks(s, d.date);
				int last = i(f[2]);
				for (int j = 0, n = p.count(nowW); j < n; ) {
					int m = (21600 + mkt(p.w[j])) / 60, o = p.px[j], h = o, lo = o, k = j;
					for (; k < n && (21600 + mkt(p.w[k])) / 60 == m; k++) { h = Math.max(h, p.px[k]); lo = Math.min(lo, p.px[k]); }
					if (m >= last) l.add("G," + hhmm(p.w[j], false) + "," + dec(o) + "," + dec(h) + "," + dec(lo) + "," + dec(p.px[k - 1]) + "," + p.cum[k - 1]);
					j = k;
				}
			}
			case "CI" -> {
				for (Idx x : idxs) if (x.token == i(f[1])) for (int[] b : bars(grid(x, d.date), nowW, i(f[2])))
					l.add("g," + String.format("%02d%02d", b[0] / 60, b[0] % 60) + "," + dec(b[1]) + "," + dec(b[2]) + "," + dec(b[3]) + "," + dec(b[4]));
			}
			case "SG" -> {
				for (String sg : cmd.split(";")) {
					String[] g = sg.split(",");
					Series s = d.byToken.get(i(g[1]));
					if (s == null) continue;
					Ticks p = ticks(s, d.date);
					int from = i(g[2]), to = Math.min(p.count(nowW), from + 3000);
					for (int j = from; j < to; j++) l.add("S" + s.token + "," + hhmm(p.w[j], true) + "," + dec(p.px[j]));
					l.add("#S" + s.token + "," + Math.max(from, to));
				}
			}
			default -> { return null; }
		}
		return l;
	}

	/** Minute bars {minute of day, open, high, low, close} of an index grid, from minute last on. */
	static List<int[]> bars(int[] g, int nowW, int last) {
		List<int[]> l = new ArrayList<>();
		int[] b = null;
		for (int w = 0; w <= nowW; w++) {
			int m = (21600 + mkt(w)) / 60;
			if (m < last) continue;
			if (b == null || b[0] != m) l.add(b = new int[] { m, g[w], g[w], g[w], g[w] });
			b[2] = Math.max(b[2], g[w]); b[3] = Math.min(b[3], g[w]); b[4] = g[w];
		}
		return l;
	}

	// ---------------------------------------------------------------- the binary feed

	static final class Out extends ByteArrayOutputStream {
		Out op(char c) { write(c); return this; }
		/** Base-128, most significant first; the last byte has bit 7 set. */
		Out q(long v) {
			v &= 0xFFFFFFFFL;
			int k = 0;
			for (long t = v >>> 7; t != 0; t >>>= 7) k++;
			for (int s = 7 * k; s > 0; s -= 7) write((int) (v >>> s) & 0x7F);
			write((int) (v & 0x7F) | 0x80);
			return this;
		}
		/** q of the upper 24 bits and the low byte raw: negatives go as two's complement. */
		Out p(int v) { q(v >>> 8); write(v & 0xFF); return this; }
		Out two(int v) { write(v >>> 8 & 0xFF); write(v & 0xFF); return this; }
		Out four(int v) { two(v >>> 16); two(v); return this; }
	}

	/** Five levels each side {bid, qty, orders, ask, qty, orders}, around a last price. */
	static int[][] depth(Series s, int last, int seq, int levels) {
		SplittableRandom r = rng(s.token * 13L + seq, 5);
		int t = s.kind == 'O' ? 5 : s.com.tick, bid = last - t * r.nextInt(2), ask = bid + t * (1 + r.nextInt(2));
		int[][] v = new int[levels][6];
		for (int k = 0; k < levels; k++) {
			v[k][0] = s.kind == 'O' ? Math.max(t, bid - k * t) : bid - k * t; v[k][1] = 1 + r.nextInt(60); v[k][2] = 1 + r.nextInt(Math.min(9, v[k][1]));
			v[k][3] = ask + k * t; v[k][4] = 1 + r.nextInt(60); v[k][5] = 1 + r.nextInt(Math.min(9, v[k][4]));
		}
		return v;
	}

	static byte[] feed(String cmd, Day d, int nowW) {
		int[] c = new int[7];
		List<Integer> st = new ArrayList<>(), mbp = new ArrayList<>();
		if (!cmd.startsWith("SS")) for (String part : cmd.split(";")) {
			String[] f = part.split(",");
			switch (f[0]) {
				case "X" -> { c[0] = i(f[1]); c[1] = i(f[2]); }
				case "YC" -> { for (int k = 1; k <= 5; k++) c[k + 1] = i(f[k]); }
				case "ST" -> st.add(i(f[1]));
				case "P" -> mbp.add(i(f[1]));
			}
		}
		int now = nowW + 1;
		for (int k = 1; k < 7; k++) if (c[k] > now) c[k] = 0;
		if (c[2] != d.list.size()) c[3] = c[4] = c[5] = c[6] = 0;
		boolean allIdx = c[0] != idxs.size() || c[1] == 0, all = c[3] == 0;
		Out o = new Out();
		o.op('d').q(t80(d.date) + 21600 + mkt(nowW));
		o.op('#').op('X').q(idxs.size()).q(now);
		for (Idx x : idxs) {
			int[] g = grid(x, d.date);
			if (allIdx) {
				o.op('I').write(enc(x.token, 2).getBytes(StandardCharsets.US_ASCII), 0, 2);
				o.write(x.name.getBytes(StandardCharsets.US_ASCII), 0, x.name.length());
				o.op('\n').op('c').q(x.token).p(idxPrev(x, d.date)).op('o').q(x.token).p(g[0]);
			}
			if (allIdx || c[1] < now) {
				int h = g[0], l = g[0];
				for (int w = 0; w <= nowW; w++) { h = Math.max(h, g[w]); l = Math.min(l, g[w]); }
				o.op('h').q(x.token).p(h).op('l').q(x.token).p(l).op('i').q(x.token).p(g[nowW]);
			}
		}
		o.op('#').op('C').q(d.list.size()).q(now).q(now).q(now).q(now);
		for (Series s : d.list) {
			Ticks p = ticks(s, d.date);
			int n = p.count(nowW), from = all ? 0 : p.count(c[3] - 1), tf = p.count(c[4] - 1), pf = p.count(c[5] - 1);
			if (all) o.op('C').q(s.token).p(p.prevClose);
			if (n > from) {
				if (from == 0) o.op('O').q(s.token).p(p.px[0]);
				if (from == 0 || p.hi[n - 1] > p.hi[from - 1]) o.op('H').q(s.token).p(p.hi[n - 1]);
				if (from == 0 || p.lo[n - 1] < p.lo[from - 1]) o.op('L').q(s.token).p(p.lo[n - 1]);
				o.op('W').q(s.token).p((int) (p.val[n - 1] / p.cum[n - 1]));
				if (s.kind != 'S') o.op('N').q(s.token).p(p.oi[n - 1]);
			}
			if (n > 0 && (c[4] == 0 || n > tf)) o.op('T').q(s.token).two(mkt(p.w[n - 1])).p(p.px[n - 1]).q(p.qty[n - 1]).q(p.cum[n - 1]);
			if (c[5] == 0 || n > pf) {
				int[] b = depth(s, n > 0 ? p.px[n - 1] : p.prevClose, n, 1)[0];
				o.op('B').q(s.token).p(b[0]).q(b[1]).p(b[3]).q(b[4]);
			}
			if (s.kind == 'O' && c[6] < now) {
				double[] g = b76(s, ticks(s.u, d.date).priceAt(nowW) / 100.0, d.date, nowW);
				o.op('G').q(s.token);
				for (int k = 1; k < 6; k++) o.p((int) Math.round(g[k] * 10000));
				o.p((int) Math.round(g[0] * 10000));
			}
		}
		if (all) for (Series s : d.list) if (s.kind == 'S') o.op('r').q(s.token).p(s.a.token).op('R').q(s.token).p(s.b.token);
		for (int t : st) {
			Series s = d.byToken.get(t);
			if (s == null) continue;
			Ticks p = ticks(s, d.date);
			for (int j = p.count(nowW) - 1, k = 0; j >= 0 && k < 32; j--, k++)
				o.op('t').q(t).two(mkt(p.w[j])).p(p.px[j]).q(p.qty[j]).q(p.cum[j]);
		}
		for (int t : mbp) {
			Series s = d.byToken.get(t);
			if (s == null) continue;
			Ticks p = ticks(s, d.date);
			int n = p.count(nowW);
			int[][] v = depth(s, n > 0 ? p.px[n - 1] : p.prevClose, n, 5);
			int tb = 0, ta = 0;
			for (int[] x : v) { tb += x[1] * 4; ta += x[4] * 4; }
			o.op('P').q(t).q(tb).q(ta);
			for (int[] x : v) o.op('p').p(x[0]).q(x[1]).q(x[2]).p(x[3]).q(x[4]).q(x[5]);
		}
		return o.toByteArray();
	}

	/** Trades of all contracts in time order after the client's count, and index minute bars. */
	static byte[] trades(String cmd, Day d, int nowW) {
		int lms = 0, nts = 0, tok = 1;
		for (String part : cmd.split(";")) {
			String[] f = part.split(",");
			if (f[0].equals("CI")) { tok = i(f[1]); lms = i(f[2]); }
			if (f[0].equals("AT")) nts = i(f[2]);
		}
		Out o = new Out();
		for (Idx x : idxs) if (x.token == tok) for (int[] b : bars(grid(x, d.date), nowW, lms))
			o.op('g').q(tok).two(b[0]).p(b[1]).p(b[2]).p(b[3]).p(b[4]);
		int vis = Arrays.binarySearch(d.merged, (long) (nowW + 1) << 32);
		vis = vis < 0 ? -vis - 1 : vis;
		if (nts > vis) nts = 0;
		int to = Math.min(vis, nts + 20000);
		o.op('#').op('A').q(to);
		for (int k = nts; k < to; k++) {
			Series s = d.list.get((int) (d.merged[k] >>> 20 & 0xFFF));
			Ticks p = ticks(s, d.date);
			int j = (int) (d.merged[k] & 0xFFFFF);
			o.op('A').q(s.token).two(mkt(p.w[j])).p(p.px[j]).q(p.cum[j]);
		}
		return o.toByteArray();
	}

	static List<String> liquidity(Day d, int nowW, int token) {
		Series s = d.byToken.get(token);
		if (s == null) return List.of();
		Ticks p = ticks(s, d.date);
		int n = p.count(nowW);
		List<String> l = new ArrayList<>();
		for (int[] x : depth(s, n > 0 ? p.px[n - 1] : p.prevClose, n + 7, 10)) {
			if (x[0] > 0) l.add("1," + x[0] + "," + x[1] * 3 + "," + x[2]);
			if (x[3] > 0) l.add("2," + x[3] + "," + x[4] * 3 + "," + x[5]);
		}
		return l;
	}
}
