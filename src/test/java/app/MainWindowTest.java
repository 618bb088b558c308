/*
 * Checks the main window in one program run shared by all tests: the board's filter combos, header
 * sorting and row clicks, the panels that follow the selected contract, the index panel, and
 * closing. Row and header clicks are made by dispatching mouse events on the event thread. Prices
 * on screen are compared with the stored close within 5% by near. Because each panel follows the
 * last clicked row, tests click other() to force a real change of selection. The closing test is
 * ordered last, since it stops the feed the other tests use.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import NIndices.NIndices_2;

import controls.Chart;
import controls.ToolButton;

import data.IDXChart;
import data.Index;
import data.MBP;
import data.SChart;
import data.STS;
import data.Symbol;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import support.Program;
import support.Ui;

import symbols.Indices;

/**
 * The main window: the watch board, the depth, time and sales and chart panels its selected row
 * drives, the index panel with its chart, and quitting.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainWindowTest {

	private static BoardView board;
	private static JTable table;

	@BeforeAll
	static void start() throws Exception {
		board = Program.start();
		table = Ui.find(board, JTable.class);
	}

	@Test
	void watchBoardFiltersSortsAndSelects() throws Exception {
		// The combos are used by position. The checks read combo 2 as the commodity, 3 as an
		// expiry and 5 as a strike; item 1 of combo 0 leads to call options.
		List<JComboBox> c = Ui.all(Ui.find(board, CatFilter.class), JComboBox.class);
		int all = board.getRowCount();

		// One commodity, then one of its expiries.
		select(c.get(2), 1);
		String commodity = (String) c.get(2).getSelectedItem();
		assertTrue(board.getRowCount() > 1 && board.getRowCount() < all);
		for (int r = 0; r < board.getRowCount(); r++)
			assertTrue(board.getToolTip(r, 0).startsWith(commodity + " "));
		// One expiry of the chosen commodity leaves a single row.
		select(c.get(3), 1);
		assertEquals(1, board.getRowCount());

		// Options of a commodity, calls, one strike.
		select(c.get(0), 1);
		select(c.get(2), 1);
		select(c.get(4), 1);
		select(c.get(5), 1);
		assertEquals(1, board.getRowCount());
		assertTrue(board.getToolTip(0, 0).endsWith(" " + c.get(5).getSelectedItem() + " CE"), board.getToolTip(0, 0));
		// Setting combo 0 back to item 0 brings every row back, so the sorting below sees the full
		// board.
		select(c.get(0), 0);
		assertEquals(all, board.getRowCount());

		// A header click sorts on that column, a second one turns the order round. The Trend column
		// sorts nothing but leaves the board working.
		header(14);
		header(1);
		// close clicks each end row and reads its previous close. After one click on column 1, the
		// top close exceeds the bottom one, and a second click swaps the two ends exactly.
		float first = close(0), last = close(all - 1);
		assertTrue(first > last);
		header(1);
		assertEquals(last, close(0));
		assertEquals(first, close(all - 1));

		// A row click selects its contract.
		int token = clickRow(1);
		// The clicked row's tooltip must be the long name of the token that App now reports.
		assertEquals(board.getToolTip(1, 0), symbols.Name.getLongName(token));
	}

	@Test
	void depthPanelShowsTheSelectedContract() throws Exception {
		// Clicking a row other than the selected one makes the panel load a different contract.
		int token = clickRow(other());
		MBPControl mbp = Ui.onScreen(MBPControl.class);
		float p = Symbol.getClosePrice(token);
		// The first-row cells in columns 2 and 3 must each come within 5% of the close; the wait
		// allows for the panel to load.
		Ui.waitFor(() -> near(mbp.getCellValue(0, 2), p) && near(mbp.getCellValue(0, 3), p));
		assertTrue(Float.parseFloat(mbp.getCellValue(0, 2)) < Float.parseFloat(mbp.getCellValue(0, 3)));
		assertTrue(Float.parseFloat(mbp.getCellValue(4, 2)) < Float.parseFloat(mbp.getCellValue(0, 2)));
		assertEquals(token, MBP.getToken());
	}

	@Test
	void timeAndSalesShowTheSelectedContract() throws Exception {
		int token = clickRow(other());
		STSView sts = Ui.onScreen(STSView.class);
		float p = Symbol.getClosePrice(token);
		// Needs more than one row and a first-row price near the close.
		Ui.waitFor(() -> sts.getRowCount() > 1 && near(STS.getTable().Value(0, 1), p));
		assertEquals(token, STS.getToken());
	}

	@Test
	void chartOfTheSelectedContractChangesPeriodAndStyle() throws Exception {
		int token = clickRow(other());
		SChartView view = Ui.onScreen(SChartView.class);
		Chart chart = Ui.find(view, Chart.class);
		float p = Symbol.getClosePrice(token);
		// The chart's static data must belong to this token, with its last close near the close
		// price, before periods are switched.
		Ui.waitFor(() -> SChart.getToken() == token && SChart.getClose().length > 0 && near("" + SChart.getClose()[SChart.getClose().length - 1], p));

		JComboBox<?> period = Ui.find(view, JComboBox.class);
		select(period, 0);
		int bars = bars(chart);
		select(period, 4);
		// The message names item 0 as one-minute bars and item 4 as 30-minute bars. Requiring more
		// than 20 times as many bars leaves room below the whole-period ratio of 30.
		assertTrue(bars > 20 * bars(chart), bars + " one-minute bars, " + bars(chart) + " of 30 minutes");

		List<ToolButton> b = new ArrayList<>();
		for (Component k : view.getToolBar().getComponents())
			if (k instanceof ToolButton)
				b.add((ToolButton) k);
		// The first two toolbar buttons switch the style: button 1 leaves no pure green pixel, and
		// button 0 brings the green back.
		assertTrue(green(chart) > 0);
		Ui.click(b.get(1));
		assertEquals(0, green(chart));
		Ui.click(b.get(0));
		assertTrue(green(chart) > 0);
	}

	@Test
	void indexPanelSwitchesTheIndexChart() throws Exception {
		NIndices_2 panel = Ui.onScreen(NIndices_2.class);
		JComboBox<?> idx = Ui.find(panel, JComboBox.class);
		// Takes whichever of the first two indices is not selected, so the switch is a real
		// change.
		int n = idx.getSelectedIndex() == 0 ? 1 : 0;
		int token = Indices.getIndexTokenforName((String) idx.getItemAt(n));
		assertNotEquals(token, IDXChart.getToken());
		select(idx, n);
		assertEquals(token, App.indexToken);
		Ui.waitFor(() -> IDXChart.getToken() == token && IDXChart.getClose().length > 0
				&& near("" + IDXChart.getClose()[IDXChart.getClose().length - 1], Index.getTradePrice(token) / 100));
		assertTrue(green(Ui.find(Ui.onScreen(IDXChartView.class), Chart.class)) > 0);
	}

	/**
	 * Closing the main window stops the live feed and exits with status 0. The exit is turned into
	 * an exception here so that the test JVM lives on; it runs last, since the feed stays stopped.
	 */
	@Test
	@Order(Integer.MAX_VALUE)
	@SuppressWarnings("removal")
	void closingTheWindowStopsTheFeedAndExits() throws Exception {
		Thread reader = null;
		// Finds the feed thread by its name, ncdef-Reader; if none is running, reader stays null
		// and the isAlive call fails.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("ncdef-Reader"))
				reader = t;
		assertTrue(reader.isAlive());
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(board);
		// Every permission is allowed except exit, which throws with its status in the message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The exception from checkExit escapes the event-thread task, and invokeAndWait wraps
			// it in InvocationTargetException. Reaching the next line means no exit was attempted.
			SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			throw new AssertionError("the program did not exit");
		} catch (InvocationTargetException e) {
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			// The manager is removed in finally, whatever happened, so the JVM can exit normally
			// later.
			System.setSecurityManager(null);
		}
		// Gives the reader thread up to three seconds to end after the exit attempt.
		reader.join(3000);
		assertTrue(!reader.isAlive());
	}

	private static void select(JComboBox<?> c, int i) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.setSelectedIndex(i));
	}

	private static void header(int col) throws Exception {
		JComponent h = table.getTableHeader();
		Rectangle r = table.getTableHeader().getHeaderRect(col);
		// Only MOUSE_CLICKED is sent to the header, at 5 pixels in from the column's corner.
		SwingUtilities.invokeAndWait(() -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1)));
	}

	/** Clicks row r of the board and returns the contract it selects. */
	private static int clickRow(int r) throws Exception {
		Rectangle c = table.getCellRect(r, 0, true);
		SwingUtilities.invokeAndWait(() -> {
			// Sends pressed, released and clicked in turn, at 5 pixels inside the first cell of
			// row r, with button 1 held except on release.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				table.dispatchEvent(new MouseEvent(table, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
						c.x + 5, c.y + 5, 1, false, MouseEvent.BUTTON1));
		});
		return App.getWatchListSelectedToken();
	}

	/** A row other than the selected one. */
	private static int other() {
		// Returns the first row whose tooltip differs from the selected token's long name.
		for (int r = 0;; r++)
			if (!board.getToolTip(r, 0).equals(symbols.Name.getLongName(App.getWatchListSelectedToken())))
				return r;
	}

	/** The previous close of the contract in row r, by its name. */
	private static float close(int r) throws Exception {
		// Reading a row's close clicks that row, so every call changes the selection.
		int token = clickRow(r);
		return Symbol.getClosePrice(token);
	}

	private static boolean near(String price, float p) {
		// Commas are stripped, so "4,725.00" reads as 4725. For p = 4500, values strictly between
		// 4275 and 4725 pass.
		return Math.abs(Float.parseFloat(price.replace(",", "")) - p) < p * 0.05;
	}

	private static int bars(Chart chart) throws Exception {
		// The bar count is the length of Chart's private int[] field time, read by reflection.
		java.lang.reflect.Field f = Chart.class.getDeclaredField("time");
		f.setAccessible(true);
		return ((int[]) f.get(chart)).length;
	}

	/** Pixels of the green of rising candles. */
	private static int green(Chart chart) throws Exception {
		int[] n = { 0 };
		SwingUtilities.invokeAndWait(() -> {
			// Paints the chart offscreen on the event thread and counts only pixels of exactly
			// 0x00ff00; any other shade is not counted.
			BufferedImage im = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
			chart.paint(im.getGraphics());
			for (int x = 0; x < im.getWidth(); x++)
				for (int y = 0; y < im.getHeight(); y++)
					n[0] += (im.getRGB(x, y) & 0xffffff) == 0x00ff00 ? 1 : 0;
		});
		return n[0];
	}
}
