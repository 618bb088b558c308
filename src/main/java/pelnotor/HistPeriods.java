package pelnotor;

import charts.ChartPeriods;

/**
 * ps and periods are parallel: index n names periods[n].
 */
class HistPeriods {
	private static String[] ps = {"Daily", "Weekly", "Monthly"};
	// period lengths in seconds
	private static int[] periods = {ChartPeriods.Daily, ChartPeriods.Weekly, ChartPeriods.Monthly};
	
	/**
	 * Returns the shared array itself, so changes by the caller affect every user.
	 */
	static String[] getPeriods() {
		return ps;
	}
	
	/**
	 * n must be 0..2, or ArrayIndexOutOfBoundsException is thrown.
	 */
	static int getPeriod(int n) {
		return periods[n];
	}
}
