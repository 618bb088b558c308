/*
 * Splits a closing-price history into one Series per year, each covering twelve months from a
 * chosen start month and named by its year. compute must run before getSerii, which returns null
 * until then.
 */
package pelnotor;

import cchart.Series;

import charts.ChartTime;
import charts.data.DB;

class Seasonal {
  private int[] datetime;
  private float[] values;
  /**
   * Resized by countYears so it can hold every distinct year in the data.
   */
  private int[] years = new int[20];
  private Series[] ss;
  /**
   * A shift, indexed by month, that is added to the year*100+month value derived from each point;
   * index 0 is unused, and -88 is one year back (-100) plus twelve months.
   */
  private int[] bias = new int[13];

  Seasonal(DB d) {
    datetime = d.getDateTime();
    values = d.getClose();
  }

  void compute(int start) {
    for (int i = 0; i < bias.length; i++)
      bias[i] = 0;

    // months before the start month are shifted into the previous year
    for (int i = 1; i < start; i++)
      bias[i] = -88;

    int n = countYears();
    ss = new Series[n];
    for (int i = 0; i < n; i++)
      ss[i] = mkSeries(years[i], start, start + 11);
  }

  public Series[] getSerii() {
    return ss;
  }

  private Series mkSeries(int year, int start, int end) {
    // Year 2023 with start 4 gives the window 202304 to 202315; February 2024 is 202402, minus 88
    // gives 202314, so it lands in 2023's series.
    int s = year * 100 + start;
    int e = year * 100 + end;

    // countPoints and mkPoints apply the same test, so the arrays are sized exactly for the points
    // written.
    int n = countPoints(s, e);
    int[] t = new int[n];
    float[] v = new float[n];
    mkPoints(t, v, s, e);
    return new Series("" + year, t, v);
  }

  private void mkPoints(int[] dt, float[] v, int s, int e) {
    int n = 0;
    for (int i = 0; i < datetime.length; i++) {
      int t = ChartTime.cdate(datetime[i]);
      t /= 100;
      int m = t % 100;
      t += bias[m];
      if (t >= s && t <= e) {
        dt[n] = datetime[i];
        v[n] = values[i];
        n++;
      }
    }
  }

  private int countPoints(int s, int e) {
    int n = 0;
    for (int i = 0; i < datetime.length; i++) {
      int t = ChartTime.cdate(datetime[i]);
      t /= 100;
      int m = t % 100;
      t += bias[m];
      if (t >= s && t <= e) n++;
    }
    return n;
  }

  private int countYears() {
    // Each point can add at most one new year, hence the resize. A year is recorded whenever it
    // differs from the previous point's, which counts distinct years when datetime is in time
    // order.
    if (years.length < datetime.length) years = new int[datetime.length];
    int last = 0;
    int n = 0;
    for (int i = 0; i < datetime.length; i++) {
      int t = ChartTime.cdate(datetime[i]);
      t /= 100;
      int m = t % 100;
      t += bias[m];
      t /= 100;
      if (last != t) {
        last = t;
        years[n++] = t;
      }
    }
    return n;
  }
}
