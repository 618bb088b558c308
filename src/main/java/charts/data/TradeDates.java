/*
 * Collects numeric date strings into static sorted sets without duplicates, both as the parsed
 * integer and as ChartTime.Time of its year, month and day parts; getDate and getCount read only
 * the first set.
 */
package charts.data;

import charts.ChartTime;

import it.unimi.dsi.fastutil.ints.IntRBTreeSet;

import org.apache.commons.lang3.StringUtils;

public class TradeDates {
	private static final IntRBTreeSet plainDates = new IntRBTreeSet();
	private static final IntRBTreeSet chartTimeDates = new IntRBTreeSet();
	
	
	public static void put(String s) {
		if (!StringUtils.isNumeric(s)) return;
		
		int dd = Integer.parseInt(s);
		int y = (dd/10000);
		int mm = (dd %10000)/100;
		int day = dd %100;
		
		int t = ChartTime.Time(y, mm, day);
		plainDates.add(dd);
		chartTimeDates.add(t);
	}
	
	public static void normalize() {
		
	}
	
	
	public static int getDate(int n) {
		// toIntArray rebuilds the whole sorted array on each call; n must be below getCount.
		return plainDates.toIntArray()[n];
	}
	
	public static int getCount() {
		return plainDates.size();
	}
}
