/*
 * Scales values by a per-token numerator/denominator ratio, rounded to the nearest whole number.
 * put loads ratios from tab-separated lines. Compute applies them and returns the value unchanged
 * for an unknown token or a zero part.
 */
package symbols;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

/**
 * Value adjustments.
 *
 * Holds a per-token numerator/denominator ratio applied to values.
 */

public class TVAL {
	/**
	 * Synchronized so put and Compute can run on different threads.
	 */
	private static final Int2ObjectMap<Val>	valsMap = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<Val>());

	public static long Compute(int token, long v) {
		Val val = valsMap.get(token);
		if (val == null) {
			return v;
		}
		int d = val.getDen();
		int n = val.getNum();
		if (n == 0 || d == 0) {
			return v;
		}
		// Scales by 100 before dividing and adds 50 to round half up. For v=5, n=1, d=2:
		// 500/2=250, plus 50 is 300, and 300/100 gives 3.
		v = v * 100 * n / d + 50;
		return v / 100;
	}

	public static void put(String m) {
		String[] sa = m.split("\t");
		if (sa.length < 3) {
			return;
		}
		// Non-numeric fields throw NumberFormatException, and a token that is already present gets
		// its ratio replaced.
		int t = Integer.valueOf(sa[0]);
		int n = Integer.valueOf(sa[1]);
		int d = Integer.valueOf(sa[2]);

		Val val = new Val(n, d);
		valsMap.put(t, val);
	}

	private static class Val {
		private final int	num;
		private final int	den;

		public Val(int numerator, int denominator) {
			this.num = numerator;
			this.den = denominator;
		}

		public int getNum() {
			return num;
		}

		public int getDen() {
			return den;
		}
	}
}
