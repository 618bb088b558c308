/*
 * Keeps live market data for many instruments in parallel static arrays, indexed by a slot number
 * that getSymNo hands out the first time it sees a token; slot 0 means "unknown". The feed
 * handlers UpdateTrades, UpdateBest, UpdateRef and UpdateGreeks write into these arrays and derive
 * change, range and open-interest figures from them, which also raises scanner events and fills
 * token sets used by the open/volume screens. The getters read the arrays back, turning prices
 * stored in hundredths and greeks stored in ten-thousandths into floats or comma-grouped strings.
 * computeTops and computeTopsOpt rebuild fixed-size top-ten rankings, which getTopValue and
 * getTopValueopt then read, and shsort orders token arrays by one of these arrays or by name. Init
 * must run before any other call, because it allocates every per-slot array.
 */
package data;

import app.CTime;
import app.Categories;
import app.eod.EodData;
import app.scanner.Scanner;
import app.scanner.ScannerLevels;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.Name;
import symbols.SymbolsInventory;
import symbols.TVAL;

public class Symbol {
	private static final Logger logger = LoggerFactory.getLogger(Symbol.class);
	/**
	 * Capacity of each per-slot array that Init allocates; slot numbers must stay below it.
	 */
	private static int NS = 1000000;
	/**
	 * Maps a token to its slot, with 0 meaning no slot yet; Init sizes it to 1048576 entries, so
	 * tokens must be below that.
	 */
	private static int lut[];
	/**
	 * Trade time as passed to UpdateTrades, plus a fixed 21600.
	 */
	private static int time[];
	/**
	 * Stored in hundredths, since every getter divides by 100 (12345 reads as 123.45).
	 */
	private static int price[]; // last traded price
	private static int qty[]; // last traded qty
	private static int tvol[]; // total volume
	private static int open[]; // eod open
	private static int high[]; // eod high
	private static int low[]; // eod low
	private static int close[]; // eod close
	private static int avg[]; // average price
	private static int change[]; // change value
	private static int changepc[]; // change percent
	private static char tick[]; // value tick ('=' equal,'+' up,'-' down)
	/**
	 * Computed by TVAL.Compute from the average price times the total volume; getTopValue shows it
	 * divided by 100.
	 */
	private static long tval[]; // total value
	// lookups
	private static int oi[];
	private static int bp[]; // best bid
	private static int bq[]; // best bid qty
	private static int ap[]; // best ask price
	private static int aq[]; // best ask qty
	private static int tokens[]; // tokens
	/**
	 * Highest slot handed out so far; slots 1..nsyms are in use and the ranking scans walk exactly
	 * that range.
	 */
	private static int nsyms;
	// ticks used for highlight
	private static char priceTick[]; // price
	private static char bpTick[]; // bid price
	private static char bqTick[]; // bid qty
	private static char apTick[]; // ask price
	private static char aqTick[]; // ask qty

	private static int range[]; // high-low
	private static int rangepc[]; // range percent
	private static int oichange[]; // oi change (oi - prevclose)
	/**
	 * Both percent arrays hold hundredths of a percent, so 1234 means 12.34%.
	 */
	private static int oichangepc[]; // oi change percent (oi - prevclose)/prevclose

	/**
	 * Sets of tokens flagged by calculatedEodData; only Init clears them, so once a token is added
	 * it stays for the session.
	 */
	private static IntOpenHashSet openlowtoklist = new IntOpenHashSet();
	private static IntOpenHashSet openabovehightoklist = new IntOpenHashSet();
	private static IntOpenHashSet openbelowlowtoklist = new IntOpenHashSet();
	private static IntOpenHashSet UnusualVolumetoklist = new IntOpenHashSet();
	private static IntOpenHashSet openhightoklist = new IntOpenHashSet();
	/**
	 * Percent threshold for OI scanner events: a change of at least +20% or at most -20% against
	 * the EOD open interest.
	 */
	private static final double oifactorvalue = 20.0;

	/**
	 * Greeks are stored scaled by 10000 (5000 reads as 0.5 from getDelta).
	 */
	private static int delta[]; // delta values
	private static int gamma[]; // gamma values
	private static int vega[]; // vega values
	private static int theta[]; // theta values

	/**
	 * Allocates every per-slot array afresh, which drops all slots and data, and clears the flag
	 * sets. The ranking arrays and their counters are left alone here; computeTops and
	 * computeTopsOpt reset those themselves.
	 */
	static public void Init() {
		nsyms = 0;
		lut = new int[1048576];
		time = new int[NS];
		price = new int[NS];
		qty = new int[NS];
		tvol = new int[NS];
		open = new int[NS];
		high = new int[NS];
		low = new int[NS];
		close = new int[NS];
		avg = new int[NS];
		bp = new int[NS];
		bq = new int[NS];
		ap = new int[NS];
		aq = new int[NS];
		change = new int[NS];
		changepc = new int[NS];
		tick = new char[NS];
		tval = new long[NS];
		tokens = new int[NS];
		oi = new int[NS];
		range = new int[NS];
		rangepc = new int[NS];
		oichange = new int[NS];
		oichangepc = new int[NS];
		priceTick = new char[NS];
		bpTick = new char[NS];
		bqTick = new char[NS];
		apTick = new char[NS];
		aqTick = new char[NS];
		// TSymbol keeps references to the arrays it was built with, so the cached table has to be
		// dropped; otherwise getTable would keep serving the arrays that were just replaced.
		table = null;
		openhightoklist.clear();
		openlowtoklist.clear();
		openabovehightoklist.clear();
		openbelowlowtoklist.clear();
		UnusualVolumetoklist.clear();
		delta = new int[NS];
		gamma = new int[NS];
		vega = new int[NS];
		theta = new int[NS];
	}

