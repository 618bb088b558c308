/*
 * Keeps the selected year, month and day, pushes each change to the day panel and the title
 * through setAll, and reports a chosen day or a close request through closeCmd.
 */
package cal;

import javax.swing.JComponent;

class CalendarControl extends JComponent
	{
	private static final long serialVersionUID = 1L;

	private CalendarPanel cp;
	private CalendarTitle title;

	private int year = 2011;
	private int month = 3;
	private int day = 1;

	private ICalClose closeCmd;

	public int getYear()
		{
		return year;
		}

	public void setYear(int year)
		{
		this.year = year;
		setAll();
		}

	public int getMonth()
		{
		return month;
		}

	public void setMonth(int month)
		{
		this.month = month;
		setAll();
		}

	public int getDay()
		{
		return day;
		}

	public void setDay(int day)
		{
		this.day = day;
		setAll();
		}

	void changeYear(int n)
		{
		year += n;
		setAll();
		}

	void changeMonth(int n)
		{
		int m = month + n;
		// Steps across a year boundary: month 1 with n = -1 gives December of the previous year,
		// and month 12 with n = 1 gives January of the next.
		if (m < 1)
			{
			month = 12;
			year--;
			}
		else if (m > 12)
			{
			month = 1;
			year++;
			}
		else
			month = m;
		setAll();
		}

	private void setAll()
		{
		cp.setYearMonth(year, month);
		title.setYearMonth(year, month);

		// Runs after setYearMonth because setDay searches the day cells that setYearMonth has just
		// rebuilt.
		cp.setDay(day);
		}

	void changeDate(int d)
		{
		day = d;
		closeCmd.closeClicked(false);
		}

	void closeClicked(boolean close)
		{
		closeCmd.closeClicked(close);
		}

	}
