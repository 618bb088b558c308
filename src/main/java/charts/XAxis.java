package charts;

import com.google.common.primitives.Ints;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Horizontal time axis: maps positions in timescale to x pixels inside 12-pixel margins, picks the
 * coarsest tick unit whose label count fits, and draws the primary and secondary label rows.
 */
public class XAxis extends ChartCanvas {
  private static final Logger logger = LoggerFactory.getLogger(XAxis.class);
  private int datetime[]; // times of the chart data
  private int start, end; // current start and end of data to view
  private int ndivs;
  private int ticks[] = new int[0];
  private char func = ' ';
  private int ticks2[] = new int[0];
  private int timescale[]; // time scale
  private int startTime, endTime; // range (inclusive) times to use in
  // timescale
  private int atime[] = new int[10000]; // union of all default times
  private int natime; // number of entries in atime

  // constructor
  XAxis(ChartState state) {
    super(state);
    state.setXAxis(this);
    compute();
  }

  // compute must be re-entrant
  void compute() {
    datetime = state.getData().getDatetime(); // times
    timescale = new int[datetime.length];
    // timescale is a separate array, so replacing or rebuilding it later leaves datetime
    // untouched.
    System.arraycopy(datetime, 0, timescale, 0, datetime.length);
    start = 0;
    end = timescale.length - 1;
  }

  // resetScale - start a new set of scale information
  synchronized void resetScale() {
    natime = 0;
    if (timescale.length < 1) return;
    // The visible range is saved as times, not positions, because setTimeScale replaces timescale
    // and positions shift. An empty timescale returns above, before indexing.
    startTime = timescale[start]; // save now, reset after adding
    endTime = timescale[end]; // save now, reset after adding
    if (atime.length < datetime.length) atime = new int[datetime.length];
    for (int i = 0; i < datetime.length && natime < atime.length; i++) {
      atime[natime++] = datetime[i];
    }
  }

  // merge a time into the local list
  private void merge(int t) {
    // Binary search over the sorted atime[0..natime). A time already present is ignored, so
    // duplicates never enter the scale.
    int l = 0; // lower bound
    int h = natime - 1; // upper bound
    while (l <= h) {
      int m = (l + h) / 2;
      if (atime[m] == t) // already exists?
        return;
      if (atime[m] > t)
        h = m - 1;
      else
        l = m + 1;
    }
    // add it
    // position is at l
    if (natime == atime.length) atime = Arrays.copyOf(atime, atime.length * 2);
    for (h = natime - 1; h >= l; h--) {
      atime[h + 1] = atime[h];
    }
    // now we have an entry at l
    atime[l] = t;
    natime++;
  }

  // add2Scale - merge an union day scale into atime
  void add2Scale(int dt[]) {
    for (int i = 0; i < dt.length; i++) {
      merge(dt[i]);
    }
  }

  // setTimeScale - create time scale to use for chart
  void setTimeScale() {
    if (state.isIntraDay())
      mkRTScale();
    else {
      timescale = new int[natime];
      for (int i = 0; i < natime; i++)
        timescale[i] = atime[i];
      // find start and end positions in new timescale
      int l = 0, h = natime - 1;
      // l becomes the first position at or after startTime and h the last at or before endTime. If
      // no time falls in range, l is natime and h is -1.
      for (; l < natime && timescale[l] < startTime; l++);
      for (; h >= 0 && timescale[h] > endTime; h--);
      state.getChart().zoom(l, h);
    }
  }

  // mkRTScale - create timescale for realtime data
  private void mkRTScale() {
    // With fewer than two times the scale is empty and end is -1, so every start..end loop runs
    // zero times.
    if (natime <= 1) {
      timescale = new int[0];
      start = 0;
      end = -1;
      return;
    }
    // Caps the copy at atime's capacity.
    int timescaleLen = Ints.min(new int[] {natime, atime.length});
    timescale = new int[timescaleLen];
    System.arraycopy(atime, 0, timescale, 0, timescaleLen);
    start = 0;
    end = timescaleLen - 1;
  }