	/**
	 * Reads lut directly instead of going through getSymNo, so asking about an unknown token
	 * returns 0 without taking a slot.
	 */
	static public float getTradePrice(int token) {
		int n = lut[token];
		if (n == 0)
			return 0.0f;
		return price[n] / 100.0f;
	}

	/**
	 * Goes through getSymNo, so asking about an unseen token gives it a slot. Example: price
	 * 123456 gives "1,234" + "." + "56", which is "1,234.56".
	 */
	static public String getTradePriceS(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return "";
		int p = price[n];
		// Adding 100 before substring(1) pads the cents to two digits: 5 becomes "105" and then
		// "05".
		return fprice(""+p/100) + "." + ("" + (p % 100 + 100)).substring(1);
	}

	static public String getTotalVolumeS(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return "";
		int p = tvol[n];
		return fprice("" + p);
	}

	/**
	 * The sign is removed first so that the integer and fraction split works on the magnitude;
	 * -1234 becomes "-12.34%".
	 */
	static public String getOIChgpS(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return "";
		int p = oichangepc[n];
		String fs = "";
		if (p < 0) {
			p = -p;
			fs = "-";
		}
		return fs + fprice("" + p / 100) + "." + ("" + (p % 100 + 100)).substring(1) + "%";
	}

	/**
	 * Same formatting as getOIChgpS, applied to the price change percent.
	 */
	static public String getChgpS(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return "";
		int p = changepc[n];
		String fs = "";
		if (p < 0) {
			p = -p;
			fs = "-";
		}
		return fs + fprice("" + p / 100) + "." + ("" + (p % 100 + 100)).substring(1) + "%";
	}

	/**
	 * Same formatting, applied to the high-low range as a percent of the low.
	 */
	static public String getRangepS(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return "";
		int p = rangepc[n];
		String fs = "";
		if (p < 0) {
			p = -p;
			fs = "-";
		}
		return fs + fprice("" + p / 100) + "." + ("" + (p % 100 + 100)).substring(1) + "%";
	}

	/**
	 * Spread as a percent of the ask, in hundredths: ask 10050 and bid 10000 give 50*10000/10050 =
	 * 49, shown as "0.49%". Returns "NA" when either side is 0 and "" for token 0.
	 */
	static public String getSpreadPC(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return "";
		if (ap[n] == 0 || bp[n] == 0) {
			return "NA";
		}
		// The multiplication is done in long so that scaling by 10000 cannot overflow int.
		long sp = (ap[n] - bp[n]) * 100L * 100L;

		int spreadpc = (int) (sp / ap[n]);
		String fs = "";
		if (spreadpc < 0) {
			spreadpc = -spreadpc;
			fs = "-";
		}
		return fs + fprice("" + spreadpc / 100) + "." + ("" + (spreadpc % 100 + 100)).substring(1) + "%";

	}

	static public float getRangePrice(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return 0.0f;
		return range[n] / 100.0f;
	}

	static public float getAskPrice(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return 0.0f;
		return ap[n] / 100.0f;
	}

	static public float getBidPrice(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return 0.0f;
		return bp[n] / 100.0f;
	}

	/**
	 * Adds thousands separators to a numeric string. A '%' is taken to be the last character,
	 * removed, and added back at the end. Decimal input is scaled by 100 as a float and cut to two
	 * places, so "1234.5%" becomes 123450 and then "1,234.50%". Text that does not parse throws
	 * NumberFormatException.
	 */
	static public String getFormatValue(String s) {

		boolean percent = false;
		int p = 0;
		String val = s;
		String retVal = "";
		if (val.contains("%")) {
			val = val.substring(0, val.length() - 1);
			percent = true;
		}
		if (val.contains(".")) {
			float f = Float.parseFloat(val) * 100;
			p = (int) f;
			String fs = "";
			if (p < 0) {
				p = -p;
				fs = "-";
			}
			retVal = fs + fprice("" + p / 100) + "." + ("" + (p % 100 + 100)).substring(1);
		} else {
			p = Integer.parseInt(val);
			// The cast to long lets Math.abs turn Integer.MIN_VALUE positive before the digits are
			// grouped.
			retVal = (p < 0 ? "-" : "") + fprice("" + Math.abs((long) p));
		}
		if (percent) {
			retVal += "%";
		}
		return retVal;
	}

	/**
	 * Package-private raw volume; an unknown token gets a slot and reads 0.
	 */
	static int getTotalVolume(int token) {
		int n = getSymNo(token);
		if (n == 0)
			return 0;
		return tvol[n];
	}

	/**
	 * Like getTradePrice, these greek getters read lut directly and take no slot; the stored value
	 * is divided by 10000.
	 */
	static public float getDelta(int token) {
		int n = lut[token];
		if (n == 0)
			return 0.0f;
		return delta[n] / 10000.0f;
	}

	static public float getGamma(int token) {
		int n = lut[token];
		if (n == 0)
			return 0.0f;
		return gamma[n] / 10000.0f;
	}

	static public float getVega(int token) {
		int n = lut[token];
		if (n == 0)
			return 0.0f;
		return vega[n] / 10000.0f;
	}

	static public float getTheta(int token) {
		int n = lut[token];
		if (n == 0)
			return 0.0f;
		return theta[n] / 10000.0f;
	}

	static public float getClosePrice(int token) {
		int n = lut[token];
		if (n == 0)
			return 0.0f;
		return close[n] / 100.0f;
	}

	/**
	 * The raw close in hundredths, with no scaling.
	 */
	static public int getClosePriceasInt(int token) {
		int n = lut[token];
		if (n == 0)
			return 0;
		return close[n];
	}

