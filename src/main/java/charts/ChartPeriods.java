/*
 * Maps the selectable aggregation periods to lengths in seconds. getPeriods gives the display
 * names and getPeriod gives the seconds for the same index.
 */
package charts;

public class ChartPeriods {
	private static final int minute = 60;
	private static final int Minutes1 = 1*minute;
    private static final int Minutes5 = 5*minute;
    private static final int Minutes10 = 10*minute;
	private static final int Minutes15 = 15*minute;
	private static final int Minutes30 = 30*minute;
	private static final int Hourly = 60*minute;
	public static final int Daily = 24*Hourly;
	public static final int Weekly = 7*Daily;
	public static final int Monthly = 30*Daily;
	
	/**
	 * Names and periods must stay in the same order: index 5 is "1 Hour" and 3600 seconds. A month
	 * is counted as a flat 30 days.
	 */
	private static String[] periodNames = {"1 Min", "5 Mins",  "10 Mins", "15 Mins", "30 Mins", "1 Hour", "Daily","Weekly", "Monthly"};
	private static int[] periods={Minutes1,  Minutes5, Minutes10, Minutes15,Minutes30, Hourly, Daily, Weekly, Monthly};
	
	public static int getDefaultPeriod()
	{
		return Minutes1;
	}
	public static String[] getPeriods()
	{
		return periodNames;
	}
	/**
	 * An index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	public static int getPeriod(int n)
	{
		return periods[n];
	}
}
