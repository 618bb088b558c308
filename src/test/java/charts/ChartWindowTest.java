package charts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import charts.data.DB;
import charts.plots.IndicatorType;
import charts.plots.Indicators;
import charts.plots.Plot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pelnotor.Charts;

import support.Ui;

import symbols.CSymbol;

/**
 * A chart window as the program opens it, with no data arriving: its drawing tool strips and
 * buttons work, and editing a plot opens the indicator dialog with its colour button and line
 * style box. A chart given plain closes computes an indicator added to it from them, or from the
 * field chosen in the indicator's dialog.
 */
class ChartWindowTest {

	static {
		// Nothing serves here: the window must come up when no data arrives.
		System.setProperty("data.server", "127.0.0.1:9");
	}

	private JFrame frame;

	// Also closes the indicator dialog, which is modal.
	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	void chartWindowToolsAndIndicatorDialog() throws Exception {
		// As the program opens a continuous chart.
		CSymbol sym = new CSymbol(101);
		sym.setFn("Std-5");
		SwingUtilities.invokeAndWait(() -> frame = Charts.ShowHChart(sym));
		idle();
		assertTrue(frame.isShowing());

		// The drawing tool bar holds its strips; the first is showing, its buttons side by side.
		Container bar = Ui.all(frame, charts.tools.ToolBar.class).get(0);
		List<controls.ToolBar> strips = Ui.all(bar, controls.ToolBar.class);
		assertEquals(3, strips.size());
		controls.ToolBar strip = strips.get(0);
		assertTrue(strip.isShowing());
		ChartToolButton first = (ChartToolButton) strip.getComponent(0);
		ChartToolButton second = (ChartToolButton) strip.getComponent(1);
		assertEquals(24, second.getX() - first.getX());

		// A left click on a tool button picks that tool.
		Ui.click(second);
		assertTrue(second.isChecked());

		// A click on the 20-day average's title edits it in the indicator dialog.
		ChartTitle title = null;
		for (ChartTitle t : Ui.all(frame, ChartTitle.class))
			if (t.getPlot().getName().contains("20"))
				title = t;
		assertNotNull(title);
		Ui.click(title);
		PDialog dlg = null;
		for (int i = 0; i < 100 && dlg == null; i++) {
			Thread.sleep(50);
			dlg = Ui.window(PDialog.class);
		}
		assertNotNull(dlg);
		ColorButton cb = Ui.all(dlg, ColorButton.class).get(0);
		assertEquals(Color.red, cb.getColor());
		assertTrue(Ui.all(dlg, LineStylesComboBox.class).get(0).getItemCount() > 1);

		// The colour button pops up the palette; picking the first swatch sets its colour.
		SwingUtilities.invokeAndWait(cb::doClick);
		List<ColorPanel> palettes = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				palettes.addAll(Ui.all(w, ColorPanel.class));
		assertEquals(1, palettes.size());
		press(palettes.get(0), 8, 8);
		idle();
		assertEquals(Colors.getColor(0), cb.getColor());
		assertFalse(palettes.get(0).isShowing());
	}

	@Test
	void standardErrorOfClosesOnAStraightLineIsNought() throws Exception {
		// Closes rising by one a minute lie on a line: its regression leaves no error.
		float[] c = { 1, 2, 3, 4, 5 };
		DB db = new DB();
		db.copyAll(1, new int[] { 60, 120, 180, 240, 300 }, c, c, c, c, new int[5], new int[5], 5);
		Plot plot = indicatorOn(db, IndicatorType.STERR);
		assertEquals(0f, plot.getMin());
		assertEquals(0f, plot.getMax());
	}

	@Test
	void relativeMomentumIndexReadsTheFieldChosenInItsDialog() throws Exception {
		// Closes rise and opens fall: on the opens every move is down, so the index is nought.
		int n = 40;
		float[] o = new float[n], c = new float[n];
		int[] t = new int[n];
		for (int i = 0; i < n; i++) {
			o[i] = 100 - i;
			c[i] = 100 + i;
			t[i] = 60 * (i + 1);
		}
		DB db = new DB();
		db.copyAll(1, t, o, c, c, c, new int[n], new int[n], n);
		Plot plot = indicatorOn(db, IndicatorType.RMI);
		assertEquals(100f, plot.getMax());

		// As a click on its title edits it: the Field box set to Open, then Ok.
		SwingUtilities.invokeLater(() -> {
			if (plot.edit()) {
				plot.compute();
				plot.computeMinMax();
			}
		});
		Ui.waitFor(() -> Ui.window(PDialog.class) != null);
		PDialog dlg = Ui.window(PDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			for (JComboBox<?> box : Ui.all(dlg, JComboBox.class))
				if ("Close".equals(box.getSelectedItem()))
					box.setSelectedItem("Open");
			Ui.button(dlg, "Ok").doClick();
		});
		Ui.waitFor(() -> !dlg.isShowing());
		idle();
		assertEquals(0f, plot.getMax());
	}

	/**
	 * A chart of db in a frame, over which its dialogs open, with the indicator added as the
	 * indicator button adds it.
	 */
	private Plot indicatorOn(DB db, IndicatorType type) throws Exception {
		db.mkSeries("#1");
		Plot[] plot = new Plot[1];
		SwingUtilities.invokeAndWait(() -> {
			Chart chart = new Chart();
			chart.setData(db);
			frame = new JFrame();
			frame.add(chart);
			plot[0] = Indicators.mk(chart.getState(), type);
			chart.addIndicator(plot[0]);
		});
		return plot[0];
	}

	private static void press(Component c, int x, int y) {
		post(c, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, x, y);
	}

	private static void post(Component c, int id, int mods, int x, int y) {
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {});
	}
}