	/**
	 * Returns the token's slot, handing out the next free slot on first sight. With nsyms at 3, a
	 * new token gets slot 4. Token 0, and any exception such as an index outside the arrays,
	 * return 0, which every caller treats as unknown.
	 */
	static int getSymNo(int token) {
		if (token == 0) {
			return 0;
		}
		try {
			int n = lut[token];
			if (n != 0)
				return n;
			// Slots start at nsyms + 1, which is never below 1, so slot 0 stays free as the "no
			// symbol" marker.
			n = nsyms + 1;
			lut[token] = n;
			tokens[n] = token;
			nsyms = n;
			return n;
		} catch (Exception exp) {
			return 0;
		}
	}

	/**
	 * Sets the close only while it is not positive, so a close already set through UpdateRef 'C'
	 * wins. It then recomputes the change if a trade has happened: price 10500 with close 10000
	 * gives change 500 and changepc 500*10000/10000 = 500, which is 5.00%.
	 */
	public static void setClosefromEOD(int token, int closeVal) {
		int sy = getSymNo(token);

		if (close[sy] <= 0) {
			close[sy] = closeVal;
			int c = closeVal;
			int p = price[sy];

			if (p != 0 && c != 0) {
				change[sy] = (p - c);
				long cp = (p - c) * 100L * 100L;
				changepc[sy] = (int) (cp / c);
			}
		}
	}

	/**
	 * op selects which reference field price is written to: O open, C close, W average, H high, L
	 * low, N open interest. H and L feed the scanner only when OI is known and the token is below
	 * 50000. Any other op still gives the token a slot.
	 */
	static void UpdateRef(char op, int token, int price) {

		String lasttradedtime = CTime.getLastTradedTime();
		int sy = getSymNo(token);
		switch (op) {
		case 'O':
			open[sy] = price;
			break;
		case 'C':
			close[sy] = price;
			break;
		case 'W':
			avg[sy] = price;
			break;
		case 'H':
			high[sy] = price;
			if ((oi[sy] != 0) && (token < 50000)) {

				Scanner.updateHigh(token, lasttradedtime, price, tvol[sy], fprice(Integer.toString(oi[sy])));
			}
			break;
		case 'L':
			low[sy] = price;
			if ((oi[sy] != 0) && (token < 50000)) {
				Scanner.updateLow(token, lasttradedtime, price, tvol[sy], fprice(Integer.toString(oi[sy])));
			}
			break;

		case 'N':
			oi[sy] = price;
			if (token < 50000) {
				calculateOIvalues(token, lasttradedtime);
			}

			break;
		}
	}

	/**
	 * Compares the current OI with the EOD OI. With 12000 against 10000, oichange is 2000 and
	 * oichangepc is 2000*10000/10000 = 2000, which is 20.00%; that reaches the threshold and sends
	 * a CHGOIABOVE event. If either OI is 0, nothing is recomputed and the old values stay.
	 */
	private static void calculateOIvalues(int token, String lasttradedtime) {

		int sy = getSymNo(token);
		if ((oi[sy] != 0) && (EodData.getOI(token) != 0)) {
			oichange[sy] = (oi[sy] - EodData.getOI(token));
			long oipc = (oi[sy] - EodData.getOI(token)) * 100L * 100L;
			oichangepc[sy] = (int) (oipc / EodData.getOI(token));

			// Turns hundredths of a percent into a plain percent for the threshold test, so 2000
			// becomes 20.0.
			double oichpc = Double.parseDouble(Integer.toString(oichangepc[sy])) / 100.0;

			if ((oichpc >= oifactorvalue)) {
				// Events are sent only once the symbol has traded, so the event carries a real
				// price.
				if (price[sy] != 0) {

					Scanner.updateOI(token, price[sy], lasttradedtime, tvol[sy],
							fprice(Integer.toString(oi[sy])), ScannerLevels.CHGOIABOVE.getId(), getOIChgpS(token));
				}
			} else if ((oichpc <= -oifactorvalue) && (oichpc < 0f)) {
				if (price[sy] != 0) {

					Scanner.updateOI(token, price[sy], lasttradedtime, tvol[sy],
							fprice(Integer.toString(oi[sy])), ScannerLevels.CHGOIBELOW.getId(), getOIChgpS(token));
				}
			}

		}

	}

	/**
	 * p1 and q1 go to the bid arrays and p2 and q2 to the ask arrays, each through ChangeValTicks
	 * so that the highlight tick follows the direction of the change.
	 */
	static void UpdateBest(int token, int p1, int q1, int p2, int q2) {
		int sy = getSymNo(token);

		ChangeValTicks(sy, bp, bpTick, p1);
		ChangeValTicks(sy, bq, bqTick, q1);
		ChangeValTicks(sy, ap, apTick, p2);
		ChangeValTicks(sy, aq, aqTick, q2);
	}

	/**
	 * Writes cv into v[sy] and a direction tick into t[sy]. The tick is '=' when the previous
	 * value was not positive (the first update) or has not changed, '+' when it rose and '-' when
	 * it fell: 100 followed by 101 gives '+'.
	 */
	private static void ChangeValTicks(int sy, int v[], char t[], int cv) {
		char tc = '='; // blank first tick
		int pv = v[sy];
		t[sy] = tc;
		v[sy] = cv;
		if (pv <= 0)
			return;
		if (cv > pv)
			tc = '+';
		else if (cv < pv)
			tc = '-';
		t[sy] = tc;
	}

