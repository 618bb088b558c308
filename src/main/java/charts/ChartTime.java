/*
 * Converts between calendar dates and times held as int seconds since 1 Jan 1980, and formats or
 * buckets such times. Time goes from a date to seconds through a Julian day number. cdate goes
 * back by whole days through sdate, and the formatter and the week, month, year and quarter
 * numbers build on it.
 */
package charts;

public class ChartTime {
	private static int secsperday = 86400;
	private static int bj = 2444240; // julian day number of 1/1/1980 
	private static String[] months = {"","Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct",
								"Nov","Dec"};
	/**
	 * m runs from 1 to 12; index 0 holds an empty string.
	 */
	static String month(int m) {
		return months[m];
	}
		
	/* Calendar */

	private static int jd(int y, int m, int d)
	{
		/* Return Julian day number, based on year, month and day */
		int y1,m1;

		m1 = (m-14)/12;
		y1 = y+4800;

		return((1461*(y1 + m1)/4) + (367*(m - 2 - 12*m1)/12) -
			  (3*((y1+m1+100)/100)/4) + d - 32075);
	}

	private static int jday(int y, int m, int d)
	{
		/* return days since 1/1/1980, based on year, month and day */
		return jd(y,m,d) - bj;
	}

	/**
	 * Example: Time(1980,1,2) is 1 day times 86400, which gives 86400.
	 */
	public static int Time(int y, int m, int d) 	/* date as seconds since 1/1/1980 */
	{
	    int time;
	    time = jday(y,m,d);
	    time *= secsperday;
		return time;
	}

	private static int sdate(int j)
	{
		/* return date(YYYYMMDD) , based on days since 1/1/1980 */
		int p,q,r,s,t,u,v,Y,M,D;

		// Inverts jd: the day count is shifted back to a Julian day number, then split into year,
		// month and day and packed as YYYYMMDD.
		j += bj;
		p = j + 68569;
		q = (4 * p) / 146097;
		r = p - ( (146097 * q + 3) / 4 );
		s = 4000 * (r+1) / 1461001;
		t = r - (1461 * s / 4) + 31;
		u = (80 * t) / 2447;
		v = u / 11;
		Y = 100 * (q - 49) + s + v;
		M = u + 2 - 12 * v;
		D = t - 2447 * u / 80;
		return Y*100*100+M*100+D;
	}

    public static int cdate(int t)
	{
		/* return date(YYYYMMDD) , based on TIME number */
		int ndays;
	    ndays = t / secsperday;
		return sdate(ndays);
	}

	public static String dateString(int t) {
		return dateString(t,false);
	}

	public static String dateString(int t, boolean showDatePartOnly)
	{
		String ds;
		String ts;
		int ymd, y, m, d, n, hh, mm;

		ymd = cdate(t);
		y = ymd / 10000;
		ymd %= 10000;
		m =  ymd / 100;
		d = ymd % 100;
		n = t % secsperday;
		ds = months[m];
		// Adding 100 and dropping the first digit pads to two places, so day 2 becomes "02" and
		// the result reads like "Jan 02,1980".
		ds += " "+ (""+(100 + d)).substring(1);
		ds += ","+y;
		// The time of day is appended only when it is nonzero, so a time at midnight prints as the
		// date alone.
		if ( n != 0 && !showDatePartOnly) {
			hh = n/3600;
			n = n % 3600;
			mm = n/60;
			n = n %60;
			ts = (""+(100+hh)).substring(1);
			ts += ":"+(""+ (100 + mm)).substring(1);
			ts += ":"+(""+ (100+n)).substring(1);
			return ds+" "+ts;
		}
		else {
			return ds;
		}
	}

	/**
	 * Counts 7-day blocks with the day count shifted by 3, so days 0 to 3 are week 0 and day 4
	 * starts week 1.
	 */
	public static int wkNumber(int t) {
		t /= secsperday;
		t += 3;
		return t/7;
	}

	public static int monthNumber(int t) {
		return cdate(t)/100;
	}

	static int yearNumber(int t) {
		return cdate(t)/10000;
	}

	/**
	 * Returns year*100 plus a quarter from 0 to 3, so May 1980 gives 198001.
	 */
	static int quarterNumber(int t) {
		int d = cdate(t)/100;
		int y = d/100;
		int m = d %100;
		return y*100+(m-1)/3;
	}
}
