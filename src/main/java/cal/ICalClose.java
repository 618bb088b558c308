/*
 * Callback that CalendarControl calls with false after a day is picked, or with its own flag on a
 * close request.
 */
package cal;

public interface ICalClose
	{
	void closeClicked(boolean close);
	}
