/*
 * Defines how spread price history is loaded and the daily OHLC point type that holds it. A point
 * is created with a token and then filled through the fluent withGregorianDate, open, hi, lo and
 * close calls. Setting the date that way also derives the Julian day through CTime.
 * buildForRalveRelSymFromLine turns one line of date,open,high,low,close text into a point, and
 * points sort by their Gregorian date.
 */
package app.ralverel;

import app.CTime;

import com.google.common.primitives.Ints;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public interface IRalveRelSymDataLoader {

    /*
     * Loads data for the spread watch symbol .The implementation has flexibility on whether the data points should be
     * loaded from files, db etc.
     */
    Collection<RalveRelDataPoint> loadDataForSym(RalveRelSymbol sym);

    class RalveRelDataPoint implements Comparable<RalveRelDataPoint> {
        /*
         * token
         */
        private int ralveRelReferenceToken;

        /* date in yyyyMMdd format */
        private int gregorianDate;

        /* 
         * time in julian format 
         */
        private int julianDate;

        private float open;
        private float high;
        private float low;
        private float close;

        public RalveRelDataPoint(int ralveRelReferenceToken) {
            super();
            this.setRalveRelReferenceToken(ralveRelReferenceToken);
        }

        /**
         * Use this when building a point, because only this path keeps julianDate in step with
         * gregorianDate; setGregorianDate changes the date alone.
         */
        public RalveRelDataPoint withGregorianDate(int gregorianDate_YYYYMMDD) {
            this.gregorianDate = gregorianDate_YYYYMMDD;
            julianDate = CTime.getJulianDay_FromYYYYMMDD(gregorianDate);
            return this;
        }

        public RalveRelDataPoint open(float open) {
            this.open = open;
            return this;

        }

        public RalveRelDataPoint close(float close) {
            this.close = close;
            return this;
        }

        public RalveRelDataPoint hi(float hi) {
            this.high = hi;
            return this;
        }

        public RalveRelDataPoint lo(float lo) {
            this.low = lo;
            return this;
        }

        public int getRalveRelReferenceToken() {
            return ralveRelReferenceToken;
        }

        public void setRalveRelReferenceToken(int ralveRelReferenceToken) {
            this.ralveRelReferenceToken = ralveRelReferenceToken;
        }

        public int getGregorianDate() {
            return gregorianDate;
        }

        public void setGregorianDate(int gregorianDate) {
            this.gregorianDate = gregorianDate;
        }

        public int getJulianDate() {
            return julianDate;
        }

        public void setJulianDate(int julianDate) {
            this.julianDate = julianDate;
        }

        public float getOpen() {
            return open;
        }

        public void setOpen(float open) {
            this.open = open;
        }

        public float getHigh() {
            return high;
        }

        public void setHigh(float high) {
            this.high = high;
        }

        public float getLow() {
            return low;
        }

        public void setLow(float low) {
            this.low = low;
        }

        public float getClose() {
            return close;
        }

        public void setClose(float close) {
            this.close = close;
        }

        @Override
        public int compareTo(RalveRelDataPoint o) {
            return Ints.compare(this.gregorianDate, o.gregorianDate);
        }

        /**
         * Returns null for a blank line, for a line that does not split into exactly five fields,
         * or when any field fails to parse. Callers treat null as a line to skip.
         */
        static RalveRelDataPoint buildForRalveRelSymFromLine(RalveRelSymbol sym, String line) {
            if (StringUtils.isNotBlank(line)) {
                try {
                    // StringUtils.split treats adjacent commas as one separator, so an empty field
                    // lowers the count instead of giving an empty part; for example "a,,b" gives
                    // two parts.
                    final String[] parts = StringUtils.split(line, ',');
                    if (parts.length != 5) {
                        return null;
                    }
                    // The token comes from the symbol's spread reference token, never from the
                    // line.
                    RalveRelDataPoint point = new RalveRelDataPoint(sym.getSpreadReferenceToken());
                    // Fields are read in the order date, open, high, low, close; a non-numeric
                    // field throws and is handled by the catch below.
                    point = point.withGregorianDate(Integer.valueOf(parts[0])).open(Float.valueOf(parts[1]))
                            .hi(Float.valueOf(parts[2])).lo(Float.valueOf(parts[3])).close(Float.valueOf(parts[4]));

                    return point;
                } catch (Exception ex) {
                    // A bad line is printed and turned into null, so it does not stop the rest of
                    // the file from loading.
                    ex.printStackTrace();
                    return null;
                }

            }
            return null;

        }
    }
}