  // xhit - find a time hit at xt
  public int xhit(int xt) {
    int t[] = timescale;
    if (t.length < 1) return 0;
    // Same 12-pixel margins as getX. Clicks in a margin, or on an empty scale, return 0 for no
    // hit.
    if (xt < ChartConstants.Margin || xt > width - ChartConstants.Margin) return 0;
    int x1 = 0;
    int npoints = 0;
    for (int x = start; x <= end; x++) {
      // strategy: look at consecutive points;
      // previous is x1, and this one is x2
      if (npoints == 0) {
        x1 = getX(x - start);
      } else {
        int x2 = getX(x - start);
        if (xt >= x1 && xt <= x2) {
          // xt lies between both points,
          // take the one that's closest
          int d1 = xt - x1;
          int d2 = x2 - xt;
          if (d1 <= d2)
            return t[x - 1];
          else
            return t[x]; // want this array element
        }
        x1 = x2; // set up x1 for next pair
      }
      npoints++;
    }
    if (npoints > 0) {
      // With a single visible point, a hit counts only within 2 pixels to its right.
      if (npoints < 2 && xt >= x1 && xt - x1 < 2) return t[start];
      // had only 1 point before leaving the loop
      if (npoints >= 2 && xt >= x1) return t[end];
      // reached end of x
    }
    return 0;
  }

  // getXTimeMin - get minimum time
  public int getXTimeMin() {
    if (timescale.length < 1) return 0;
    return timescale[0];
  }

  // getXTimeMax - get maximum time
  public int getXTimeMax() {
    if (timescale.length < 1) return 0;
    return timescale[timescale.length - 1];
  }

  // getX4Time - get an X coordinate for a time point
  public int getX4Time(int t) {
    int l = 0; // lower bound
    int h = timescale.length - 1; // upper bound
    while (l <= h) {
      int m = (l + h) / 2;
      if (timescale[m] == t) { return getX(m - start); }
      if (timescale[m] > t)
        h = m - 1;
      else
        l = m + 1;
    }
    // didn't find exact time, return closest position
    if (--l < 0) l = 0;
    return getX(l - start);
  }

  // getTimeScale()
  public int[] getTimeScale() { return timescale; }

  // getStart()
  public int getStart() { return start; }

  // getEnd()
  public int getEnd() { return end; }

  // setRange - set the range for the chart
  void setRange(int start, int end) {
    int ts[] = getTimeScale();
    if (start < 0) start = 0;
    if (end >= ts.length) end = ts.length - 1;
    if (end < start) end = start;
    if (start > end) start = end;
    this.start = start;
    this.end = end;
  }

  // drawGrid - draw a grid line at each tick
  void drawGrid(Graphics2D g, int h) {
    if (ticks.length < 1) return;
    g.setColor(state.getGridColor());
    for (int i = 0; i < ticks.length; i++) {
      int x = getX(ticks[i]);
      g.drawLine(x, 0, x, h);
    }
  }

  // paint - draw the axis
  @Override
  public void paint(Graphics2D g, int w, int h) {
    // draw line at top of X axis
    g.setColor(Color.black);
    g.drawLine(0, 0, w, 0);
    // draw line at bottom of X axis over y coordinate boxHeight+1
    int y = ChartFonts.boxHeight + 1;
    g.setColor(Color.black);
    g.drawLine(0, y, w, y);
    // determine ndivs
    ndivs = (w - 24) / ChartConstants.labWidth;
    // determine coordinates of labels
    computeSteps();
    // draw labels (only if there are ticks)
    if (ticks.length < 1) return;
    // Labels are drawn right to left so each one is clipped at the next tick to its right. A
    // primary label is skipped when closer than labWidth-1 to that tick, except the rightmost.
    int m = ChartConstants.Margin;
    int x2 = width - m;
    int j = ticks.length - 1;
    for (int i = j; i >= 0; i--) {
      int x1 = getX(ticks[i]);
      if (i == j || (x2 - x1) >= ChartConstants.labWidth - 1)
        drawLabel(g, x1, x2, ticks[i]);
      x2 = x1;
    }
    x2 = width - m;
    j = ticks2.length - 1;
    for (int i = j; i >= 0; i--) {
      int x1 = getX(ticks2[i]);
      drawLabel2(g, x1, x2, ticks2[i]);
      x2 = x1;
    }
  }

  // drawLabel - draw a label at row p
  private void drawLabel(Graphics2D g, int x1, int x2, int p) {
    switch (func) {
      case 'm':
        drawMins(g, x1, x2, p);
        return;
      case 'D':
      case 'W':
        drawDays(g, x1, x2, p);
        return;
      case 'M':
      case 'Q':
        drawMonths(g, x1, x2, p);
        return;
      case 'Y':
        drawYears(g, x1, x2, p);
        return;
    }
  }

