package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ralverel.ButtonRalveRel;
import app.ralverel.RalveRelView;

import cachedata.ICache;
import cachedata.IData;

import cchart.SChart;

import charts.data.AggregatedChartData;

import controls.ToolButton;

import io.WebReader;

import java.awt.Window;
import java.io.File;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pelnotor.ChartViewer;
import pelnotor.Charts;
import pelnotor.ISymbol;

import support.Program;
import support.Ui;

import symbols.CSymbol;
import symbols.CSymbols;
import symbols.SymbolsInventory;

/**
 * The chart windows as a user opens them, filled from the data server: index, continuation,
 * contract (its minute bars priced as the server sent them), seasonal and spread charts, a switch
 * of chart type, and the historical spread chart of the spread watch with its export to Excel.
 */
class ChartJobsTest {

	private static final String REFUSED = "This feature is available on full version. Subscribe now!";

	private static BoardView board;

	@BeforeAll
	static void start() throws Exception {
		board = Program.start();
		SwingUtilities.invokeAndWait(() -> board.rowSelected(0));
	}

	@AfterEach
	void closeCharts() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (Ui.find(w, ChartViewer.class) != null || Ui.find(w, SChart.class) != null))
					w.dispose();
		});
	}

	@Test
	void indexChartAndItsDailyHistory() throws Exception {
		Ui.click(Ui.onScreen(ButtonIndexChart.class));
		ChartViewer cv = chart();
		assertTrue(cv.getChart().getSymbol().isIndex());
		assertTrue(cv.getChart().getState().isIntraDay());

		// Daily bars of the index come from its history, one a trade day.
		SwingUtilities.invokeAndWait(() -> cv.setSelectedPeriod("Daily"));
		Ui.waitFor(() -> !cv.getChart().getState().isIntraDay() && dates(cv) > 100);
	}

	@Test
	void continuationChartIsRefusedUnpaidAndShowsTheCommodityHistoryPastTheGate() throws Exception {
		Ui.click(Ui.onScreen(ButtonAdvancedChart.class));
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tContinuous Chart\t4");
		Ui.click(Ui.onScreen(ButtonAdvancedChart.class));
		ChartViewer cv = chart();
		assertEquals(CSymbols.getAToken(App.getWatchListSelectedToken()), ((CSymbol) cv.getChart().getSymbol()).getBaseToken());
		assertTrue(!cv.getChart().getState().isIntraDay() && dates(cv) > 100);
	}

	@Test
	void contractChartIsRefusedUnpaidAndShowsTheSelectedContractPastTheGate() throws Exception {
		Ui.click(Ui.find(board, ButtonCommodityChart2.class));
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tContract Chart\t4");
		Ui.click(Ui.find(board, ButtonCommodityChart2.class));
		ChartViewer cv = chart();
		int tok = App.getWatchListSelectedToken();
		assertEquals(tok, cv.getChart().getSymbol().getToken());
		assertEquals("FUTCOM", cv.getSelectedSymbolType());
		assertTrue(cv.getChart().getState().isIntraDay());

		// Today's minute bars keep the prices of the server's chart text: the close of the last
		// finished minute (the last one may still trade) is the one sent for that minute.
		IData id = ICache.get(tok);
		int[] dt;
		float[] close;
		synchronized (id) {
			dt = id.getDatetime();
			close = id.getClose();
		}
		int k = dt.length - 2;
		String[] sent = Charts.read("CS," + tok + "," + dt[k] % 86400 / 60)[0].split(",");
		assertEquals(Float.parseFloat(sent[5]), close[k]);

		// The day before's minute bars come from its tick file: a minute with several prices spans
		// the highest and the lowest of them.
		AggregatedChartData d = cv.getChart().getChartData();
		int day = d.getDatetime()[0] / 86400 * 86400;
		String file = AppParams.tget + "/" + CTime.cdate(day) + "/" + tok + ".txt";
		int[] m = minuteWithSeveralPrices(WebReader.readUrlAndGetResponseBytes(file, ""));
		int i = 0;
		while (d.getDatetime()[i] / 60 != day / 60 + m[0])
			i++;
		assertEquals(m[1] / 100f, d.getHigh()[i]);
		assertEquals(m[2] / 100f, d.getLow()[i]);
	}

	@Test
	void seasonalChartIsRefusedUnpaidAndDrawsOneSeriesAYearPastTheGate() throws Exception {
		Ui.click(Ui.onScreen(ButtonSeasonalChart.class));
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tSeasonal Chart\t4");
		Ui.click(Ui.onScreen(ButtonSeasonalChart.class));
		Ui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				SChart c = w.isShowing() ? Ui.find(w, SChart.class) : null;
				if (c != null && c.getSerii() != null && c.getSerii().length >= 3)
					return true;
			}
			return false;
		});
	}

	@Test
	void spreadChartIsRefusedUnpaidAndShowsTheDaysSpreadPastTheGate() throws Exception {
		Ui.click(Ui.onScreen(ButtonSpreadChart.class));
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tSpread Chart\t4");
		Ui.click(Ui.onScreen(ButtonSpreadChart.class));
		ChartViewer cv = chart();
		assertTrue(cv.getChart().getSymbol().isSpread());
		assertEquals("Spread", cv.getSelectedSymbolType());
	}

	@Test
	void chartTypeSwitchesToAnOptionChart() throws Exception {
		Ui.click(Ui.onScreen(ButtonIndexChart.class));
		ChartViewer cv = chart();
		JComboBox<?> t = Ui.tip(cv, JComboBox.class, "Select Chart Type");
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < t.getItemCount(); i++)
				if ("OPTFUT".equals(t.getItemAt(i).toString()))
					t.setSelectedIndex(i);
		});
		Ui.waitFor(() -> {
			ISymbol s = cv.getChart().getSymbol();
			return SymbolsInventory.checkIfOption(s.getToken()) && s.equals(cv.getSymbol()) && dates(cv) > 0;
		});
	}

	@Test
	void historicalSpreadChartOfTheSelectedSpread() throws Exception {
		ChartViewer cv = historicalSpreadChart();
		JFrame f = (JFrame) SwingUtilities.getWindowAncestor(cv);
		assertEquals(cv.getChart().getSymbol().chartDisplayName(), f.getTitle());
		assertTrue(!cv.getChart().getState().isIntraDay() && dates(cv) > 20);
	}

	@Test
	void exportOfTheHistoricalSpreadIsRefusedUnpaidAndWritesTheChartDataPastTheGate() throws Exception {
		ChartViewer cv = historicalSpreadChart();
		JButton x = Ui.tip(cv, JButton.class, "Export main chart data to excel");
		// It shows once the data are in the chart.
		Ui.waitFor(x::isEnabled);
		SwingUtilities.invokeLater(x::doClick);
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tExportToExcel\t4");
		SwingUtilities.invokeLater(x::doClick);
		Ui.waitFor(() -> Ui.window(JDialog.class) != null && Ui.find(Ui.window(JDialog.class), JFileChooser.class) != null);
		JFileChooser fc = Ui.find(Ui.window(JDialog.class), JFileChooser.class);
		File file = new File("target", "spread-export.xls").getAbsoluteFile();
		file.delete();
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		assertEquals("Data exported successfully", Ui.closeMessage());

		AggregatedChartData d = cv.getChart().getChartData();
		Workbook wb = Workbook.getWorkbook(file);
		Sheet s = wb.getSheet(cv.getChart().getSymbol().chartDisplayName());
		assertEquals(d.getDatetime().length + 2, s.getRows());
		assertEquals(d.getClose()[0], ((NumberCell) s.getCell(4, 2)).getValue(), 0.001);
		wb.close();
	}

	/** Opens the spread watch and, from its tool bar, the historical chart of its selected spread. */
	private static ChartViewer historicalSpreadChart() throws Exception {
		FeatureMaster.updatedata("F\tRalveRel\t4");
		Ui.click(Ui.onScreen(ButtonRalveRel.class));
		Ui.waitFor(() -> Ui.window(RalveRelView.class) != null);
		Ui.click(Ui.tip(Ui.window(RalveRelView.class), ToolButton.class, "View Historical Spread"));
		return chart();
	}

	/**
	 * The chart window that shows the data of the symbol it was asked for (a load for a symbol the
	 * window passed through may land first; its refresh brings the asked one).
	 */
	private static ChartViewer chart() throws Exception {
		ChartViewer[] found = new ChartViewer[1];
		Ui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				ChartViewer cv = w.isShowing() ? Ui.find(w, ChartViewer.class) : null;
				ISymbol s = cv == null ? null : cv.getChart().getSymbol();
				if (s != null && (cv.getSymbol() == null || s.equals(cv.getSymbol())) && dates(cv) > 0)
					found[0] = cv;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * The first minute of a tick file (10-byte records: seconds since 06:00, price, cumulative
	 * quantity) with more than one price: its minute of the day, highest and lowest price.
	 */
	private static int[] minuteWithSeveralPrices(byte[] ticks) {
		ByteBuffer b = ByteBuffer.wrap(ticks);
		int[] m = { -1, 0, 0 };
		while (b.hasRemaining()) {
			int minute = 360 + (b.getShort() & 0xFFFF) / 60, price = b.getInt();
			b.getInt();
			if (minute != m[0]) {
				if (m[1] > m[2])
					return m;
				m = new int[] { minute, price, price };
			}
			m[1] = Math.max(m[1], price);
			m[2] = Math.min(m[2], price);
		}
		throw new AssertionError("No minute with several prices");
	}

	private static int dates(ChartViewer cv) {
		int[] dt = cv.getChart().getChartData().getDatetime();
		return dt == null ? 0 : dt.length;
	}
}
