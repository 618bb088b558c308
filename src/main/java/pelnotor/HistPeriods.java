package pelnotor;

/**
 * ps and periods are parallel: index n names periods[n]. For example, 86400 = 24*3600, 604800 =
 * 7*86400 and 2592000 = 30*86400.
 */
class HistPeriods {
	private static String[] ps = {"Daily", "Weekly", "Monthly"};
	// period lengths in seconds
	private static int[] periods = {86400, 604800, 2592000};
	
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
