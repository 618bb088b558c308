/*
 * Maps data values and slot positions to pixel coordinates, then draws and hit-tests series with
 * them. setSpan, setDimensions and setMinMaxY must be called before drawing or hit-testing. Each
 * method takes a map t where t[x - start] gives the index into the value arrays for slot x, and a
 * negative entry means there is no data there. Y is linear or log10 and inverted so larger values
 * sit higher; x spreads start..end across the width inside the margins.
 */
package charts;

import charts.data.AggregatedChartData;
import charts.plots.MainPlot;

import com.google.common.primitives.Ints;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Plotter {

	private float min;
	private float max;

	private volatile int width, height;

	/**
	 * Number of slots in the span (end - start), used as the divisor in getX.
	 */
	private volatile int X;
	private volatile int start, end;

	private boolean logScale;

	void setMinMaxY(float min, float max) {
		this.min = min;
		this.max = max;
	}

	void setDimensions(int w, int h) {
		width = w;
		height = h;
	}

	public void setLogScale(boolean v) {
		this.logScale = v;
	}

	void setSpan(int start, int end) {
		this.start = start;
		this.end = end;
		X = end - start;
	}

	/**
	 * Maps min to 0 and max to 1, using log10 values in log mode. For example, min 10, max 1000
	 * and v 100 give (2-1)/(3-1) = 0.5. Values outside the range fall outside 0..1.
	 */
	protected double normalize(double v) {

		if (logScale) {
			double m = min;
			return (Math.log10(v) - Math.log10(m)) / (Math.log10(max) - Math.log10(m));

		}

		return (v - min) / (max - min);
	}

	public int getY(double y) {
		int m = ChartConstants.Margin;
		// Inverted because screen y grows downward. With height 200 and margin 10, a normalized
		// 0.25 gives 10 + (int)(180 * 0.75) = 145.
		return m + (int) ((height - 2 * m) * (1.0 - normalize(y)));
	}

	public int getX(int x) {
		int m = ChartConstants.Margin;
		if (X < 1)
			return m;

		// Multiplies before dividing so integer math keeps precision. Width 220, margin 10, span
		// 0..100 and x 50 give 10 + 200*50/100 = 110. A zero span puts everything at the left
		// margin.
		return m + (width - 2 * m) * (x - start) / X;
	}
	
	/* get index based on coordinates */
	public int hit(int t[], float[] v, int xt, int yt) {
		if (t.length < 1)
			return -1;
		int m = ChartConstants.Margin; // margin
		if (xt < m - 2 || xt > width - m)
			return -1;

		int x1 = 0, y1 = 0, npoints = 0;
		int j2 = -1;
		for (int x = start; x <= end; x++) {
			int j = t[x - start];
			if (j < 0)
				continue;

			if (npoints == 0) {

				x1 = getX(x);
				y1 = getY(v[j]);
				if (Point2D.distance(x1, y1, xt, yt) < 2.0)
					return j;
			} else {
				int x2 = getX(x), y2 = getY(v[j]);
				if (Line2D.ptSegDist(x1, y1, x2, y2, xt, yt) < 2.0) // within 2 pixels
					return j;
				x1 = x2;
				y1 = y2;
				j2 = j;
			}
			npoints++;
		}
		if (npoints > 1) {
			if (Point2D.distance(x1, y1, xt, yt) < 2.0) // within 2 pixels
				return j2;
		}
		return -1;
	}

	/**
	 * Finds the two consecutive points whose pixel x values bracket xt and returns the y of the
	 * nearer one, with ties going to the left point. When no pair brackets xt, the last point's y
	 * is returned.
	 */
	public int xhit(int t[], float[] v, int xt) {
		if (t.length < 1)
			return -1;

		int m = ChartConstants.Margin; // margin
		if (xt < m - 2 || xt > width - m)
			return -1;

		int x1 = 0, npoints = 0;
		int j1 = -1;
		for (int x = start; x <= end; x++) {
			int j = t[x - start];
			if (j < 0)
				continue;

			if (npoints == 0) {
				x1 = getX(x);
				j1 = j;
			} else {

				int x2 = getX(x);
				if (xt >= x1 && xt <= x2) {
					int d1 = xt - x1;
					int d2 = x2 - xt;
					if (d1 <= d2)
						return getY(v[j1]);
					else
						return getY(v[j]);
				}
				x1 = x2;
				j1 = j;
			}
			npoints++;
		}
		if (npoints > 0)
			return getY(v[j1]);
		return -1;
	}

	/**
	 * Joins consecutive present points. A segment that follows 10 or more missing slots is drawn
	 * with the PEmptyStroke instead of the solid stroke. A lone point gets a black 7-pixel cross.
	 */
	public void drawLine(Graphics2D g, int t[], float[] v, Color c) {

		if (t.length < 1)
			return;

		int npoints = 0;
		int x1 = 0;
		int y1 = 0;

		Stroke s1 = LineStyles.getStrokeStyle(0);
		Stroke s2 = new PEmptyStroke();

		int nskip = 0;                  // number of skip data points (because of empty data points)
		for (int x = start; x <= end; x++) {
			int j = t[x - start];
			if (j < 0) {
				nskip++;
				continue;
			}
			if (npoints == 0) {
				x1 = getX(x);
				y1 = getY(v[j]);

				g.setColor(c);
				g.setStroke(s1);
				nskip = 0;
			} else {
				int x2 = getX(x);
				int y2 = getY(v[j]);
				
				g.setStroke(nskip >= 10 ? s2 : s1); 
				g.drawLine(x1, y1, x2, y2);
				x1 = x2;
				y1 = y2;
				nskip = 0; // reset skip counter
			}
			npoints++;
		}

		// single point: draw a cross marker
		if (npoints == 1) {
			g.setColor(Color.black);
			g.drawLine(x1, y1 - 3, x1, y1 + 3);
			g.drawLine(x1 - 3, y1, x1 + 3, y1);
		}
	}

	/**
	 * The hit box is the bar's half-width either side of its x and runs from the high's pixel y
	 * down to the low's. A higher value has a smaller pixel y, which is why y1 is the top.
	 */
	public int hit(int t[], float[] h, float[] l, int xt, int yt) {
		if (t == null || t.length < 1)
			return -1;

		if (xt < 0 || xt >= width)
			return -1;

		// Bar width is the pixel gap between adjacent slots, capped at 20 and then halved. An
		// 8-pixel gap gives a half-width of 4 and a body 9 pixels wide.
		int bw = 20; // bar width
		if (X > 1) {
			int x1 = getX(start);
			int x2 = getX(start + 1);
			bw = x2 - x1;
			if (bw > 20)
				bw = 20;
		}
		bw /= 2;

		for (int i = start; i <= end; i++) {
			int j = t[i - start];
			if (j < 0)
				continue;

			int y1 = getY(h[j]);
			int y2 = getY(l[j]);
			int x1 = getX(i);
			if (x1 - bw <= xt && xt <= x1 + bw && yt >= y1 && yt <= y2)
				return j;
		}

		return -1;
	}

	public void drawCandles(Graphics2D g, int t[], float[] o, float[] h, float[] l, float[] c, Color u, Color d, MainPlot p) {

		if (t.length < 1)
			return;

		// Re-aggregates the chart data for the state's aggregate period on every call, before any
		// candle is drawn.
		AggregatedChartData ad = p.state.getChart().getChartData();
		ad.Aggregate(p.state.getAggregatePeriod());

		g.setStroke(LineStyles.getStrokeStyle(0));

		int bw = 20; // bar width
		if (X > 1) {
			int x1 = getX(start);
			int x2 = getX(start + 1);
			bw = x2 - x1;
			if (bw > 20)
				bw = 20;
		}
		bw /= 2;

		for (int i = start; i <= end; i++) {

		  // Clamp the index so it does not run past the end of t
	      int useIdx = Ints.min(new int[]{(i - start), (end), (t.length)});
	      // Because end and t.length are also in the min, a slot whose offset reaches t.length
	      // gives useIdx == t.length and is skipped here.
	      if (useIdx < t.length) {        
	        int j = t[useIdx];
	        if (j < 0)
	          continue;

	          // Skip indices beyond the shortest price array
	          if (j < Ints.min(new int[]{o.length, h.length, l.length, c.length})) {
	            int yopen = getY(o[j]);
	            int yhigh = getY(h[j]);
	            int ylow = getY(l[j]);
	            int yclose = getY(c[j]);
	            int x = getX(i);
	
	            // For a rising candle the close has the smaller pixel y, so the body starts at
	            // yclose and is yopen - yclose + 1 pixels tall. An unchanged candle gets a black
	            // body 1 pixel tall.
	            if (o[j] < c[j]) {
	              g.setColor(u);
	              g.drawLine(x, yhigh, x, ylow);
	              g.fillRect(x - bw, yclose, 2 * bw + 1, (yopen - yclose) + 1);
	            } else if (o[j] > c[j]) {
	              g.setColor(d);
	              g.drawLine(x, yhigh, x, ylow);
	              g.fillRect(x - bw, yopen, 2 * bw + 1, (-yopen + yclose) + 1);
	            } else {
	              g.setColor(Color.black);
	              g.drawLine(x, yhigh, x, ylow);
	              g.fillRect(x - bw, yclose, 2 * bw + 1, 1);
	            }
	          }
	      }
		}
	}

	/**
	 * Bar half-width is capped at 5. The open tick points left and the close tick points right,
	 * coloured up, down or black by open versus close.
	 */
	public void drawOHLC(Graphics2D g, int[] t, float[] o, float[] h, float[] l, float[] c, Color u, Color d) {
		if (t.length < 1)
			return;

		g.setStroke(LineStyles.getStrokeStyle(0));
		int bw = 10; // bar width

		if (X > 1) {
			int x1 = getX(start);
			int x2 = getX(start + 1);
			bw = x2 - x1;
			if (bw > 10)
				bw = 10;
		}
		bw /= 2;

		for (int i = start; i <= end; i++) {
			int j = t[i - start];
			if (j < 0)
				continue;

			int yopen = getY(o[j]);
			int yhigh = getY(h[j]);
			int ylow = getY(l[j]);
			int yclose = getY(c[j]);
			

			int x = getX(i);
			if (o[j] < c[j])
				g.setColor(u);
			else if (o[j] > c[j])
				g.setColor(d);
			else
				g.setColor(Color.black);

			g.drawLine(x, yhigh, x, ylow);
			g.drawLine(x - bw, yopen, x, yopen);
			g.drawLine(x, yclose, x + bw, yclose);
		}
	}

	/**
	 * Open is used only to pick the colour; only the high-low line and a right-hand close tick are
	 * drawn.
	 */
	public void drawHLC(Graphics2D g, int t[], float[] o, float[] h, float[] l, float[] c, Color u, Color d) {
		if (t.length < 1)
			return;

		g.setStroke(LineStyles.getStrokeStyle(0));
		int bw = 10; // bar width
		if (X > 1) {
			int x1 = getX(start);
			int x2 = getX(start + 1);
			bw = x2 - x1;
			if (bw > 10)
				bw = 10;
		}
		bw /= 2;

		for (int i = start; i <= end; i++) {
			int j = t[i - start];
			if (j < 0)
				continue;

			int yhigh = getY(h[j]);
			int ylow = getY(l[j]);
			int yclose = getY(c[j]);
			int x = getX(i);
			if (o[j] < c[j])
				g.setColor(u);
			else if (o[j] > c[j])
				g.setColor(d);
			else
				g.setColor(Color.black);

			g.drawLine(x, yhigh, x, ylow);
			g.drawLine(x, yclose, x + bw, yclose);
		}
	}

	/**
	 * Sets the colour and stroke style at the first point, then joins present points. It has no
	 * gap stroke and no single-point marker.
	 */
	public void drawLine(Graphics2D g, int t[], float[] v, int style, Color c) {
		if (t.length < 1)
			return;

		int npoints = 0;
		int x1 = 0;
		int y1 = 0;

		for (int x = start; x <= end; x++) {
			int j = t[x - start];
			if (j < 0)
				continue;

			if (npoints == 0) {
				x1 = getX(x);
				y1 = getY(v[j]);
				npoints++;
				g.setColor(c);
				g.setStroke(LineStyles.getStrokeStyle(style));
			} else {
				int x2 = getX(x);
				int y2 = getY(v[j]);
				g.drawLine(x1, y1, x2, y2);
				x1 = x2;
				y1 = y2;
			}
		}
	}

	/**
	 * Horizontal line at value v, inset 12 pixels from each side.
	 */
	public void drawRule(Graphics2D g, float v, Color c) {
		g.setColor(c);
		int x1 = 12;
		int x2 = width - 12;
		int y = getY(v);
		g.setStroke(LineStyles.getStrokeStyle(0));
		g.drawLine(x1, y, x2, y);
	}

	/**
	 * Each bar runs from the value down to a fixed baseline at height - 12, not to the y of zero.
	 */
	public void drawBars(Graphics2D g, int t[], float[] v, Color c) {

		if (t.length < 1)
			return;
		g.setColor(c);
		g.setStroke(LineStyles.getStrokeStyle(4));

		for (int x = start; x <= end; x++) {
			int j = t[x - start];
			if (j < 0)
				continue;

			int x2 = getX(x);
			int y2 = getY(v[j]);
			g.drawLine(x2, y2, x2, height - 12);
		}
	}

	public void Dots(Graphics2D g, int t[], float[] v, Color c) {
		if (t.length < 1)
			return;
		g.setColor(c);
		for (int i = start; i <= end; i++) {
			int j = t[i - start];
			if (j < 0)
				continue;

			int y = getY(v[j]);
			int x = getX(i);
			// A 3x3 square centred on the point.
			g.fillRect(x - 1, y - 1, 3, 3);
		}
	}

	/**
	 * Builds band from v1 left to right, then v2 right to left, so the fill closes into a polygon
	 * between the two series. The separate top and bottom outlines are stroked after the fill so
	 * they stay visible on top.
	 */
	public void drawBand(Graphics2D g, int[] t, float[] v1, float[] v2, int style, Color sc, Color fc) {

		if (t.length < 1)
			return;
		GeneralPath top = new GeneralPath();
		GeneralPath bot = new GeneralPath();
		GeneralPath band = new GeneralPath();

		boolean first = true;
		for (int x = start; x <= end; x++) {
			int j = t[x - start];
			if (j < 0)
				continue;

			int x1 = getX(x);
			int y1 = getY(v1[j]);

			if (first) {
				top.moveTo(x1, y1);
				band.moveTo(x1, y1);
				first = false;
			} else {
				top.lineTo(x1, y1);
				band.lineTo(x1, y1);
			}
		}

		first = true;
		for (int x = end; x >= start; x--) {
			int j = t[x - start];
			if (j < 0)
				continue;

			int x1 = getX(x);
			int y1 = getY(v2[j]);

			if (first) {
				bot.moveTo(x1, y1);
				band.lineTo(x1, y1);
				first = false;
			} else {
				bot.lineTo(x1, y1);
				band.lineTo(x1, y1);
			}
		}

		g.setColor(fc);
		g.fill(band);

		g.setColor(sc);
		g.setStroke(LineStyles.getStrokeStyle(style));
		g.draw(top);
		g.draw(bot);

	}

}