	/**
	 * The tick compares against the previous trade price, or against the close before the first
	 * trade, so close 10000 followed by a first trade at 10100 gives '+'. The change, range and
	 * flags are computed only when a close is known.
	 */
	static void UpdateTrades(int token, int t, int p, int q, int tv) {
		int sy = getSymNo(token);
		time[sy] = t + 21600;
		int pp = price[sy];
		if (pp == 0)
			pp = close[sy];
		price[sy] = p;
		char tc = '=';
		if (p > pp)
			tc = '+';
		else if (p < pp)
			tc = '-';
		tick[sy] = tc;
		priceTick[sy] = (p == pp) ? '=' : tc;
		qty[sy] = q;
		tvol[sy] = tv;
		// avg must be current (set by UpdateRef 'W'), and holding it in a long keeps avg times
		// cumulative volume from overflowing int.
		long v = avg[sy];
		tval[sy] = TVAL.Compute(token, v * tv);
		int c = close[sy];
		if (c != 0) {

			// Runs before the change is computed, but it only uses high, low, open and volume, so
			// the order does not affect its result.
			calculatedEodData(token, sy);
			change[sy] = (p - c);
			long cp = (p - c) * 100L * 100L;
			changepc[sy] = (int) (cp / c);
		}
	}

	/**
	 * Stores the greeks as they arrive; the getters divide by 10000.
	 */
	static void UpdateGreeks(int token, int d, int g, int v, int t) {
		int sy = getSymNo(token);

		delta[sy] = d;
		gamma[sy] = g;
		vega[sy] = v;
		theta[sy] = t;
	}

	/**
	 * For tokens the user is entitled to and that are below 900000, flags unusual volume (total
	 * volume above the nonzero EOD GaltaTia value) and open-price patterns. It also computes the
	 * range in any case once high and low are known: high 10500 and low 10000 give range 500 and
	 * rangepc 500*10000/10000 = 500, which is 5.00%.
	 */
	static public void calculatedEodData(int token, int sy) {
		if (Categories.isLoggedOnUserEntitledToToken(token)) {

			if (token < 900000) {
				if ((tvol[sy] > EodData.getGaltaTia(token)) && (tvol[sy] != 0)
						&& (EodData.getGaltaTia(token) != 0)) {
					UnusualVolumetoklist.add(token);
				}

				int h = high[sy];
				int l = low[sy];
				int o = open[sy];

				// The if/else order makes open==high win over open==low and over the EOD
				// comparisons, so one call adds the token to at most one of the four open sets.
				if ((o == h) && (o > 0)) {
					openhightoklist.add(token);
				} else if ((o == l) && (o > 0)) {
					openlowtoklist.add(token);
				} else if ((o > EodData.getHighPrice(token)) && (o > 0)) {
					openabovehightoklist.add(token);
				} else if ((o < EodData.getLowPrice(token)) && (o > 0)) {
					openbelowlowtoklist.add(token);
				}
			}
		}
		if ((high[sy] != 0) && (low[sy] != 0)) {
			range[sy] = high[sy] - low[sy];
			long rp = (high[sy] - low[sy]) * 100L * 100L;
			rangepc[sy] = (int) (rp / low[sy]);
		}
	}

	/**
	 * Each of these getters returns a new array built from the set, in hash order rather than
	 * sorted.
	 */
	static public int[] getOpenHightknlist() {
		return openhightoklist.toIntArray();
	}

	static public int[] getOpenLowknlist() {
		return openlowtoklist.toIntArray();
	}

	static public int[] getOpenaboveHightknlist() {
		return openabovehightoklist.toIntArray();
	}

	static public int[] getOpenbelowLowtknlist() {
		return openbelowlowtoklist.toIntArray();
	}

	static public int[] getUnusualVolumetknlist() {
		return UnusualVolumetoklist.toIntArray();
	}

	/**
	 * Column names, matched by index with s_format and with the values and tvalues arrays in
	 * mkSymbol; reordering one means reordering all four.
	 */
	private static String s_fnames[] = { "SYMBOL_ID", "SYMBOL_SDESC", "SYMBOL_LDESC", "SYMBOL_CLOSE", "SYMBOL_OPEN",
			"SYMBOL_LOW", "SYMBOL_HIGH", "SYMBOL_TIME", "SYMBOL_TPRICE", "SYMBOL_VOLUME", "SYMBOL_TICK", "SYMBOL_CHANGE",
			"SYMBOL_CHANGEPC", "SYMBOL_BID", "SYMBOL_BIDQTY", "SYMBOL_ASK", "SYMBOL_ASKQTY", "SYMBOL_OI", "SYMBOL_AVG",
			"SYMBOL_TOTVOL", "SYMBOL_TOTVAL", "SYMBOL_CHANGE_OI", "SYMBOL_CHANGEOIPC", "DELTA", "GAMMA", "VEGA",
			"THETA" };

	/**
	 * One format code per column, in s_fnames order; the trailing comments give the matching
	 * specifier.
	 */
	private static char s_format[] = { 's', // %%s
			's', // %%s
			's', // %%s
			'p', // %%p
			'p', // %%p
			'p', // %%p
			'p', // %%p
			't', // %%t
			'p', // %%p traded price
			'd', // %%d volume
			'c', // %%c tick
			'p', // %%p change
			'%', // %%% change %
			'p', // %%p bid price
			'd', // %%d bid qty
			'p', // %%p ask price
			'd', // %%d ask qty
			'd', // %%d oi
			'p', // %%p avg price
			'd', // %%d tot vol
			'P', // %%P tot val
			'd', // %%d oi change
			'%', // %%% oi change %
			'g', // %%g delta
			'g', // %%g gamma
			'g', // %%g vega
			'g' // %%g theta

	};
	/**
	 * Cached column table, built lazily by getTable and dropped by Init.
	 */
	private static TSymbol table;

	/**
	 * Pairs each column with the data array as it exists right now. The first three columns have
	 * no backing array here, and tvalues gives the highlight tick array for the price, bid and ask
	 * columns, with null elsewhere.
	 */
	static public TSymbol mkSymbol() {

		Object[] values = { null, // id
				null, // short name
				null, // long name
				close, open, low, high, time, price, qty, tick, change, changepc, bp, bq, ap, aq, oi, avg, tvol, tval,
				oichange, oichangepc, delta, gamma, vega, theta };

		Object[] tvalues = { null, // token id
				null, // short name
				null, // long name
				null, null, null, null, null, priceTick, null, null, null, null, bpTick, bqTick, apTick, aqTick, null,
				null, null, null, null, null, null, null, null, null };

		return new TSymbol(s_fnames, values, s_format, tvalues);
	}

