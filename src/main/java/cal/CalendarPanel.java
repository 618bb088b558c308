/*
 * Draws one month as a 6-by-7 grid of 20-pixel cells under a row of weekday letters, and passes
 * the day in the hovered cell to CalendarControl.changeDate on a click. setYearMonth rebuilds da
 * through fill, which places day 1 by its computed weekday. mouseMoved and setDay choose hit, the
 * cell that drawDays outlines.
 */
package cal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

class CalendarPanel extends JComponent
	implements MouseListener, MouseMotionListener
	{
	private static final long serialVersionUID = 1L;

	private Font font = new Font("Dialog", java.awt.Font.BOLD, 12);

	/**
	 * Font ascent and the width of "00", used for text baselines and for right-aligning day
	 * numbers.
	 */
	private int boxa;
	private int dw;

	private int year;
	private int month;

	/**
	 * Day number for each of the 42 cells, row by row starting on Sunday, with 0 for an empty
	 * cell; hit is a cell index or -1.
	 */
	private int[] da = new int[42];
	private int hit = -1;

	private CalendarControl cc;

	CalendarPanel(CalendarControl cc)
		{
		this.cc = cc;
		boxa = getFontMetrics(font).getAscent();
		dw = getFontMetrics(font).stringWidth("00");

		addMouseListener(this);
		addMouseMotionListener(this);
		}

	void setYearMonth(int y, int m)
		{
		year = y;
		month = m;
		fill();
		repaint();
		}

	/**
	 * Picks the first cell holding d, or -1 when d is not in da; it does not repaint.
	 */
	public void setDay(int d)
		{
		hit = -1;
		for (int i = 0; i < da.length; ++i)
			{
			if (da[i] == d)
				{
				hit = i;
				break;
				}
			}
		}

	@Override
	public Dimension getPreferredSize()
		{
		int w = 149;
		int h = 145;
		return new Dimension(w, h);
		}

	@Override
	public void mouseClicked(MouseEvent e)
		{
		if (hit < 0)
			return;
		cc.changeDate(da[hit]);
		}

	@Override
	public void mouseMoved(MouseEvent e)
		{
		int x = e.getX();
		int y = e.getY();

		hit = -1;
		// Cells start at x = 4 and y = 20, so x = 50, y = 65 gives column 2, row 2, cell 16; empty
		// cells cannot be selected.
		if (y >= 20 && y < 20 + 20 * 6 &&
				x >= 4 && x < 4 + 20 * 7)
			{
			x = (x - 4) / 20;
			y = (y - 20) / 20;
			int p = y * 7 + x;
			if (da[p] != 0)
				hit = p;
			}
		repaint();
		}

	@Override
	public void mouseExited(MouseEvent e)
		{
		hit = -1;
		repaint();
		}

	@Override
	public void mouseEntered(MouseEvent e)
		{
		}

	@Override
	public void mousePressed(MouseEvent e)
		{
		}

	@Override
	public void mouseReleased(MouseEvent e)
		{
		}

	@Override
	public void mouseDragged(MouseEvent e)
		{
		}

	@Override
	protected void paintComponent(Graphics g)
		{
		int w = getWidth();
		int h = getHeight();

		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);

		g.setFont(font);
		g.setColor(Color.black);
		drawCaption(g);

		g.setColor(Color.lightGray);
		drawGrid(g, w, h);

		g.setColor(Color.black);
		drawDays(g);
		}

	private void drawCaption(Graphics g)
		{
		int y = 4 + boxa;
		int x = 4;
		for (int i = 0; i < 7; ++i)
			{
			String s = caps[i];
			int dx = (20 - g.getFontMetrics().stringWidth(s)) / 2;
			g.drawString(s, x + dx, y);
			x += 20;
			}
		}

	private void drawGrid(Graphics g, int w, int h)
		{
		int y = 0;
		for (int i = 0; i < 10; ++i)
			{
			g.drawLine(4, y, w - 5, y);
			y += 20;
			}
		int x = 4;
		for (int i = 0; i < 9; ++i)
			{
			g.drawLine(x, 0, x, h - 5);
			x += 20;
			}
		}

	private void drawDays(Graphics g)
		{
		int y = 20 + boxa;
		for (int i = 0; i < 6; ++i)
			{
			for (int j = 0; j < 7; ++j)
				{
				int p = i * 7 + j;
				if (da[p] == 0)
					continue;

				String s = "" + da[p];
				// Right-aligns each number in a centred slot as wide as "00", so one- and
				// two-digit days line up.
				int x = 4 + j * 20 + (20 - dw) / 2 + dw;
				x -= g.getFontMetrics().stringWidth(s);
				g.drawString(s, x, y);

				if (hit == p)
					{
					x = 4 + j * 20;
					g.drawRect(x, y - boxa, 20, 20);
					}
				}
			y += 20;
			}
		}

	private void fill()
		{
		// fill in dates into da
		// by default, dates are zero

		for (int i = 0; i < 42; ++i)
			da[i] = 0;

		// For March 2011 wkday gives (2011 + 502 - 20 + 5 + 2 + 1) % 7 = 2, so day 1 lands in cell
		// 2; start is at most 6 and ndays at most 31, so the last index is at most 36.
		int start = day1(year, month);
		// Gregorian rule: 2000 is a leap year, 1900 is not.
		int leap = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 1 : 0;
		int ndays = days[leap][month];
		for (int i = 0; i < ndays; ++i)
			da[start + i] = i + 1;
		}

	private static String[] caps = { "S", "M", "T", "W", "T", "F", "S" };

	private static int[] wtab = { 0, 0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4 };
	/**
	 * Days per month indexed [leap][month]; index 0 is unused so that months 1 to 12 index
	 * directly.
	 */
	private static int[][] days = new int[2][];
	static
		{
		days[0] = new int[] { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // non-leap
		days[1] = new int[] { 0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // leap
		}

	private static int wkday(int y, int m, int d)
		{
		// return wkday of given year, month, day
		// wkday = 0/1 => Sunday/Monday, etc.

		if (m < 3)
			y--;
		int w = (y + y / 4 - y / 100 + y / 400 + wtab[m] + d) % 7;
		return w;
		}

	private static int day1(int y, int m)
		{
		//return wkday of first day of month m, year y
		return wkday(y, m, 1);
		}

	}
