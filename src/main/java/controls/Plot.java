/*
 * Maps data to pixels inside a 12-px margin, then draws lines, candles and horizontal rules, and
 * finds the line point nearest the pointer. Callers set the value range, the size and the slot
 * span before drawing. Each array t holds one entry per slot from start to end, so it needs
 * end-start+1 entries. An entry is an index into the value arrays, and a negative entry means the
 * slot has no data.
 */
package controls;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class Plot
{
	private float min;
	private float max;
	private int width;
	private int height;
	private int X; // end - start
	private int start;
	private int end;

	void setMinMaxY(float min, float max)
	{
		this.min = min;
		this.max = max;
	}

	void setDimensions(int w, int h)
	{
		width = w;
		height = h;
	}

	void setSpan(int start, int end)
	{
		this.start = start;
		this.end = end;
		X = end - start;
	}

	protected double normalize(double v)
	{
		return (v - min) / (max - min);
	}

	public int getY(double y)
	{
		int m = 12;
		// Higher values land higher on screen. Example: height 124, range 0..10, value 5 gives 12
		// + 100*0.5 = 62.
		return m + (int) ((height - 2 * m) * (1.0 - normalize(y)));
	}

	public int getX(int x)
	{
		int m = 12;
		if (X < 1)
			return m;
		// Example: width 224, span 0..10, slot 5 gives 12 + 200*5/10 = 112. A span with no width
		// puts every slot at the left margin.
		return m + (width - 2 * m) * (x - start) / X;
	}

	public int hit(int[] t, float[] v, int xt, int yt)
	{
		if (t == null) return -1;

		if (t.length < 1)
			return -1;

		int m = 12;
		// A pointer outside the plot's horizontal range never hits.
		if (xt < m - 2 || xt > width - m) return -1;

		int x1 = 0;
		int y1 = 0;
		int npoints = 0;
		int j2 = -1;

		for (int x = start; x <= end; x++)
		{
			int j = t[x - start];
			if (j < 0)
				continue;

			// The first point is matched by distance alone. After that, each segment is tested and
			// returns the data index of its right-hand end.
			if (npoints == 0)
			{
				x1 = getX(x);
				y1 = getY(v[j]);
				// point
				if (Point2D.distance(x1, y1, xt, yt) < 2) return j;
			}
			else
			{
				int x2 = getX(x);
				int y2 = getY(v[j]);

				// line
				if (Line2D.ptSegDist(x1, y1, x2, y2, xt, yt) < 2) return j;

				x1 = x2;
				y1 = y2;
				j2 = j;
			}
			npoints++;
		}

		// Finally, the last point is tested against the pointer, returning its data index.
		if (npoints > 1 && Point2D.distance(x1, y1, xt, yt) < 2) return j2;

		return -1;
	}

	void drawLine(Graphics2D g, int[] t, float[] v, Color c)
	{
		if (t.length < 1)
			return;

		int npoints = 0;
		int x1 = 0;
		int y1 = 0;

		for (int x = start; x <= end; x++)
		{
			int j = t[x - start];
			if (j < 0)
				continue;

			if (npoints == 0)
			{
				x1 = getX(x);
				y1 = getY(v[j]);
				// Colour and stroke are set once, at the first valid point.
				g.setColor(c);
				g.setStroke(charts.LineStyles.getStrokeStyle(0));
			}
			else
			{
				int x2 = getX(x);
				int y2 = getY(v[j]);

				g.drawLine(x1, y1, x2, y2);

				x1 = x2;
				y1 = y2;
			}
			npoints++;
		}

		// single point: draw a cross
		if (npoints == 1)
		{
			g.setColor(Color.black);
			g.drawLine(x1, y1 - 3, x1, y1 + 3);
			g.drawLine(x1 - 3, y1, x1 + 3, y1);
		}
	}

	void drawCandles(Graphics2D g, int[] t, float[] o, float[] h, float[] l, float[] c, Color u, Color d)
	{
		if (t.length < 1)
			return;

		g.setStroke(charts.LineStyles.getStrokeStyle(0));

		// body width: distance between two points, at most 20
		int bw = 20;
		if (X > 1)
		{
			int x1 = getX(start);
			int x2 = getX(start + 1);
			bw = x2 - x1;
			if (bw > 20)
				bw = 20;
		}
		bw /= 2;

		for (int i = start; i <= end; i++)
		{
			int j = t[i - start];
			if (j < 0)
				continue;

			int yopen = getY(o[j]);
			int yhigh = getY(h[j]);
			int ylow = getY(l[j]);
			int yclose = getY(c[j]);
			int x = getX(i);

			// A rising candle's close sits higher on screen, so its body runs from yclose down to
			// yopen.
			if (o[j] < c[j])
			{
				g.setColor(u);
				g.drawLine(x, yhigh, x, ylow);
				g.fillRect(x - bw, yclose, 2 * bw + 1, yopen - yclose + 1);
			}
			else
			if (o[j] > c[j])
			{
				g.setColor(d);
				g.drawLine(x, yhigh, x, ylow);
				g.fillRect(x - bw, yopen, 2 * bw + 1, -yopen + yclose + 1);
			}
			else
			{
				g.setColor(Color.black);
				g.drawLine(x, yhigh, x, ylow);
				g.fillRect(x - bw, yclose, 2 * bw + 1, 1);
			}
		}
	}

	void drawRule(Graphics2D g, float v, Color c)
	{
		g.setColor(c);
		// The rule spans the plot width between the two 12-px margins.
		int x1 = 12;
		int x2 = width - 12;
		int y = getY(v);

		g.setStroke(charts.LineStyles.getStrokeStyle(0));
		g.drawLine(x1, y, x2, y);
	}
}