  // drawLabel2 - draw secondary string of label at row p
  private void drawLabel2(Graphics2D g, int x1, int x2, int p) {
    switch (func) {
      case 'm':
        drawDays2(g, x1, x2, p);
        return;
      case 'D':
      case 'W':
        drawMonths2(g, x1, x2, p);
        return;
      case 'M':
      case 'Q':
        drawYears2(g, x1, x2, p);
        return;
    }
  }

  // draw1 - draw top string for label
  private void draw1(Graphics2D g, String s, int x1, int x2) {
    Shape clip = g.getClip();
    // Clip to the gap up to the next tick so long text cannot run into the neighbouring label.
    g.setClip(new Rectangle(x1, 0, x2 - x1, ChartConstants.XAxisHeight));
    int y = ChartFonts.boxHeight + 1;
    g.setColor(Color.black);
    g.setFont(ChartFonts.font);
    g.drawLine(x1, 0, x1, y);
    g.drawString(s, x1 + 1, ChartFonts.boxAscend);
    g.setClip(clip);
  }

  // draw2 - draw second string for label
  private void draw2(Graphics2D g, String s, int x1, int x2) {
    Shape clip = g.getClip();
    g.setClip(new Rectangle(x1, 0, x2 - x1, ChartConstants.XAxisHeight));
    int y = ChartFonts.boxHeight + 1;
    g.setColor(Color.black);
    g.setFont(ChartFonts.font);
    g.drawLine(x1, y, x1, height);
    g.drawString(s, x1 + 1, y + ChartFonts.boxAscend);
    g.setClip(clip);
  }

  // drawMins - draw label with minutes
  private void drawMins(Graphics2D g, int x1, int x2, int p) {
    // Seconds within the day. Adding 100 and dropping the first digit zero-pads to two digits: for
    // example, m=3660 gives "101","101", so "01:01".
    int m = getTimeScale()[start + p] % 86400;
    String hh = "" + (100 + m / 3600);
    String mm = "" + (100 + (m % 3600) / 60);
    String s = hh.substring(1) + ":" + mm.substring(1);
    draw1(g, s, x1, x2);
  }

  // drawDays - draw label with days
  private void drawDays(Graphics2D g, int x1, int x2, int p) {
    int d = ChartTime.cdate(getTimeScale()[start + p]);
    // The cdate value is read as yyyymmdd digits: d%100 is the day, (d%10000)/100 the month and
    // d/10000 the year.
    int dd = d % 100;
    draw1(g, " " + dd, x1, x2);
  }

  // drawDays2 - draw second label with month, day and year
  private void drawDays2(Graphics2D g, int x1, int x2, int p) {
    int d = ChartTime.cdate(getTimeScale()[start + p]);
    int dd = d % 100;
    int mm = (d % 10000) / 100;
    // Two-digit year, zero-padded the same way as in drawMins.
    String yy = "" + (100 + d / 10000 % 100);
    String s = ChartTime.month(mm) + " " + dd + "," + yy.substring(1);
    draw2(g, s, x1, x2);
  }

  // drawMonths - draw label with months
  private void drawMonths(Graphics2D g, int x1, int x2, int p) {
    int d = ChartTime.cdate(getTimeScale()[start + p]);
    int mm = (d % 10000) / 100;
    draw1(g, ChartTime.month(mm), x1, x2);
  }

  // drawMonths2 - draw second label with month and year
  private void drawMonths2(Graphics2D g, int x1, int x2, int p) {
    int d = ChartTime.cdate(getTimeScale()[start + p]);
    int mm = (d % 10000) / 100;
    int yy = 100 + (d / 10000) % 100;
    String s = ChartTime.month(mm) + " " + ("" + yy).substring(1);
    draw2(g, s, x1, x2);
  }

  // drawYears - draw label with years
  private void drawYears(Graphics2D g, int x1, int x2, int p) {
    int d = ChartTime.cdate(getTimeScale()[start + p]);
    int yy = d / 10000;
    draw1(g, "" + yy, x1, x2);
  }

  // drawYears2 - draw second label with years
  private void drawYears2(Graphics2D g, int x1, int x2, int p) {
    int d = ChartTime.cdate(getTimeScale()[start + p]);
    int yy = d / 10000;
    draw2(g, "" + yy, x1, x2);
  }

  // getX - get x coordinate for a scale position
  public int getX(int x) {
    int m = ChartConstants.Margin;
    // Example: width 224, start 0, end 10, x=5 gives 12 + 200*5/10 = 112. A span below 1 puts
    // everything at the left margin.
    int span = end - start;
    if (span < 1) return m;
    return m + (width - 2 * m) * x / span;
  }

