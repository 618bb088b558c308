/*
 * Opens the R&S levels, open high low and unusual volume windows, each after its own program
 * start, and checks that they hold data. rows sums the rows of every table nested in a window. A
 * cell counts as filled when painting the table leaves more than one colour inside it, which
 * colours measures on an offscreen image. The open high low test first waits for the program's
 * open high and open low token lists to be non-empty.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.brimero.RSView;
import app.eod.EodData;
import app.galtatia.ButtonUnUsualVol;
import app.galtatia.UnUsualVolView;
import app.openhigh.ButtonOHL;
import app.openhigh.OHLView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import support.Program;
import support.Ui;

/**
 * The R&S levels, open high low and unusual volume windows, filled from what the program loaded
 * from the data server.
 */
class LevelWindowsTest {

	@Test
	void rsLevelsFromBoardMenu() throws Exception {
		BoardView board = Program.start();
		// Opens the window through the board table's menu, on row 0, choosing R&S Levels.
		Ui.menu(Ui.find(board, JTable.class), () -> 0, "R&S Levels");
		int token = App.getWatchListSelectedToken();
		RSView v = Ui.window(RSView.class);
		assertTrue(v != null);
		// getPP must be positive for the selected token before the cells are judged.
		assertTrue(EodData.getPP(token) > 0);
		// The value cells stay blank until the token has a trade price.
		assertTrue(colours(Ui.find(v, JTable.class), 3, 1) > 1);
	}

	@Test
	void openHighLowTables() throws Exception {
		Program.start();
		Ui.waitFor(() -> data.Symbol.getOpenHightknlist().length + data.Symbol.getOpenLowknlist().length > 0);
		Ui.click(Ui.onScreen(ButtonOHL.class));
		Ui.waitFor(() -> Ui.window(OHLView.class) != null && rows(Ui.window(OHLView.class)) > 0);
	}

	@Test
	void unusualVolumeTable() throws Exception {
		Program.start();
		Ui.click(Ui.onScreen(ButtonUnUsualVol.class));
		Ui.waitFor(() -> Ui.window(UnUsualVolView.class) != null && rows(Ui.window(UnUsualVolView.class)) > 0);
	}

	/**
	 * Recursive: tables at any depth add their row counts, and a JTable is not searched further.
	 */
	private static int rows(Container p) {
		int n = 0;
		for (Component k : p.getComponents())
			n += k instanceof JTable ? ((JTable) k).getRowCount() : k instanceof Container ? rows((Container) k) : 0;
		return n;
	}

	private static int colours(JTable t, int row, int col) throws Exception {
		// The size comes from the table's current bounds, so it must be laid out; a zero width or
		// height makes BufferedImage throw.
		BufferedImage img = new BufferedImage(t.getWidth(), t.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> t.paint(img.getGraphics()));
		Rectangle r = t.getCellRect(row, col, false);
		Set<Integer> s = new HashSet<>();
		for (int x = r.x; x < r.x + r.width; x++)
			for (int y = r.y; y < r.y + r.height; y++)
				s.add(img.getRGB(x, y));
		// A blank cell paints one colour, so any text drawn in it gives more than one; intercell
		// spacing is left out of the rectangle.
		return s.size();
	}
}
