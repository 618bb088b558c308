/*
 * Keeps a time-ordered set of bars for one token, fetched in pages through Charts.read and
 * exported as parallel arrays. load decides whether to fetch: a new expiry clears everything,
 * otherwise it refetches at most every five seconds. readNetT then requests from the last stored
 * minute, and updateT either merges a line into the current bar (dhTemp) when the minute repeats
 * or appends a new bar. Volume per bar is derived from the change in a running total. The getters
 * walk the set in ascending datetime order, so index i lines up across all arrays.
 */
package cachedata;

import charts.data.DB;

import pelnotor.Charts;

import com.google.common.primitives.Ints;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class IData {
	private int token;

	private boolean isIndex;

	private int last = 0;
	private int lastTotalTradedVol = 0;
	private int nlast = 0;

	private long lastLoadTime = 0;
	/**
	 * 5 seconds converted to 5000 ms, the minimum gap between reloads for an unchanged expiry.
	 */
	private static final long threholdTimeBetweenReloads = TimeUnit.MILLISECONDS.convert(5, TimeUnit.SECONDS);

	/**
	 * Bars compare and hash on datetime only, so the TreeSet holds at most one bar per time, and
	 * add ignores a bar whose time is already present.
	 */
	private class DataHolder implements Comparable<DataHolder> {
		int datetime;
		int volume;
		float open;
		float high;
		float low;
		float close;

		@Override
		public int compareTo(DataHolder o) {
			return Ints.compare(datetime, o.datetime);
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + datetime;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			DataHolder other = (DataHolder) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (datetime != other.datetime)
				return false;
			return true;
		}

		private IData getOuterType() {
			return IData.this;
		}
	}

	private TreeSet<DataHolder> holder = new TreeSet<DataHolder>();

	/**
	 * Starts at Integer.MIN_VALUE so the first load with any other expiry takes the clearing path.
	 */
	private int expiryDate = Integer.MIN_VALUE;

	IData(int token, boolean isIndex) {
		this.token = token;
		this.isIndex = isIndex;
	}

	/**
	 * Reloads when the expiry changes or the reload interval has passed.
	 */
	public synchronized void load(int exp, int ldate) {
		if (expiryDate != exp || System.currentTimeMillis() - lastLoadTime >= threholdTimeBetweenReloads) {

			if (expiryDate != exp) {
				Init();
				// Cleared so the merge path in updateT cannot attach to a bar from the previous
				// expiry.
				dhTemp = null;
			}

			expiryDate = exp;

			lastLoadTime = System.currentTimeMillis();

			// last is not reset on the interval path, so the request resumes from the last stored
			// minute.
			readNetT(ldate);
		}
	}

	public void copyAll(DB db) {
		int[] dt = getDatetime();
		int exp[] = new int[dt.length];
		int oi[] = new int[dt.length];
		// Every row gets the current expiry and an open interest of 0.
		Arrays.fill(exp, expiryDate);
		Arrays.fill(oi, 0);

		db.copyAll(exp, dt, getOpen(), getHigh(), getLow(), getClose(), getVolume(), oi, getCount());
	}

	/**
	 * Keeps requesting new bars while the server returns at least two.
	 */
	private void readNetT(int ldate) {
		// A null reply ends the read at once; otherwise it repeats while two or more lines carry
		// the expected prefix.
		do {
			String cmd = "";
			char prefix;
			if (isIndex) {
				cmd += "CI," + token;
				prefix = 'g';
			} else {
				cmd += "CS," + token;
				prefix = 'G';
			}
			cmd += "," + last;
			String sa[] = Charts.read(cmd);
			if (sa == null)
				return;
			int rcount = 0;
			for (int i = 0; i < sa.length; i++) {
				String s = sa[i];
				if (s.charAt(0) == prefix) {
					rcount++;
					updateT(ldate, s);
				}
			}
			if (rcount >= 2)
				continue;
			break;
		} while (true);

	}

	private DataHolder dhTemp = null;

	private void updateT(int ldate, String s) {
		// 'G' lines need seven fields, with the cumulative volume at index 6; 'g' lines need six,
		// and shorter lines are dropped.
		int max = 6;
		if (s.charAt(0) == 'G')
			max++;
		String sa[] = StringUtils.split(s, ',');
		if (sa.length < max) {
			return;
		}
		nlast = mkMins(sa[1]);
		// Same minute as the previous line and dhTemp is that bar: merge. For "0930", the time is
		// ldate + 570*60.
		if (nlast == last && dhTemp != null && dhTemp.datetime == ldate + nlast * 60) {
			DataHolder dhCopy = new DataHolder();
			dhCopy.datetime = ldate + nlast * 60;
			dhCopy.open = dhTemp.open;
			// Rounds to two decimals, e.g. 101.456 → 10145.6 → 10146 → 101.46.
			dhCopy.high = Math.round(Float.valueOf(sa[3]) * 100) / 100f;

			// Keep the higher of the two highs.
			Float tF = new Float(dhCopy.high);
			if (tF.compareTo(dhTemp.high) < 0) {
				dhCopy.high = dhTemp.high;
			}

			dhCopy.low = Math.round(Float.valueOf(sa[4]) * 100) / 100f;

			// Keep the lower of the two lows.
			tF = new Float(dhCopy.low);
			if (tF.compareTo(dhTemp.low) > 0) {
				dhCopy.low = dhTemp.low;
			}

			dhCopy.close = Math.round(Float.valueOf(sa[5]) * 100) / 100f;
			int currentTotalVolume2 = max > 6 ? Integer.valueOf(sa[6]) : 0;

			// Previous total 1500 and now 1800 adds 300 to the bar; for index lines both totals
			// stay 0.
			int vol2 = currentTotalVolume2 - lastTotalTradedVol;
			lastTotalTradedVol = currentTotalVolume2;

			dhCopy.volume = vol2 + dhTemp.volume;
			// The old bar must be removed before the add, since add would keep the old bar with
			// the equal datetime.
			holder.remove(dhTemp);
			dhTemp = dhCopy;
			holder.add(dhCopy);
			return;
		}
		int time = ldate + nlast * 60;
		float open = Math.round(Float.valueOf(sa[2]) * 100) / 100f;
		float high = Math.round(Float.valueOf(sa[3]) * 100) / 100f;
		float low = Math.round(Float.valueOf(sa[4]) * 100) / 100f;
		float close = Math.round(Float.valueOf(sa[5]) * 100) / 100f;
		int currentTotalVolume = max > 6 ? Integer.valueOf(sa[6]) : 0;

		int vol = currentTotalVolume - lastTotalTradedVol;
		lastTotalTradedVol = currentTotalVolume;
		// The next request starts from this minute.
		last = nlast;
		// Non-index lines with no new volume add no bar, but last and the running total still
		// advance.
		if (isIndex || vol > 0)
			append(time, open, high, low, close, vol, 0);
	}

	/**
	 * Converts an HHMM string to minutes.
	 */
	private int mkMins(String s) {
		// "0930" gives 9*60+30 = 570 minutes since midnight.
		int hh = Integer.parseInt(s.substring(0, 2));
		int mm = Integer.parseInt(s.substring(2));
		return (hh * 60 + mm);
	}

	public void append(int date, float open, float high, float low, float close, int volume, int oi) {

		DataHolder dh = new DataHolder();
		dh.datetime = date;
		dh.open = open;
		dh.high = high;
		dh.low = low;
		dh.close = close;
		dh.volume = volume;

		// Marks this bar as the target of later same-minute merges.
		dhTemp = dh;
		holder.add(dh);
	}

	public float[] getOpen() {
		float open[] = new float[holder.size()];
		int i = 0;
		for (DataHolder dh : holder) {
			open[i] = dh.open;
			i++;
		}
		return open;
	}

	public float[] getHigh() {
		float high[] = new float[holder.size()];
		int i = 0;
		for (DataHolder dh : holder) {
			high[i] = dh.high;
			i++;
		}
		return high;
	}

	public float[] getLow() {
		float low[] = new float[holder.size()];
		int i = 0;
		for (DataHolder dh : holder) {
			low[i] = dh.low;
			i++;
		}
		return low;
	}

	public float[] getClose() {
		float close[] = new float[holder.size()];
		int i = 0;
		for (DataHolder dh : holder) {
			close[i] = dh.close;
			i++;
		}
		return close;
	}

	public int getCount() {
		return holder.size();
	}

	public int[] getDatetime() {
		int dt[] = new int[holder.size()];
		int i = 0;
		for (DataHolder dh : holder) {
			dt[i] = dh.datetime;
			i++;
		}
		return dt;
	}

	public int[] getVolume() {
		int vol[] = new int[holder.size()];
		int i = 0;
		for (DataHolder dh : holder) {
			vol[i] = dh.volume;
			i++;
		}
		return vol;
	}

	/**
	 * expiryDate, lastLoadTime and dhTemp are left as they are; load clears dhTemp itself.
	 */
	public void Init() {
		holder.clear();
		lastTotalTradedVol = 0;
		last = 0;
		nlast = 0;
	}

}