  // computeSteps - determine columns and positions of steps to be used in axis
  private void computeSteps() {
    // Cleared first so that when no unit fits, no primary labels are drawn.
    ticks = new int[0];
    int a[] = getTimeScale();
    if (a.length < 1) return;
    // select the function for scanning
    func = ' ';
    // Units are tried from finest to coarsest, and the first whose change count fits is used.
    // Minute steps are in seconds and are capped at 10 labels.
    if (haveMins()) {
      int mins[] = {60, 300, 600, 900, 1800, 3600, 7200, 10800, 21600};
      int ns = ndivs;
      if (ns > 10) ns = 10; // never more than 10
      for (int i = 0; i < mins.length; i++) {
        a = fixMins(mins[i]); // count distinct minute changes
        if (a.length <= ns) {
          ticks = a;
          func = 'm';
          ticks2 = fixDays();
          return;
        }
      }
    }
    a = fixDays();
    if (a.length <= ndivs) {
      ticks = a;
      func = 'D';
      ticks2 = fixMonths();
      return;
    }
    a = fixWeeks();
    if (a.length <= ndivs) {
      ticks = a;
      func = 'W';
      ticks2 = fixMonths();
      return;
    }
    a = fixMonths();
    if (a.length <= ndivs) {
      ticks = a;
      func = 'M';
      ticks2 = fixYears();
      return;
    }
    a = fixQuarters();
    if (a.length <= ndivs) {
      ticks = a;
      func = 'Q';
      ticks2 = fixYears();
      return;
    }
    a = fixYears();
    if (a.length <= ndivs) {
      ticks = a;
      func = 'Y';
      ticks2 = new int[0];
      return;
    }
    // solutions not found
  }

  // mkFix - positions where the value in a changes
  private synchronized int[] mkFix(int[] a) {
    // Overwrites a in place: repeats become 0, then the surviving indices are returned. For
    // example, {5,5,6,6,7} becomes {5,0,6,0,7}, giving {0,2,4}. The indices are relative to start,
    // as getX expects.
    if (a.length < 1) {
      logger.debug("mkFix returning as a.length<1");
      return new int[0];
    }
    // clear repeated values, keeping only change points
    int n = 1; // number of entries in new array
    int t = a[0];
    for (int i = 1; i < a.length; i++)
      if (a[i] == t)
        a[i] = 0;
      else {
        t = a[i];
        n++;
      }
    // n distinct changes
    // create b with actual positions
    int b[] = new int[n];
    int j = 0;
    for (int i = 0; i < a.length; i++)
      if (a[i] != 0) {
        b[j] = i;
        j++;
      }
    return b;
  }

  /**
   * True when any visible time is off a whole-day (86400 s) boundary.
   */
  private boolean haveMins() {
    int ts[] = getTimeScale();
    for (int i = start; i <= end; i++)
      if (ts[i] % 86400 != 0) return true;
    return false;
  }

  private int[] fixMins(int d) {
    // Each visible time is bucketed into d-second intervals, so a tick falls where the bucket
    // changes.
    int a[] = new int[end - start + 1];
    int ts[] = getTimeScale();
    for (int i = 0; i < a.length; i++)
      a[i] = ts[start + i] / d;
    return mkFix(a);
  }

  private int[] fixDays() {
    int a[] = new int[end - start + 1];
    int ts[] = getTimeScale();
    for (int i = 0; i < a.length; i++)
      a[i] = ts[start + i] / 86400;
    return mkFix(a);
  }

  private int[] fixWeeks() {
    int a[] = new int[end - start + 1];
    int ts[] = getTimeScale();
    for (int i = 0; i < a.length; i++)
      a[i] = ChartTime.wkNumber(ts[start + i]);
    return mkFix(a);
  }

  private int[] fixMonths() {
    int a[] = new int[end - start + 1];
    int ts[] = getTimeScale();
    for (int i = 0; i < a.length; i++)
      a[i] = ChartTime.monthNumber(ts[start + i]);
    return mkFix(a);
  }

  private int[] fixQuarters() {
    int a[] = new int[end - start + 1];
    int ts[] = getTimeScale();
    for (int i = 0; i < a.length; i++)
      a[i] = ChartTime.quarterNumber(ts[start + i]);
    return mkFix(a);
  }

  private int[] fixYears() {
    int a[] = new int[end - start + 1];
    int ts[] = getTimeScale();
    for (int i = 0; i < a.length; i++)
      a[i] = ChartTime.yearNumber(ts[start + i]);
    return mkFix(a);
  }
}
