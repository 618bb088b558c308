/*
 * Forwards a window's closing event to the watched IWindow by calling its closed().
 */
package app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WatchClose extends WindowAdapter {
	private IWindow towatch;

	WatchClose(IWindow w) {
		super();
		towatch = w;
	}

	public void windowClosing(WindowEvent e) {
		towatch.closed();
	}

}
