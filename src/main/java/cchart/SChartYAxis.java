package cchart;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Provides the canvas for drawing numeric values for Y axis.
 * 
 * 
 */
class SChartYAxis extends JComponent {
	private static final long serialVersionUID = 1L;
	private SChartCanvas canvas;
	private float gmin;
	private float gmax;
	private float step;
	private int nfrac;
	/**
	 * Top margin in pixels, shared with the X axis grid as the starting y of its lines.
	 */
	public static int margin = 5;
	private int boxHeight = SChartFonts.boxHeight;
	private int height;

	public SChartYAxis() {
		canvas = new SChartCanvas();
	}

	/**
	 * Redirect reshaped call to canvas reshape method.
	 * 
	 * @param w
	 *            width of Y axis
	 * @param h
	 *            height of Y axis
	 */
	void reshaped(int w, int h) {
		height = h;
		canvas.reshape(w, h);
	}

	/**
	 * Redirects paintComponent call to canvas.draw(Graphics g, int x, int y)
	 * method.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		canvas.draw(g, 0, 0);
	}

	/**
	 * Computes minimum and maximum value of vertical axis.
	 * 
	 * @param min
	 *            minimum of data points to draw
	 * @param max
	 *            maximum of data points to draw
	 */
	void computeMinMax(float min, float max) {
		// Number of label rows that fit, clamped to 2..20, e.g. height 205, margin 5, box height
		// 20 gives 10 rows.
		int h = height - margin;
		h /= boxHeight;
		if (h > 20) {
			h = 20;
		}
		if (h < 2) {
			h = 2;
		}
		// Equal bounds would give range 0, and log10(0) is -infinity in niceNumber; widening by 1
		// keeps it finite.
		if (min == max) {
			max += 1;
		}
		// The range is rounded up to 1, 2 or 5 times a power of ten, then the step is rounded to
		// the nearest such value. E.g. min 3, max 47, 10 rows: range 44 becomes 50 and step 5,
		// giving gmin 0 and gmax 50.
		float range = niceNumber(max - min, false);
		float d = niceNumber(range / h, true);
		gmin = (float) (Math.floor(min / d) * d);
		gmax = (float) (Math.ceil(max / d) * d);
		step = d;
		// Decimals needed to show the step, e.g. step 0.05 gives floor(-1.3) = -2, so 2 decimals;
		// steps of 1 or more give 0.
		nfrac = (int) -Math.floor(Math.log10(d));
		if (nfrac < 0) {
			nfrac = 0;
		}
	}

	public float getMin() {
		return gmin;
	}

	public float getMax() {
		return gmax;
	}

	/**
	 * finds a "nice" number approximately equal to range Round the number if
	 * round = true Take the ceiling if round = false.
	 * 
	 * @param x
	 *            the number
	 * @param round
	 *            whether take ceiling or not
	 * @return the calcuated "nice" range number
	 */
	private float niceNumber(float x, boolean round) {
		// x must be positive, or log10 yields NaN or -infinity.
		float expt = (float) Math.floor(Math.log10(x));
		float frac = (float) (x / Math.pow(10, expt));
		int nice = 1;
		if (round) {
			if (frac < 1.5) {
				nice = 1;
			} else if (frac < 3.0) {
				nice = 2;
			} else if (frac < 7.0) {
				nice = 5;
			} else {
				nice = 10;
			}
		} else {
			// Ceiling mode uses <= so exact 1, 2 or 5 are kept rather than bumped up.
			if (frac <= 1.0) {
				nice = 1;
			} else if (frac <= 2.0) {
				nice = 2;
			} else if (frac <= 5.0) {
				nice = 5;
			} else {
				nice = 10;
			}
		}
		return (float) (nice * Math.pow(10, expt));
	}

	/**
	 * Normailze the y range.
	 * 
	 * @param v
	 *            the y value
	 * @return the normailized y value
	 */
	private double normalize(double v) {
		return (v - gmin) / (gmax - gmin);
	}

	/**
	 * Gets scalled canvas y position for a given value. The value maybe scalled
	 * according to canvas height.
	 */
	public int getY(double y) {
		int m = margin;
		// Screen y grows downward, so gmax maps to the margin and gmin to the bottom edge.
		return (int) (m + (height - m) * (1.0 - normalize(y)));
	}

	private boolean pmode = false;

	public void setMode(boolean v) {
		pmode = v;
	}

	/**
	 * Redraws numbers on Y axis in case the ranges changed.
	 */
	public void redraw() {
		canvas.clear();
		double m = gmax;
		String fs = "%." + nfrac + "f";
		if (pmode) {
			// "%%" puts a literal percent sign after the number.
			fs += "%%";
		}
		// Labels run from gmin up to, but not including, gmax.
		for (float v = gmin; v < m; v += step) {
			int y = getY(v);
			String s = String.format(fs, v);
			canvas.drawLine(0, y, 8, y, 0);
			canvas.drawStringVCentered(9, y, 5, height, s, 0);
		}
	}

	/**
	 * Draws y axis grids on chart canvas.
	 * 
	 * @param target
	 *            canvas to draw on
	 * @param w
	 *            width of canvas
	 */
	void drawGrid(SChartCanvas target, int w) {
		for (float v = gmin; v < gmax; v += step) {
			int y = getY(v);
			target.drawLine(0, y, w, y, 1, 0xC0C0C0);
		}
	}
}
