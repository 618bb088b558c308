/*
 * Stacks a year bar, a month bar and a day panel vertically and keeps a working year, month and
 * day. Arrow clicks on the bars step the year or month, clamp the day to the new month's length,
 * and refresh the captions and panel through setYMD. A click on a day stores it, hides dlg and
 * fires a "date" ActionEvent to listeners.
 */
package cal2;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

class CalendarView extends JComponent
	implements ActionListener
	{
	private static final long serialVersionUID = 1L;

	private CalendarUpDown years = new CalendarUpDown();
	private CalendarUpDown months = new CalendarUpDown();
	private CalendarPanel panel = new CalendarPanel();

	private int year;
	private int month;
	private int day;

	private Component dlg;
	private ActionListener subscribers;

	CalendarView(Component dlg)
		{
		this.dlg = dlg;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Both bars take the panel's preferred width of 149, so the three parts line up.
		Dimension d = panel.getPreferredSize();
		years.setPreferredSize(new Dimension(d.width, 20));
		add(years);
		months.setPreferredSize(new Dimension(d.width, 20));
		add(months);
		add(panel);

		years.addActionListener(this);
		months.addActionListener(this);
		panel.addActionListener(this);
		}

	synchronized void addActionListener(ActionListener l)
		{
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

		years.setCaption("" + year);
		months.setCaption(mon[month]);

		panel.setYearMonth(year, month);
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
	public void actionPerformed(ActionEvent e)
		{
		Object obj = e.getSource();
		if (obj == months)
			{
			// Any command other than "-" counts as +1, and the month wraps across the year
			// boundary.
			month += e.getActionCommand().charAt(0) == '-' ? -1 : 1;
			if (month > 12)
				{
				month = 1;
				year++;
				}
			if (month < 1)
				{
				month = 12;
				year--;
				}
			adjustDay();
			setYMD(year, month, day);
			return;
			}
		if (obj == years)
			{
			year += e.getActionCommand().charAt(0) == '-' ? -1 : 1;
			adjustDay();
			setYMD(year, month, day);
			return;
			}
		if (obj == panel)
			{
			// The panel puts the clicked day number in the event id.
			day = e.getID();
			// Hides dlg before listeners are told of the new date.
			dlg.setVisible(false);
			fireEvent();
			return;
			}
		}

	private void adjustDay()
		{
		// Clamps day to the month's length: 31 January stepped to February 2011 becomes 28, and in
		// 2012 it becomes 29.
		int leap = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 1 : 0;
		int ndays = days[leap][month];
		if (day > ndays)
			day = ndays;
		}

	private static int[][] days = new int[2][];
	static
		{
		days[0] = new int[] { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // non-leap
		days[1] = new int[] { 0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // leap
		}

	private static String[] mon = { "", "January", "February", "March",
						"April", "May", "June",
						"July", "August", "September",
						"October", "November", "December" };

	}
