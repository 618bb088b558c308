/*
 * Converts between packed yyyymmdd integers and seconds counted from a base day, using integer
 * Julian day formulas shifted by bj. It also formats those second counts as "Mon dd,yyyy" with an
 * optional "hh:mm:ss". dateString stores the last time part in a static that getLastTradedTime
 * returns.
 */
package app;

import java.text.SimpleDateFormat;

public class CTime {
	private static int secsperday = 24*3600;
	private static int bj = 2444240;
	/**
	 * Integer Julian day number for a Gregorian date. Division truncates, so m1 is -1 for January
	 * and February and 0 for every other month.
	 */
	private static int jd(int y, int m, int d) {
		int m1 = (m-14)/ 12;
		int y1 = y + 4800;
		return (1461*(y1+m1)) / 4 + (367*(m-2-12*m1)) / 12 -
		(3*((y1+m1+100)/100)) / 4 + d - 32075;
	}

	private static int jday(int y, int m, int d) {
		return jd(y, m, d) - bj;

	}
	
	public static int getJulianDay_FromYYYYMMDD(int yyyymmdd){
		return getJulianDay_FromYYYYMMDD(getYear(yyyymmdd), getMonth(yyyymmdd), getDay(yyyymmdd));
	}
	
	public static String getGregorianDate_FromJulianDate(int julianDate){
		return dayString(julianDate);
	}
	/**
	 * Days times 86400 gives seconds, so the int overflows after about 24855 days past the base,
	 * and earlier dates come out negative.
	 */
	private static int getJulianDay_FromYYYYMMDD(int yyyy, int mm, int dd) {
		int t = jday(yyyy, mm, dd);
		t*= secsperday;
		return t;
	}

	/**
	 * Reverses jday and returns the date packed as Y*10000 + M*100 + D.
	 */
	private static int sdate(int j) {
		j += bj;
		int p =j+68569;
		int q = 4*p / 146097;
		int r = p - (146097*q+3)/4;
		int s = 4000*(r+1) / 1461001;
		int t = r - 1461*s/4 +31;
		int u = 80*t / 2447;
		int v = u / 11;
		int Y = 100*(q-49)+s+v;
		int M = u + 2 - 12*v;
		int D = t - 2447*u/80;
		return Y*100*100 + M*100 + D;
	}
	
	public static int cdate(int t) {
		// Integer division drops the time of day.
		int ndays = t / secsperday;
		return sdate(ndays);
	}

	private static String[] months = { "", "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	
	private static String dayString(int t) {
		int ymd = cdate(t);
		int y = ymd/10000;
		ymd %= 10000;
		int m = ymd / 100;
		int d = ymd % 100;
		String ds = months[m];
		// Adding 100 and dropping the first digit pads to two digits: d=5 gives "105", which
		// becomes "05".
		ds = ds + " " + (("" + (100+d)).substring(1));
		ds += "," + y;
		return ds;
	}
		
	/**
	 * Shared static; it changes only when dateString gets a time with a nonzero time of day.
	 */
	private static String ts = "";
	public static String dateString(int t) {
		try {
			int ymd = cdate(t);
			int y = ymd/10000;
			ymd %= 10000;
			int m = ymd / 100;
			int d = ymd % 100;
			int n = t % secsperday;
			String ds = months[m];
			ds = ds + " " + (("" + (100+d)).substring(1));
			ds += "," + y;
			// At midnight only the date is returned, and ts keeps its earlier value.
			if (n == 0) return ds;
			int hh = n / 3600;
			n %= 3600;
			int mm = n / 60;
			n %= 60;
			ts = (""+(100+hh)).substring(1);
			ts += ":" + (("" + (100+mm)).substring(1));
			ts += ":" + (("" + (100+n)).substring(1));
			return ds + " " + ts;
		} catch (Exception exp) {	}
		return "";
	}
	public static String getLastTradedTime(){
		return ts;
	}
	public static int getYear(int yyyyMMdd){
		return (yyyyMMdd/10000);
	}
	public static int getMonth(int yyyyMMdd){
		int x = yyyyMMdd % 10000;
		return (x / 100);
	}
	public static int getDay(int yyyyMMdd){
		return (yyyyMMdd % 100);
	}	
	public static boolean isValidDate(int date) {

		  try {
		    Integer val = date;
		    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		    // Strict parsing rejects month 13 or day 32 instead of rolling them over.
		    format.setLenient(false);
		    format.parse(val.toString());
		  }
		  catch (Exception ex) {
		    return false;
		  }

		  return true;
		}
	
}
