package charts;

import java.awt.Color;
import java.awt.Graphics2D;

public class YAxis extends ChartCanvas {
  // axis endpoints
  private float gmin, gmax;
  // axis step values
  private float step, mstep; // major and minor
  private int nfrac;
  private boolean comparing = false;
  private boolean logScale = false;

  // construct axis
  YAxis(ChartState state) {
    super(state);
  }

  public void setComparing(boolean v) {
    comparing = v;
  }

  public void setLogScale(boolean v) {
    logScale = v;
  }

  // drawGrid - draw a grid line at each tick position
  void drawGrid(Graphics2D g, int w) {
    g.setColor(state.getGridColor());
    // The grid extends one step past each end so lines reach the edges.
    for (double v = gmin - step; v < gmax + step; v += step) {
      int y = getY(v);
      g.drawLine(0, y, w, y);
    }
  }

  // paint - paint the y axis
  @Override
  public void paint(Graphics2D g, int w, int h) {
    g.setColor(Color.black);
    g.drawLine(0, 0, 0, h); // vertical line
    g.setFont(ChartFonts.font);
    g.setColor(Color.black);
    // steps
    double m = gmax + step;
    String fs = "%." + nfrac + "f";
    // "%%" appends a literal percent sign to each label.
    if (comparing) fs = fs + "%%";
    for (double v = gmin - step; v < m; v += step) {
      int y = getY(v); // y coordinate of step
      String s = String.format(fs, v);
      g.drawLine(0, y, 8, y);
      g.drawString(s, 9, y + 2);
      // minor ticks
      for (double vm = v + mstep; vm < v + step; vm += mstep) {
        y = getY(vm);
        g.drawLine(0, y, 4, y);
      }
    }
  }

  // computeMinMax - compute proper values for gmin and gmax
  void computeMinMax(float min, float max) {
    // h is how many label rows fit, kept within 2..20 divisions.
    int h = height - 24; // space available at ends
    h /= ChartFonts.boxHeight;
    if (h > 20) h = 20; // do not want too many divisions
    if (h < 2) h = 2;
    // range is min to max
    if (min == max) max += 1;
    float range = niceNumber(max - min, false);
    // Example: min 3, max 47, h=10. Range is niceNumber(44)=50 and d=niceNumber(5,true)=5, so
    // gmin=0 and gmax=50.
    float d = niceNumber(range / h, true);
    gmin = (float) (Math.floor(min / d) * d);
    gmax = (float) (Math.ceil(max / d) * d);
    step = d;
    // determine number of fractional places
    nfrac = (int) -Math.floor(Math.log10(d));
    if (nfrac < 0) nfrac = 0;
    // determine minor step
    computeMinorStep();
  }

  // computeMinorStep - determine minor tick step
  private void computeMinorStep() {
    // Minor spacing depends on pixel height, so nothing is computed before layout.
    if( height<=0 ) return;
    int y1=getY(gmin);
    int y2=getY(gmin+step);
    // Aim for minor ticks about 4 pixels apart, with 2..10 per major step.
    int h=(y1-y2)/4;
    if( h>10 ) h=10; 
    if( h<2 ) h=2;
    mstep=niceNumber(step/h,true);
  }

  // getMin - get minimum ...
  public float getMin() {
    return gmin;
  }

  // getMax - ... and maximum values
  public float getMax() {
    return gmax;
  }

  // niceNumber - return a reasonably nice number close to numbers with the same
  // range wanted
  private float niceNumber(float x, // number
      boolean round // nearest or not
  ) {
    // x must be positive for log10. The result is 1, 2, 5 or 10 times a power of ten.
    float expt = (float) Math.floor(Math.log10(x));
    float frac = (float) (x / Math.pow(10.0, expt));
    int nice = 1;
    if (round) {
      if (frac < 1.5f)
        nice = 1;
      else if (frac < 3.0f)
        nice = 2;
      else if (frac < 7.0f)
        nice = 5;
      else
        nice = 10;
    } else {
      if (frac <= 1.0f)
        nice = 1;
      else if (frac <= 2)
        nice = 2;
      else if (frac <= 5.0f)
        nice = 5;
      else
        nice = 10;
    }
    return (float) ((double) nice * Math.pow(10.0, (double) expt));
  }

  // normalize - normalize to [0,1] range
  private double normalize(double v) {
    // The log scale applies only when not comparing, and needs gmin and v above 0.
    if (!comparing && logScale)
      return (Math.log10(v) - Math.log10(gmin))
          / (Math.log10(gmax) - Math.log10(gmin));
    return (v - gmin) / (gmax - gmin);
  }

  // unnormalize - v in [0,1] range goes back to gmin,gmax values
  private double unnormalize(double v) {
    if (!comparing && logScale)
      return Math.pow(10.0, Math.log10(gmin)
          + v * (Math.log10(gmax) - Math.log10(gmin)));
    return gmin + v * (gmax - gmin);
  }

  // getY - get y coordinate of chart for current v value
  public int getY(double y) {
    int m = ChartConstants.Margin;
    return (int) (m + (height - 2 * m) * (1 - normalize(y)));
  }

  // rgetY - reverse get a y value from a y coordinate
  public double rgetY(int y) {
    int m = ChartConstants.Margin;
    double v = 1 - (double) (y - m) / (double) (height - 2 * m);
    return unnormalize(v);
  }
}
