/*
 * Shows a date as day-Mon-year text with an icon at the right edge; a click on the icon opens a
 * popup menu holding a new CalendarView set to the current date. When that view reports a pick,
 * actionPerformed copies its year, month and day here, repaints, and fires an ActionEvent with
 * command "date" to the listeners added through addActionListener.
 */
package cal2;

import images.Images;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GrayFilter;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class CalendarControl extends JComponent
	implements MouseListener, ActionListener
	{
	private static final long serialVersionUID = 1L;

	private Font font = new Font("Dialog", Font.PLAIN, 11);

	/**
	 * Preferred width: a 4-pixel margin, the width of a sample date string, and 24 pixels for the
	 * icon.
	 */
	private int pwidth;
	private int boxa;
	private int  boxh;
	private Image img;
	private Image gimg;

	private int year;
	private int month;
	private int day;

	/**
	 * Icon click area, the rightmost 24-by-24 square; it is laid out only in paintComponent, so it
	 * stays empty until the first paint.
	 */
	private Rectangle hit = new Rectangle();

	private ActionListener subscribers;

	public CalendarControl()
		{
		boxa = getFontMetrics(font).getAscent();
		boxh = getFontMetrics(font).getHeight();
		pwidth = getFontMetrics(font).stringWidth("11-May-2011");
		pwidth = 4 + pwidth + 24;
		img = Images.LoadImage("cal.png");
		addMouseListener(this);
		setYMD(2007, 1, 1);
		}

	public synchronized void addActionListener(ActionListener l)
		{
		// AWTEventMulticaster chains the listeners; with none added, subscribers stays null and
		// fireEvent returns at once.
		subscribers = AWTEventMulticaster.add(subscribers, l);
		}

	private void fireEvent()
		{
		if (subscribers == null)
			return;
		ActionEvent e = new ActionEvent(this, 0, "date");
		subscribers.actionPerformed(e);
		}

	public void setYMD(int y, int m, int d)
		{
		year = y;
		month = m;
		day = d;
		repaint();
		}

	public int getYear()
		{
		return year;
		}

	public int getMonth()
		{
		return month;
		}

	public int getDay()
		{
		return day;
		}

	@Override
	public Dimension getPreferredSize()
		{
		return new Dimension(pwidth, 24);
		}

	@Override
	protected void paintComponent(Graphics g)
		{
		int w = getWidth();
		int h = getHeight();
		hit.x = w - 24;
		hit.y = 0;
		hit.width = 24;
		hit.height = 24;

		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);

		g.setColor(Color.white);
		int y = (h - boxh) / 2;
		// White text box, 28 pixels narrower than pwidth to leave room for the icon, centred
		// vertically.
		g.fillRect(4, y, pwidth - 28, boxh);
		String s = day + "-" + mon[month] + "-" + year;
		if (isEnabled())
			g.setColor(Color.black);
		else
			g.setColor(Color.LIGHT_GRAY);
		g.setFont(font);
		g.drawString(s, 4, y + boxa);

		if (isEnabled())
			g.drawImage(img, w - 20, y + boxh - 16, this);
		else
			{
			// The greyed icon is built on the first disabled paint and reused afterwards.
			if (gimg == null)
				gimg = GrayFilter.createDisabledImage(img);
			g.drawImage(gimg, w - 20, y + boxh - 16, this);
			}
		}

	@Override
	public void actionPerformed(ActionEvent e)
		{
		// The source is the CalendarView that mouseClicked registered this listener with.
		CalendarView cv = (CalendarView) e.getSource();
		setYMD(cv.getYear(), cv.getMonth(), cv.getDay());
		fireEvent();
		}

	/**
	 * Index 0 is empty so that months 1 to 12 index directly.
	 */
	private static String[] mon = { "", "Jan", "Feb", "Mar",
						"Apr", "May", "Jun",
						"Jul", "Aug", "Sep",
						"Oct", "Nov", "Dec" };

	@Override
	public void mouseClicked(MouseEvent e)
		{
		if (!isEnabled())
			return;
		if (!hit.contains(e.getPoint()))
			return;

		JPopupMenu dlg = new JPopupMenu();
		CalendarView popup = new CalendarView(dlg);
		popup.setYMD(year, month, day);
		popup.addActionListener(this);
		dlg.add(popup);

		// Opens the popup just below this control, with left edges aligned.
		dlg.show(this, 0, getHeight());
		}

	@Override
	public void mouseEntered(MouseEvent e)
		{
		}

	@Override
	public void mouseExited(MouseEvent e)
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

	}
