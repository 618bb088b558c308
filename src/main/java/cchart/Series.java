/*
 * Keeps one named series of timestamps and values, plus a copy of the values as percent change
 * from the first one; changeMode picks which array getValues, computeMinMax and getValueString
 * read. The points array, supplied by setPoints, maps each chart position to an index into values,
 * with -1 where the series has no data. Timestamps are seconds, turned into YYYYMMDD integers by
 * cdate for labels and lookups.
 */
package cchart;

public class Series {
	private String name;
	private int[] ts;
	private float[] values;
	private float[] dvalues;
	private float[] pvalues;
	private int[] points;
	private float min, max;
	private int color = 0;
	private boolean visible = true;

	/**
	 * Needs at least one value; a zero first value makes every percentage infinite or NaN.
	 * Example: base 50 and value 60 give 20.
	 */
	public Series(String exp, int[] ts, float[] values) {
		this.name = exp;
		this.ts = ts;
		this.dvalues = values;
		this.values = this.dvalues;
		pvalues = new float[values.length];
		float base = dvalues[0];
		for (int i = 0; i < pvalues.length; i++) {
			// increase percentage
			pvalues[i] = (values[i] - base) * 100 / base;
		}
	}

	void changeMode(boolean percent) {
		values = percent ? pvalues : dvalues;
	}

	public String getName() {
		return name;
	}

	public int[] getTs() {
		return ts;
	}

	public float[] getValues() {
		return values;
	}

	public int[] getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int c) {
		color = c;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setPoints(int[] p) {
		points = p;
	}

	/**
	 * Requires setPoints first. If every point is -1, min stays 1 and max 0, the inverted pair
	 * meaning no data.
	 */
	void computeMinMax() {
		min = 1.0f;
		max = 0f;
		int i, j;
		for (i = 0; i < points.length; i++) {
			if (points[i] >= 0) {
				break;
			}
		}
		if (i >= points.length) {
			return; // no data
		}
		j = points[i];
		min = values[j];
		max = values[j];
		i++;
		for (; i < points.length; i++) {
			j = points[i];
			if (j < 0) {
				// skip when no data
				continue;
			}
			if (values[j] < min) {
				min = values[j];
			}
			if (values[j] > max) {
				max = values[j];
			}
		}
	}

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	int getDateValue(int p) {
		return ts[p];
	}

	/**
	 * Compares only the MMDD part, so ts must be sorted by it; on a miss returns the insertion
	 * index, clamped to the last element.
	 */
	int locate(int dt) {
		/* binary search */
		int l = 0, h = ts.length - 1;
		int s = cdate(dt) % 10000;
		while (l <= h) {
			int m = (l + h) / 2;
			int d = cdate(ts[m]) % 10000;
			if (d == s) {
				return m;
			}
			if (s > d) {
				l = m + 1;
			} else {
				h = m - 1;
			}
		}
		if (l >= ts.length) {
			l = ts.length - 1;
		}
		return l;
	}

	String getDateString(int p) {
		return formatDate(cdate(ts[p]));
	}

	String getValueString(int p) {
		return String.format("%.4f", values[p]);
	}

	// YYYYMMDD
	private static int secsperday = 86400; // (24 * 60 * 60)
	private static int bj = 2444240; // day number offset of the timestamp epoch
	private static String[] mon = { "", "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	private String formatDate(int ymd) {
		int y = ymd / 10000;
		int m = (ymd % 10000) / 100;
		int d = ymd % 100;
		return d + "-" + mon[m] + "-" + y;
	}

	/**
	 * Adds the offset to get a Julian day number, then turns it into a Gregorian YYYYMMDD with
	 * integer arithmetic only.
	 */
	private static int sdate(int j) {
		int Y, M, D, q, r, s, t, u, v;
		j += bj;
		int p = j + 68569;
		q = (4 * p) / 146097;
		r = p - ((146097 * q + 3) / 4);
		s = 4000 * (r + 1) / 1461001;
		t = r - (1461 * s / 4) + 31;
		u = 80 * t / 2447;
		v = u / 11;
		Y = 100 * (q - 49) + s + v;
		M = u + 2 - (12 * v);
		D = t - (2447 * u / 80);
		return (Y * 100 * 100 + M * 100 + D);
	}

	private static int cdate(int t) {
		int ndays = t / secsperday;
		return sdate(ndays);
	}

}
