/*
 * Builds a shared day axis from several timestamp arrays and aligns each array to it. add marks
 * each month and day in a 25 by 32 flag table and counts the new days; mk, called after all adds,
 * lists the marked cells in order as m*100+d; computePoints then gives each axis day the matching
 * index in one array, or -1.
 */
package cchart;

import charts.ChartTime;

class STimeScale {
	private byte[] flags = new byte[800]; /* 25 months of 32 days */
	private int count;
	private int[] bias = new int[13];

	/**
	 * Start 11 shifts months 1 to 10 up by 12, so January (13) sorts after December.
	 */
	STimeScale(int start) {
		for (int i = 0; i < bias.length; i++) {
			bias[i] = 0;
		}
		for (int i = 1; i < start; i++) {
			bias[i] = 12;
		}
	}

	/* add timestamps, recording their month and day */
	public void add(int[] ts) {
		for (int i = 0; i < ts.length; i++) {
			int t = ChartTime.cdate(ts[i]) % 10000;
			int m = t / 100;
			m += bias[m];
			int d = t % 100;
			if (flags[m * 32 + d] == 0) {
				count++;
			}
			flags[m * 32 + d] = 1;
		}
	}

	public int[] mk() {
		int[] ts = new int[count];
		int j = 0;
		// month 0 and day 0 is not effective
		for (int i = 32; i < flags.length; i++) {
			if (flags[i] != 0) {
				int m = i / 32;
				int d = i % 32;
				ts[j++] = m * 100 + d;
			}
		}
		return ts;
	}

	int[] computePoints(int[] tsx, int[] ts) {
		if ((ts.length < 1) || (tsx.length < 1)) {
			return new int[0];
		}
		int[] points = new int[tsx.length];
		int x = 0, i = 0;
		while (x < tsx.length) {
			if (i >= ts.length) {
				points[x++] = -1;
				continue;
			}
			int dt = tsx[x];
			int t = ChartTime.cdate(ts[i]) % 10000;
			int m = t / 100;
			m += bias[m];
			int d = t % 100;
			t = m * 100 + d;
			if (t < dt) {
				i++;
				continue;
			} else if (t > dt) {
				points[x++] = -1;
				continue;
			}
			points[x++] = i++;
		}
		return points;
	}
}