	/**
	 * Must be called after Init, or the table would be built over null arrays.
	 */
	static public TSymbol getTable() {
		if (table == null) {
			table = mkSymbol();
		}
		return table;
	}

	/**
	 * Display names in enum declaration order; position i in this array is the index that
	 * getTopValueopt expects.
	 */
	public static String[] TopCommandsOpt = TopCommandsEnumOpt.getAllTopCommands().toArray(new String[0]);
	private static final int TNOpt = 10;

	/**
	 * Option ranking menus; the ordinal field equals the declaration position, which the switch in
	 * getTopValueopt relies on.
	 */
	public enum TopCommandsEnumOpt {
		GAINERS_PREMIIUM(0, "Gainers by Premium"), LOSERS_PREMIUM(1, "Losers by Premium"),
		GAINERS_OI(2, "Gainers by OI Change"), LOSERS_OI(3, "Losers by OI Change");

		private int ordinal;
		private String displayName;

		private TopCommandsEnumOpt(int ordinal, String displayName) {
			this.ordinal = ordinal;
			this.displayName = displayName;
		}

		public static List<String> getAllTopCommands() {
			List<String> tc = new ArrayList<>();
			for (TopCommandsEnumOpt tce : TopCommandsEnumOpt.values())
				tc.add(tce.displayName);
			return tc;

		}

