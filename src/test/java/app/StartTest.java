package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controls.ToolButton;

import data.STS;
import data.Symbol;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import support.Program;
import support.Ui;

/**
 * The start: the program loads the reference data from the data server, takes the first snapshot,
 * opens the main window, its header clear of the clock, and keeps it live.
 */
class StartTest {

	@Test
	void startOpensTheMainWindowAndGoesLive() throws Exception {
		BoardView board = Program.start();

		// The watch board lists the server's contracts under the names from its symbol file.
		int[] rows = new int[1];
		SwingUtilities.invokeAndWait(() -> rows[0] = board.getRowCount());
		assertTrue(rows[0] > 0);
		for (int r = 0; r < rows[0]; r++)
			assertNotEquals("?", board.getToolTip(r, 0));

		// A click on the first row selects its contract; the snapshot gave it a previous close.
		SwingUtilities.invokeAndWait(() -> board.rowSelected(0));
		int token = App.getWatchListSelectedToken();
		assertTrue(Symbol.getClosePrice(token) > 0);
		float first = Symbol.getTradePrice(token);

		// The live polls move its price and fill its time and sales.
		float last = first;
		for (long end = System.currentTimeMillis() + 60000; last == first && System.currentTimeMillis() < end; Thread.sleep(500))
			last = Symbol.getTradePrice(token);
		assertNotEquals(first, last);
		assertTrue(last > 0);
		assertEquals(token, STS.getToken());
		assertTrue(STS.getCount() > 0);

		// At the default size the header's buttons leave the "As of" clock clear.
		DateTime clock = Ui.onScreen(DateTime.class);
		for (ToolButton b : Ui.all(clock.getParent(), ToolButton.class))
			assertTrue(b == clock || !SwingUtilities.convertRectangle(b.getParent(), b.getBounds(), clock.getParent()).intersects(clock.getBounds()),
					b.getToolTipText());
	}
}
