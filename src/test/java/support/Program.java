package support;

import app.BoardView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Starts the program as its Main does, against the stand-in data server, and waits for its main
 * window.
 */
public final class Program {

	private static BoardView board;

	private Program() {
	}

	/**
	 * Returns the watch board once the main window has replaced the loading panel, that is once the
	 * reference data are loaded and the first snapshot is taken.
	 */
	public static synchronized BoardView start() throws Exception {
		if (board != null)
			return board;
		StandIn.start();
		Class.forName("Main").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		for (long end = System.currentTimeMillis() + 120000; board == null; Thread.sleep(250)) {
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("The main window did not come up");
			SwingUtilities.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames())
					find(f);
			});
		}
		return board;
	}

	private static void find(Component c) {
		if (c instanceof BoardView b)
			board = b;
		else if (c instanceof Container k)
			for (Component x : k.getComponents())
				find(x);
	}
}
