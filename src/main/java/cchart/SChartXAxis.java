package cchart;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Provides the canvas for drawing timestamps at X axis.
 * 
 */
class SChartXAxis extends JComponent {
	private static final long serialVersionUID = 1L;
	private SChartCanvas canvas;
	/**
	 * Capacity is fixed at 20; computeTicks writes one entry per month change with no bounds
	 * check.
	 */
	private int[] ticks = new int[20]; // tick positions of current data
	private int[] mticks = new int[20]; // month of each tick
	private int nticks; // number of ticks in ticks
	private int width;
	private int span;

	public SChartXAxis() {
		canvas = new SChartCanvas();
	}

	/**
	 * Reshapes the internal canvas.
	 * 
	 * @param w
	 *            desired width of X axis canvas
	 * @param h
	 *            desired height of X axis canvas
	 */
	void reshaped(int w, int h) {
		width = w;
		canvas.reshape(w, h);
		canvas.clear();
	}

	/**
	 * Implements JCompnent.paintComponent(Graphics g) method. Relay drawing to
	 * canvas.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		canvas.draw(g, 0, 0);
	}

	/**
	 * Draws grids for timestamps.
	 * 
	 * @param target
	 *            canvas to draw on
	 * @param h
	 *            height of canvas
	 */
	void drawGrid(SChartCanvas target, int h) {
		for (int i = 0; i < nticks; i++) {
			int x = getX(ticks[i]);
			// The first tick sits at x = 0, the left edge, so it gets no grid line.
			if (i > 0) {
				target.drawLine(x, SChartYAxis.margin, x, h, 1, 0xC0C0C0);
			}
		}
	}

	/**
	 * Draws timestamps of passed in array.
	 * 
	 * @param ts
	 *            the array of timestamps
	 */
	public void redraw(int[] ts) {
		canvas.clear();
		span = ts.length;
		computeTicks(ts);
		draw();
	}

	/**
	 * Draws the month ticks and labels on the X axis canvas.
	 */
	private void draw() {
		if (nticks < 1) {
			return;
		}
		for (int i = 0; i < nticks; i++) {
			int x = getX(ticks[i]);
			// No tick mark for the first month because it starts at the left edge; its label is
			// still drawn.
			if (i > 0) {
				canvas.drawLine(x, 0, x, 8, 0);
			}
			canvas.drawString(x + 1, 12, mon[mticks[i]], 0);
		}
	}

	/**
	 * Gets the scalled canvas x position.
	 */
	private int getX(int x) {
		// Empty data leaves span 0; this guard avoids a division by zero.
		if (span < 1) {
			return 0;
		}
		// Multiply before dividing to keep integer precision, e.g. width 400, span 100, index 25
		// gives x = 100.
		return width * x / span;
	}

	/**
	 * Compute the ticks, find out the positions for timestamps.
	 */
	private void computeTicks(int[] ts) {
		nticks = 0;
		if (ts.length < 1) {
			return;
		}
		// Each timestamp is read as month*100+day, so dividing by 100 gives the month key. A new
		// tick starts wherever that key changes, e.g. 1231 then 1301 gives months 12 and 13.
		int lm = ts[0] / 100;
		/* beginning of the month in array */
		ticks[nticks] = 0;
		mticks[nticks] = lm;
		nticks++;
		for (int i = 1; i < ts.length; i++) {
			int m = ts[i] / 100;
			if (m != lm) {
				lm = m;
				ticks[nticks] = i;
				mticks[nticks] = lm;
				nticks++;
			}
		}
	}

	/**
	 * Index 0 is unused. Entries 13 to 24 repeat Jan to Dec for months that STimeScale shifts into
	 * the following year.
	 */
	private static String[] mon = { "", "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "Jan", "Feb",
			"Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
			"Dec" };
}
