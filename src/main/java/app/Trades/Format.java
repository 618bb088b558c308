/*
 * Turns integers into display text: seconds become hh:mm:ss, and hundredths or whole numbers get
 * comma grouping.
 */
package app.Trades;

public class Format {

	public static String formatTime(int v) {
		// Adding 100 and then dropping the first digit zero-pads each part to two places; 3725
		// gives 101, 102 and 105, and so 01:02:05.
		String hh = Integer.toString((v / 3600) + 100);
		String mm = Integer.toString(((v % 3600) / 60) + 100);
		String ss = Integer.toString((v % 60) + 100);
		String s = hh.substring(1);
		s += ":" + mm.substring(1);
		s += ":" + ss.substring(1);
		return s;
	}

	public static String formatValue(int v) {
		String s = "";
		if (v < 0) {
			s += "-";
			v = -v;
		}
		// v is in hundredths, so -123456 becomes -1,234.56.
		int w = v / 100;
		int f = (v % 100) + 100;
		s += insertCommas("" + w);
		s += "." + ("" + f).substring(1);
		return s;
	}

	public static String formatIntValue(int v) { // no decimals
		String s = "";
		if (v < 0) {
			s += "-";
			v = -v;
		}
		s += insertCommas("" + v);
		return s;
	}

	public static String insertCommas(String si) {
		int n = si.length();
		if (n <= 3)
			return si;
		// The last three digits stay together and the rest are grouped in pairs; 1234567 gives
		// 12,34,567.
		int p = n - 3;
		int k = p % 2;
		String s = "";
		if (k != 0)
			s += si.substring(0, k);
		for (; k < p; k += 2) {
			if (k != 0)
				s += ",";
			s += si.substring(k, k + 2);
		}
		s += "," + si.substring(p);
		return s;
	}
}