		public int getOrdinal() {
			return ordinal;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	/**
	 * These hold slot numbers, not tokens; 0 marks an empty row.
	 */
	private static int topgainOIOpt[] = new int[TNOpt]; // oi gainers
	private static int topLoseOIOpt[] = new int[TNOpt]; // oi loser
	private static int topGainPreOpt[] = new int[TNOpt]; // price gainers
	private static int topLosePreOpt[] = new int[TNOpt]; // price losers

	/**
	 * Number of filled rows in each option ranking, reset by computeTopsOpt.
	 */
	private static int oipgpOpt; // open interest gain count
	private static int oiplpOpt; // open interest lose count
	private static int cntgainPremium;
	private static int cntlosePremium;

	/**
	 * Keeps topGainPreOpt sorted by descending price, with at most TNOpt entries. Once the list is
	 * full, a candidate must beat the last entry, replaces it, and is then shifted upward: with
	 * the last price at 50, a candidate at 80 moves up past every entry below 80. On a tie, the
	 * earlier entry stays ahead.
	 */
	private static void stopGainPremiumOpt(int sym) {
		if (cntgainPremium < TNOpt) {
			topGainPreOpt[cntgainPremium++] = sym;
		} else {
			if (price[sym] <= price[topGainPreOpt[cntgainPremium - 1]])
				return;
			topGainPreOpt[cntgainPremium - 1] = sym;
		}
		int j;
		int t = price[sym];

		// Moves lower-priced entries down one place until the insertion point is found.
		for (j = cntgainPremium - 2; j >= 0; j--) {
			if (price[topGainPreOpt[j]] >= t)
				break;
			topGainPreOpt[j + 1] = topGainPreOpt[j];
		}
		topGainPreOpt[j + 1] = sym;
	}

	/**
	 * Same insertion scheme as stopGainPremiumOpt, by descending oichange.
	 */
	private static void stopGainOIOpt(int sym) {
		if (oipgpOpt < TNOpt) {
			topgainOIOpt[oipgpOpt++] = sym;
		} else {
			if (oichange[sym] <= oichange[topgainOIOpt[oipgpOpt - 1]])
				return;
			topgainOIOpt[oipgpOpt - 1] = sym;
		}
		int j;
		int t = oichange[sym];
		for (j = oipgpOpt - 2; j >= 0; j--) {
			if (oichange[topgainOIOpt[j]] >= t)
				break;
			topgainOIOpt[j + 1] = topgainOIOpt[j];
		}
		topgainOIOpt[j + 1] = sym;
	}

	/**
	 * Mirror of stopGainPremiumOpt, keeping the lowest prices first.
	 */
	private static void stopLosePremiumOpt(int sym) {
		if (cntlosePremium < TNOpt) {
			topLosePreOpt[cntlosePremium++] = sym;
		} else {
			if (price[sym] >= price[topLosePreOpt[cntlosePremium - 1]])
				return;
			topLosePreOpt[cntlosePremium - 1] = sym;
		}
		int j;
		int t = price[sym];
		for (j = cntlosePremium - 2; j >= 0; j--) {
			if (price[topLosePreOpt[j]] <= t)
				break;
			topLosePreOpt[j + 1] = topLosePreOpt[j];
		}
		topLosePreOpt[j + 1] = sym;
	}

	/**
	 * Mirror of stopGainOIOpt, keeping the most negative oichange first.
	 */
	private static void stopLoseOIOpt(int sym) {
		if (oiplpOpt < TNOpt) {
			topLoseOIOpt[oiplpOpt++] = sym;
		} else {
			if (oichange[sym] >= oichange[topLoseOIOpt[oiplpOpt - 1]])
				return;
			topLoseOIOpt[oiplpOpt - 1] = sym;
		}
		int j;
		int t = oichange[sym];
		for (j = oiplpOpt - 2; j >= 0; j--) {
			if (oichange[topLoseOIOpt[j]] <= t)
				break;
			topLoseOIOpt[j + 1] = topLoseOIOpt[j];
		}
		topLoseOIOpt[j + 1] = sym;
	}

	/**
	 * Rebuilds the four option rankings from scratch over slots 1..nsyms, for valid-named options
	 * below token 900000. Every such option enters both premium lists, even at price 0, while the
	 * OI lists take only a strictly positive or negative oichange.
	 */
	static void computeTopsOpt() {
		for (int i = 0; i < TNOpt; i++) {
			topGainPreOpt[i] = topLosePreOpt[i] = topgainOIOpt[i] = topLoseOIOpt[i] = 0;
		}
		cntlosePremium = cntgainPremium = 0;
		oipgpOpt = oiplpOpt = 0;

		for (int i = 1; i <= nsyms; i++) {
			if (SymbolsInventory.checkIfOption(tokens[i])) {
				if (Name.isValid(tokens[i])) {
					if (tokens[i] < 900000) {
						stopGainPremiumOpt(i);
						stopLosePremiumOpt(i);
						if (oichange[i] > 0)
							stopGainOIOpt(i);
						if (oichange[i] < 0)
							stopLoseOIOpt(i);
					}
				}
			}
		}
	}

	/**
	 * Always the capacity, whatever the number of rows actually filled; empty rows read as "".
	 */
	static public int getTopCountOpt() {
		return TNOpt;
	}

	/**
	 * index selects the list in TopCommandsEnumOpt order, row the rank and col the column. row
	 * must lie in 0..TNOpt-1. An index that passes the range check but has no case leaves sym at 0
	 * and returns "".
	 */
	static public String getTopValueopt(int index, int row, int col) {
		if (index < 0 || index >= TNOpt)
			return "";
		int sym = 0;
		switch (index) {
		case 0:
			sym = topGainPreOpt[row];
			break;
		case 1:
			sym = topLosePreOpt[row];
			break;
		case 2:
			sym = topgainOIOpt[row];
			break;
		case 3:
			sym = topLoseOIOpt[row];
			break;
		}

		if (sym == 0)
			return "";
		int p = 0;
		switch (col) {
		case 0: // name
			return getSymbolName(sym);
		case 1: // last trade
			p = price[sym];
			return String.format("%.2f", p / 100.0f);
		case 2: // change
			p = change[sym];
			return String.format("%.2f", p / 100.0f);
		case 3: // change %
			p = changepc[sym];
			return String.format("%.2f", p / 100.0f);
		case 4: // oi
			p = oi[sym];
			return fprice("" + p);
		case 5: // oi change
			p = oichange[sym];
			return String.format("%.2f", p / 100.0f);
		case 6: // oi change %
			p = oichangepc[sym];
			return String.format("%.2f", p / 100.0f);
		}
		return "";
	}

	// inserts thousands separators into a digit string
	static private String fprice(String p) {
		// Expects digits only, so callers remove any sign first. The first group takes n % 3
		// digits: "1234567" gives "1", then ",234" and ",567", which is "1,234,567".
		int n = p.length();
		if (n <= 3)
			return p;
		int k = n % 3;
		String s = "";
		if (k != 0)
			s = p.substring(0, k);
		for (; k < n; k += 3) {
			if (k != 0)
				s += ",";
			s += p.substring(k, k + 3);
		}

		return s;

	}

	/**
	 * Display name for a ranked slot, looked up through its token; an empty name is logged and
	 * returned as it is.
	 */
	private static String getSymbolName(int sym) {
		int token = tokens[sym];
		String s = Name.getLongName(token);
		if (s.length() < 1)
			logger.warn("Possibly invalid token name {} for sym {}", s, sym);
		return s;
	}

	/**
	 * Reads through lut without taking a slot, so unknown tokens sort as 0.
	 */
	static private int getIntValue(int token, int[] v) {
		int s = lut[token];
		if (s == 0)
			return 0;
		return v[s];
	}

	static private long getLongValue(int token, long[] v) {
		int s = lut[token];
		if (s == 0)
			return 0l;
		return v[s];
	}

	static private String getNameValue(int token) {
		return Name.getShortName(token);
	}

	/**
	 * In-place Shell sort of tokens by their value in v, ascending, or descending when rev is set.
	 * Gaps are powers of three ending at 1, so the last pass is a plain insertion sort: for 10
	 * tokens the gaps are 9, 3, 1. Equal keys may change order.
	 */
	static public void shsort(int toks[], int v[], boolean rev) {

		int n = toks.length;

		int h;
		for (h = 1; h * 3 < n; h *= 3)
			;
		for (; h >= 1; h /= 3) {
			for (int i = h; i < n; i++) {
				int tk = toks[i];
				int t = getIntValue(toks[i], v);
				int j = i - h;
				if (!rev) {
					while (j >= 0 && getIntValue(toks[j], v) > t) {
						toks[j + h] = toks[j];
						j -= h;
					}
				} else {
					while (j >= 0 && getIntValue(toks[j], v) < t) {
						toks[j + h] = toks[j];
						j -= h;
					}
				}
				toks[j + h] = tk;
			}
		}
	}

	/**
	 * Same Shell sort, keyed by a long array such as tval.
	 */
	static public void shsort(int toks[], long v[], boolean rev) {

		int n = toks.length;

		int h;
		for (h = 1; h * 3 < n; h *= 3)
			;
		for (; h >= 1; h /= 3) {
			for (int i = h; i < n; i++) {
				int tk = toks[i];
				long t = getLongValue(toks[i], v);
				int j = i - h;
				if (!rev) {
					while (j >= 0 && getLongValue(toks[j], v) > t) {
						toks[j + h] = toks[j];
						j -= h;
					}
				} else {
					while (j >= 0 && getLongValue(toks[j], v) < t) {
						toks[j + h] = toks[j];
						j -= h;
					}
				}
				toks[j + h] = tk;
			}
		}
	}

	/**
	 * Same Shell sort, keyed by short name with String.compareTo; names are fetched again for
	 * every comparison.
	 */
	static public void shsort(int toks[], boolean rev) {

		int n = toks.length;

		int h;
		for (h = 1; h * 3 < n; h *= 3)
			;
		for (; h >= 1; h /= 3) {
			for (int i = h; i < n; i++) {
				int tk = toks[i];
				String t = Name.getShortName(tk);
				int j = i - h;
				if (!rev) {
					while (j >= 0 && t.compareTo(getNameValue(toks[j])) < 0) {
						toks[j + h] = toks[j];
						j -= h;
					}
				} else {
					while (j >= 0 && t.compareTo(getNameValue(toks[j])) > 0) {
						toks[j + h] = toks[j];
						j -= h;
					}
				}
				toks[j + h] = tk;
			}
		}
	}

	/**
	 * Position i here is the getTopValue index; the first entry is served from topValue and the
	 * second from topVolume.
	 */
	public static String[] TopCommands = TopCommandsEnum.getAllTopCommands().toArray(new String[0]);
	private static final int TN = 10;

	public enum TopCommandsEnum {
		ACTIVE_COMMODITY(0, "Active Commodity"), VOL_LEADERS(1, "Volume Leaders"),
		GAINERS_CHANGE_PC(2, "Gainer by Change %"), LOSERS_CHANGE_PC(3, "Loser by Change %"),
		GAINERS(4, "Gainer by Change"), LOSERS(5, "Loser by Change"), GAINERS_OICHANGEPC(6, "Gainer by OI Change %"),
		LOSERS_OICHANGEPC(7, "Loser by OI Change %");

		private int ordinal;
		private String displayName;

		private TopCommandsEnum(int ordinal, String displayName) {
			this.ordinal = ordinal;
			this.displayName = displayName;
		}

		public static List<String> getAllTopCommands() {
			List<String> tc = new ArrayList<>();
			for (TopCommandsEnum tce : TopCommandsEnum.values())
				tc.add(tce.displayName);
			return tc;

		}

		public int getOrdinal() {
			return ordinal;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	/**
	 * These hold slot numbers, with 0 marking an empty row.
	 */
	private static int topGain[] = new int[TN]; // price gainers
	private static int topGainPC[] = new int[TN]; // price gain %
	private static int topLose[] = new int[TN]; // loser
	private static int topLosePC[] = new int[TN]; // loser %
	private static int topVolume[] = new int[TN]; // volume leaders
	private static int topValue[] = new int[TN]; // value leaders
	private static int topgainOIPC[] = new int[TN]; // oi percent gainers
	private static int topLoseOIPC[] = new int[TN]; // oi percent losers

	private static int pg; // price gainers
	private static int pl; // price loser
	private static int pgp; // price gain % count
	private static int plp; // price loser %
	private static int pvol; // volume leaders
	private static int pval; // value leaders
	private static int oipgp; // open interest percent gaincount
	private static int oiplp; // open interest percent losecount

	/**
	 * Keeps topVolume sorted by descending total volume, capped at TN, using the same full-list
	 * replacement and insertion shift as the option rankings.
	 */
	private static void stopVol(int sym) {
		if (pvol < TN) {
			topVolume[pvol++] = sym;
		} else {
			if (tvol[sym] <= tvol[topVolume[pvol - 1]])
				return;
			topVolume[pvol - 1] = sym;
		}
		int j;
		int t = tvol[sym];
		for (j = pvol - 2; j >= 0; j--) {
			if (tvol[topVolume[j]] >= t)
				break;
			topVolume[j + 1] = topVolume[j];
		}
		topVolume[j + 1] = sym;
	}

	/**
	 * Same scheme as stopVol, compared as long on tval.
	 */
	private static void stopVal(int sym) {
		long v = tval[sym];
		if (pval < TN) {
			topValue[pval++] = sym;
		} else {
			long t = tval[topValue[pval - 1]];
			if (v <= t)
				return;
			topValue[pval - 1] = sym;
		}

		int j;
		for (j = pval - 2; j >= 0; j--) {
			long t = tval[topValue[j]];
			if (t >= v)
				break;
			topValue[j + 1] = topValue[j];
		}
		topValue[j + 1] = sym;
	}

	/**
	 * Descending by absolute change; computeTops calls it only for positive change.
	 */
	private static void stopGain(int sym) {
		if (pg < TN) {
			topGain[pg++] = sym;
		} else {
			if (change[sym] <= change[topGain[pg - 1]])
				return;
			topGain[pg - 1] = sym;
		}
		int j;
		int t = change[sym];
		for (j = pg - 2; j >= 0; j--) {
			if (change[topGain[j]] >= t)
				break;
			topGain[j + 1] = topGain[j];
		}
		topGain[j + 1] = sym;
	}

	/**
	 * Descending by change percent.
	 */
	private static void stopGainPC(int sym) {
		if (pgp < TN) {
			topGainPC[pgp++] = sym;
		} else {
			if (changepc[sym] <= changepc[topGainPC[pgp - 1]])
				return;
			topGainPC[pgp - 1] = sym;
		}
		int j;
		int t = changepc[sym];
		for (j = pgp - 2; j >= 0; j--) {
			if (changepc[topGainPC[j]] >= t)
				break;
			topGainPC[j + 1] = topGainPC[j];
		}
		topGainPC[j + 1] = sym;
	}

	/**
	 * Ascending by change, so the biggest loss comes first.
	 */
	private static void stopLose(int sym) {
		if (pl < TN) {
			topLose[pl++] = sym;
		} else {
			if (change[sym] >= change[topLose[pl - 1]])
				return;
			topLose[pl - 1] = sym;
		}
		int j;
		int t = change[sym];
		for (j = pl - 2; j >= 0; j--) {
			if (change[topLose[j]] <= t)
				break;
			topLose[j + 1] = topLose[j];
		}
		topLose[j + 1] = sym;
	}

	/**
	 * Ascending by change percent.
	 */
	private static void stopLosePC(int sym) {
		if (plp < TN) {
			topLosePC[plp++] = sym;
		} else {
			if (changepc[sym] >= changepc[topLosePC[plp - 1]])
				return;
			topLosePC[plp - 1] = sym;
		}
		int j;
		int t = changepc[sym];
		for (j = plp - 2; j >= 0; j--) {
			if (changepc[topLosePC[j]] <= t)
				break;
			topLosePC[j + 1] = topLosePC[j];
		}
		topLosePC[j + 1] = sym;
	}

	/**
	 * Descending by OI change percent.
	 */
	private static void stopGainOIPC(int sym) {
		if (oipgp < TN) {
			topgainOIPC[oipgp++] = sym;
		} else {
			if (oichangepc[sym] <= oichangepc[topgainOIPC[oipgp - 1]])
				return;
			topgainOIPC[oipgp - 1] = sym;
		}
		int j;
		int t = oichangepc[sym];
		for (j = oipgp - 2; j >= 0; j--) {
			if (oichangepc[topgainOIPC[j]] >= t)
				break;
			topgainOIPC[j + 1] = topgainOIPC[j];
		}
		topgainOIPC[j + 1] = sym;
	}

	/**
	 * Ascending by OI change percent.
	 */
	private static void stopLoseOIPC(int sym) {
		if (oiplp < TN) {
			topLoseOIPC[oiplp++] = sym;
		} else {
			if (oichangepc[sym] >= oichangepc[topLoseOIPC[oiplp - 1]])
				return;
			topLoseOIPC[oiplp - 1] = sym;
		}
		int j;
		int t = oichangepc[sym];
		for (j = oiplp - 2; j >= 0; j--) {
			if (oichangepc[topLoseOIPC[j]] <= t)
				break;
			topLoseOIPC[j + 1] = topLoseOIPC[j];
		}
		topLoseOIPC[j + 1] = sym;
	}

	/**
	 * Rebuilds the futures rankings over slots 1..nsyms for valid-named tokens below 900000. Every
	 * such future enters the volume and value lists. The gain and loss lists need a strictly
	 * nonzero change, and the OI lists are picked by the sign of oichange but ordered by
	 * oichangepc.
	 */
	static void computeTops() {
		for (int i = 0; i < TN; i++) {
			topGain[i] = topGainPC[i] = topLose[i] = topLosePC[i] = topVolume[i] = topValue[i] = topgainOIPC[i] = topLoseOIPC[i] = 0;
		}
		pg = pl = pgp = plp = pvol = pval = oipgp = oiplp = 0;
		for (int i = 1; i <= nsyms; i++) {
			if (Name.isValid(tokens[i])) {
				if (tokens[i] < 900000) {
					if (SymbolsInventory.checkIfFuture(tokens[i])) {
						stopVol(i);
						stopVal(i);
						if (change[i] > 0) {
							stopGain(i);
							stopGainPC(i);
						}
						if (change[i] < 0) {
							stopLose(i);
							stopLosePC(i);
						}
						if (oichange[i] > 0) {
							stopGainOIPC(i);
						}
						if (oichange[i] < 0) {
							stopLoseOIPC(i);
						}
					}
				}
			}
		}

	}

	static public int getTopCount() {
		return TN;
	}

	/**
	 * index follows TopCommandsEnum order, row the rank and col the column; row must lie in
	 * 0..TN-1, and empty rows return "".
	 */
	static public String getTopValue(int index, int row, int col) {
		if (index < 0 || index >= TN)
			return "";
		int sym = 0;
		switch (index) {
		case 0:
			sym = topValue[row];
			break;
		case 1:
			sym = topVolume[row];
			break;
		case 2:
			sym = topGainPC[row];
			break;
		case 3:
			sym = topLosePC[row];
			break;
		case 4:
			sym = topGain[row];
			break;
		case 5:
			sym = topLose[row];
			break;
		case 6:
			sym = topgainOIPC[row];
			break;
		case 7:
			sym = topLoseOIPC[row];
			break;
		}

		if (sym == 0)
			return "";
		int p = 0;
		long t = 0;
		switch (col) {
		case 0: // name
			return getSymbolName(sym);
		case 1: // last trade
			p = price[sym];
			return String.format("%.2f", p / 100.0f);
		case 2: // change
			p = change[sym];
			return String.format("%.2f", p / 100.0f);
		case 3: // change %
			p = changepc[sym];
			return String.format("%.2f", p / 100.0f);
		case 4: // volume
			p = tvol[sym];
			return fprice("" + p);
		case 5: // value
			t = tval[sym];
			// The value is shown with grouping after dividing by 100, so 12345678 becomes
			// "123,456.78".
			return String.format("%,.2f", t / 100.0);
		case 6: // oi
			p = oi[sym];
			return fprice("" + p);
		case 7: // oi change %
			p = oichangepc[sym];

			return String.format("%.2f", p / 100.0f);

		}
		return "";
	}

	/**
	 * 
	 * @param token
	 * @return last trade price or closing price
	 */
	static public float getLastTradedPriceOrClose(int token) {

		// A result of 0 means no trade yet or an unknown token, and either one falls back to the
		// close.
		float last = getTradePrice(token);

		return last > 0 ? last : getClosePrice(token);
	}

	static public float getLastTradedPrice(int token) {

		// Same as getTradePrice: it takes no slot and returns 0 for an unknown token.
		return getTradePrice(token);

	}

	public static float getCloseforLQ(int token) {
		// Returns the close in raw hundredths as a float, not divided by 100: 12345 gives 12345.0.
		return getClosePriceasInt(token);
	}

}
