/*
 * Holds a column-oriented table: names[i] labels column i, values[i] is a primitive array indexed
 * by row, and format[i] is a one-character code that decides how Value and ValueNoF read and
 * render that column. FieldNumber turns a column name into the index the other methods take. Its
 * -1 for an unknown name makes Value and ValueNoF return "". An optional ticks array holds one
 * char array per column for Tick.
 */
package data;

import java.text.DecimalFormat;

class CTable
{
    private final DecimalFormat priceFormat = new DecimalFormat("###,###.##");
    private final DecimalFormat volumeFormat = new DecimalFormat("###,###");
    private String names[];
    private Object values[];
    private char format[];
    /**
     * Each element is a char[] or null. With the three-argument constructor the whole array is
     * null, so Tick is only usable on tables built with four arguments.
     */
    private Object ticks[]; // char[][]

    public CTable(String names[], Object values[], char format[])
    {
        this.names = names;
        this.values = values;
        this.format = format;
        this.ticks = null;
    }

    public CTable(String names[], Object values[], char format[], Object ticks[])
    {
        this.names = names;
        this.values = values;
        this.format = format;
        this.ticks = ticks;
    }


    /**
     * Case-sensitive exact match. With duplicate names the first column wins.
     */
    int FieldNumber(String id)
    {
        for (int i = 0; i < names.length; i++)
            if (id.compareTo(names[i]) == 0) return i;
        return -1;
    }

    public Object[] getValues() {
        return values;
    }

    public char Tick(int row, int fn)
    {
        char a[] = (char[]) ticks[fn];
        // A column with no tick array reports '=' for every row.
        if (a == null) return '=';
        else return a[row];
    }

    /**
     * Codes: '%' and 'p' hold int hundredths (1234 becomes "12.34", and '%' gives "12.34%"). 'd'
     * is an int with grouping (1234567 becomes "1,234,567"). 'c' is a char. 't' is int seconds.
     * 'P' is long hundredths. 'g' is int ten-thousandths (12345 becomes "1.2345"). Any other code
     * returns "". String.format uses the default locale's decimal separator.
     */
    public String Value(int row, int fn)
    {
        if (fn < 0) return "";
        switch (format[fn])
        {
            case '%':
            case 'p':
            {
                int v = ((int[]) values[fn])[row];
                double value = v * 1.0 / 100.00;
                return String.format("%.2f%s",value, format[fn] == '%' ? format[fn] : "");
            }
            case 'd':
            {
                int v = ((int[]) values[fn])[row];
                return volumeFormat.format(v);
            }
            case 'c': return "" + ((char[]) values[fn])[row];
            case 't': return ftime(((int[]) values[fn])[row]);

            case 'P':
            {
                long lv = ((long[]) values[fn])[row];
                long lr = lv % 100;
                lv = lv / 100;
                // Adding 100 and dropping the first digit pads the remainder to two places for
                // non-negative values: 12305 gives remainder 5, which becomes "05", so the result
                // is "123.05".
                String fs = ("" + (lr + 100)).substring(1);
                fs = lv + "." + fs;

                return fs;
            }
            case 'g':
            {
                int v = ((int[]) values[fn])[row];
                double value = v * 1.0 / 10000.00;
                return String.format("%.4f%s",value, format[fn] == '%' ? format[fn] : "");
            }
        }
        return "";
    }

    /**
     * Formats like Value but without grouping or locale. It has no 'g' case, so such columns
     * return "".
     */
    String ValueNoF(int row, int fn)
    {
        String sign = "";
        if (fn < 0) return "";
        switch (format[fn])
        {
            case '%':
            case 'p':
            {
                int v = ((int[]) values[fn])[row];
                // The sign is taken off first so the remainder is non-negative and pads correctly:
                // -1205 becomes "-12.05".
                if (v < 0)
                {
                    sign = "-";
                    v = -v;
                }
                int r = v % 100;
                v = v / 100;
                String fs = ("" + (r + 100)).substring(1);
                fs = sign + v + "." + fs;
                if (format[fn] == '%') fs = fs + '%';
                return fs;
            }
            case 'c': return "" + ((char[]) values[fn])[row];
            case 't': return ftime(((int[]) values[fn])[row]);
            case 'P':
            {
                long lv = ((long[]) values[fn])[row];
                long lr = lv % 100;
                lv = lv / 100;
                String fs = ("" + (lr + 100)).substring(1);
                fs = lv + "." + fs;
                return fs;
            }
            case 'd':
            {
                int v = ((int[]) values[fn])[row];
                return "" + v;
            }
        }
        return "";
    }

    /**
     * Splits seconds into h:m:s and pads each part to two digits with the +100 trick: 3725 becomes
     * "01:02:05".
     */
    private String ftime(int t)
    {
        int h = t / 3600;
        int m = (t % 3600) / 60;
        int s = t % 60;
        String hs = "" + (h + 100);
        String ms = "" + (m + 100);
        String ss = "" + (s + 100);
        return hs.substring(1) + ":" + ms.substring(1) + ":" + ss.substring(1);
    }
}
