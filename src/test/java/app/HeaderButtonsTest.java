/*
 * Exercises the windows reached from header buttons: the scanner, option payoff charts, premium
 * sum alerts, end-of-day and research reports, and a price alert that must come back after the
 * in-memory alerts are cleared. Each test drives Swing components on the event thread through Ui
 * helpers. It then checks the result against values read from the program's own static stores,
 * such as trade prices, option types and alert strings. A gated window is opened by sending a
 * feature line to FeatureMaster. The helpers pick, item and q handle combo cell editors in tables,
 * nested menus and the feed's number encoding. All tests share one program started in setup.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Alerts.AlertManagerView;
import app.Alerts.ButtonAlertManager;
import app.Alerts.PremiumAlertManagerControl;
import app.Alerts.SetAlertsUI;
import app.ElvoVel.ButtonResearchReports;
import app.ElvoVel.ResearchReportView;
import app.Options.payoff.ButtonOptionsPayOff;
import app.Options.payoff.OptionsPayoffView;
import app.Options.premiumalert.ButtonPremiumAlert;
import app.Options.premiumalert.PremiumAlertView;
import app.eod.reports.ButtonEODReports;
import app.scanner.ButtonScanner;
import app.scanner.ScannerControl;
import app.scanner.ScannerView;

import data.PostData;
import data.Symbol;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pelnotor.DisplayableOption;

import support.Program;
import support.Ui;
import symbols.CSymbols;
import symbols.ContractsInventory;
import symbols.SymbolsInventory;

/**
 * The header buttons of the windows that the program had no way to open, and the saved alerts
 * that the start loads.
 */
class HeaderButtonsTest {

	@BeforeAll
	static void start() throws Exception {
		Program.start();
	}

	@Test
	void scannerIsRefusedUnpaidAndListsANewDayHighPastTheGate() throws Exception {
		// Before the Scanner line is sent, the button only shows the refusal, and no ScannerView
		// opens.
		Ui.click(Ui.onScreen(ButtonScanner.class));
		assertEquals("This feature is available on full version. Subscribe now!", Ui.closeMessage());
		assertNull(Ui.window(ScannerView.class));

		FeatureMaster.updatedata("F\tScanner\t4");
		Ui.click(Ui.onScreen(ButtonScanner.class));
		Ui.waitFor(() -> Ui.window(ScannerView.class) != null);

		// The feed brings a new day high, 5% over the last trade, for CHANA's near future: 'H',
		// the token, then the price in hundredths, as stubs/DataServer.java writes them (Out.q,
		// Out.p). The program decodes it as it decodes a poll.
		int token = CSymbols.getFutureToken(CSymbols.getCommodityTokenFromCommodityName("CHANA"), 0);
		// Trade price times 105 gives 5% over it, in hundredths. For example, a trade price of
		// 4500 gives 472500, shown as 4,725.00.
		int high = Math.round(Symbol.getTradePrice(token) * 105);
		ByteArrayOutputStream h = new ByteArrayOutputStream();
		h.write('H');
		q(h, token);
		// The upper part of the price goes through q and the low byte is written raw. For 472500,
		// 472500 >>> 8 is 1845, written as 0x0E then 0xB5, followed by 472500 & 0xFF, which is
		// 0xB4.
		q(h, high >>> 8);
		h.write(high & 0xFF);
		// PostAll is private and static, so reflection opens it and invokes it on null with the
		// bytes, their count and true.
		Method post = PostData.class.getDeclaredMethod("PostAll", byte[].class, int.class, boolean.class);
		post.setAccessible(true);
		post.invoke(null, h.toByteArray(), h.size(), true);
		ScannerControl c = Ui.find(Ui.window(ScannerView.class), ScannerControl.class);
		// Locale.ROOT with grouping gives comma thousands and two decimals whatever the machine's
		// locale, for example 4,725.00.
		String price = String.format(Locale.ROOT, "%,.2f", high / 100.0);
		// The scanner row can appear some time after the post, so the check polls for any row with
		// this name and price.
		Ui.waitFor(() -> IntStream.range(0, c.getRowCount())
				.anyMatch(r -> Ui.text(c, r, 1).equals("CHANA - NEAR") && Ui.text(c, r, 2).equals(price)));
	}

	@Test
	void buyCallPayoffIsFlatAtThePremiumPaidBelowTheStrikeAndRisesAbove() throws Exception {
		Ui.click(Ui.onScreen(ButtonOptionsPayOff.class));
		Ui.waitFor(() -> Ui.window(OptionsPayoffView.class) != null);
		OptionsPayoffView v = Ui.window(OptionsPayoffView.class);
		// row[0] keeps the premium paid and row[1] the strike. They sit in an array so the
		// event-thread lambda can fill them.
		double[] row = new double[2];
		SwingUtilities.invokeAndWait(() -> {
			// Buy Call sits under Bullish in the first menu of the window.
			item(item(v.getJMenuBar().getMenu(0), "Bullish"), "Buy Call").doClick();
			JTable t = Ui.find(v, JTable.class);
			// Columns 0 to 3 are filled in turn, each with the first list item starting with the
			// given text.
			pick(t, 0, 0, "CHANA");
			pick(t, 0, 1, "CHANA-");
			pick(t, 0, 2, "Call");
			pick(t, 0, 3, "CE-");
			// What the call costs: its LTP times lot size times lots.
			row[0] = (Float) t.getValueAt(0, 4) * (Integer) t.getValueAt(0, 7) * (Integer) t.getValueAt(0, 8);
			row[1] = ((DisplayableOption) t.getValueAt(0, 3)).getOption().getStrikePrice();
			Ui.button(v, "Compute Payoff").doClick();
		});
		Ui.waitFor(() -> Ui.frame("Pay Off Chart") != null);
		XYDataset line = ((ChartPanel) Ui.frame("Pay Off Chart").getContentPane()).getChart().getXYPlot().getDataset();
		// More than two points, with the first x below the strike, ensure both the flat part and
		// the rising part are present.
		assertTrue(row[0] > 0 && line.getItemCount(0) > 2 && line.getXValue(0, 0) < row[1]);
		// Up to the strike, each point must be the loss of the whole premium; past it, each point
		// must be higher than the one before. The i - 1 is never -1, because point 0 lies below
		// the strike.
		for (int i = 0; i < line.getItemCount(0); i++)
			if (line.getXValue(0, i) <= row[1])
				assertEquals(-row[0], line.getYValue(0, i), 0.01);
			else
				assertTrue(line.getYValue(0, i) > line.getYValue(0, i - 1));
	}

	@Test
	void payoffChartLeavesOutARowWithNoTypeChosen() throws Exception {
		// A chart left by another case would pass for this one's; this one closes its own.
		for (JFrame old; (old = Ui.frame("Pay Off Chart")) != null;)
			SwingUtilities.invokeAndWait(old::dispose);
		Ui.click(Ui.onScreen(ButtonOptionsPayOff.class));
		Ui.waitFor(() -> Ui.window(OptionsPayoffView.class) != null);
		OptionsPayoffView v = Ui.window(OptionsPayoffView.class);
		// Holds the bought call's strike, its LTP, and lot size times lots.
		double[] call = new double[3];
		SwingUtilities.invokeAndWait(() -> {
			// Bull Call Spread is three menus deep: Bullish, then Bull Spread, then the strategy.
			item(item(item(v.getJMenuBar().getMenu(0), "Bullish"), "Bull Spread"), "Bull Call Spread").doClick();
			JTable t = Ui.find(v, JTable.class);
			pick(t, 0, 0, "CHANA");
			pick(t, 0, 1, "CHANA-");
			pick(t, 0, 2, "Call");
			pick(t, 0, 3, "CE-");
			// The sold call is begun but has no type yet.
			pick(t, 1, 0, "CHANA");
			pick(t, 1, 1, "CHANA-");
			call[0] = ((DisplayableOption) t.getValueAt(0, 3)).getOption().getStrikePrice();
			call[1] = (Float) t.getValueAt(0, 4);
			call[2] = (Integer) t.getValueAt(0, 7) * (Integer) t.getValueAt(0, 8);
			Ui.button(v, "Compute Payoff").doClick();
		});
		Ui.waitFor(() -> Ui.frame("Pay Off Chart") != null);
		JFrame chart = Ui.frame("Pay Off Chart");
		// The frame is disposed first; its chart is still reachable through the content pane for
		// the checks.
		SwingUtilities.invokeAndWait(chart::dispose);
		// The payoff of the bought call alone.
		XYDataset line = ((ChartPanel) chart.getContentPane()).getChart().getXYPlot().getDataset();
		assertTrue(line.getItemCount(0) > 2);
		for (int i = 0; i < line.getItemCount(0); i++)
			assertEquals((Math.max(0, line.getXValue(0, i) - call[0]) - call[1]) * call[2], line.getYValue(0, i), 0.01);
	}

	@Test
	void premiumSumAlertOfACallAndAPutIsListedWithTheirPremiumSum() throws Exception {
		// A user with no price alerts: the Alert Manager still lists the premium sum alerts.
		User.DeleteAllAlert();
		Ui.click(Ui.onScreen(ButtonPremiumAlert.class));
		Ui.waitFor(() -> Ui.window(PremiumAlertView.class) != null);
		PremiumAlertView v = Ui.window(PremiumAlertView.class);
		// Set Alert with no value entered is refused with a prompt for the value. invokeLater
		// keeps the modal message from blocking this thread.
		SwingUtilities.invokeLater(Ui.button(v, "Set Alert")::doClick);
		assertEquals("Enter Premium Sum Alert Value...", Ui.closeMessage());

		SwingUtilities.invokeAndWait(() -> {
			// The first ADD gives a leg of the combo's current type; the combo is then set to PE
			// and a second ADD adds the put. The CE and PE checks below fix that order.
			Ui.button(v, "ADD").doClick();
			Ui.find(v, JComboBox.class).setSelectedItem("PE");
			Ui.button(v, "ADD").doClick();
			PremiumAlertView.txtAlertName.setText("CallPut");
			PremiumAlertView.txtAlertValue.setText("12.5");
		});
		// The value is a whole number.
		SwingUtilities.invokeLater(Ui.button(v, "Set Alert")::doClick);
		// 12.5 lies inside 0 to 10,000 yet is refused with the range message.
		assertEquals("Alert Value must be between [0 to 10,000]...", Ui.closeMessage());

		// 10000, the top of the range, is accepted.
		SwingUtilities.invokeAndWait(() -> PremiumAlertView.txtAlertValue.setText("10000"));
		SwingUtilities.invokeLater(Ui.button(v, "Set Alert")::doClick);
		assertEquals("Alert saved successfully...", Ui.closeMessage());
		// Active (0), its value, then the call and the put.
		String saved = User.getAlertPremium("CallPut");
		assertTrue(saved.startsWith("0;10000;"), saved);
		// The tokens come back in the order they were added, call first.
		int[] tk = User.getTokensforPremiumAlertName("CallPut");
		assertEquals("CE", ContractsInventory.getOptionType(tk[0]));
		assertEquals("PE", ContractsInventory.getOptionType(tk[1]));

		FeatureMaster.updatedata("F\tAlerts\t4");
		// The Alerts feature line is sent before the Alert Manager button is clicked.
		Ui.click(Ui.onScreen(ButtonAlertManager.class));
		AlertManagerView m = Ui.window(AlertManagerView.class);
		PremiumAlertManagerControl c = Ui.find(m, PremiumAlertManagerControl.class);
		// The tab lists it with the sum of the two premiums as they stand when it opens.
		String[] row = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			// Tab 1 holds the premium alerts. The expected sum is read in the same event-thread
			// task as the cells, so no queued event can change either side between the two reads.
			Ui.find(m, JTabbedPane.class).setSelectedIndex(1);
			// The parenthesised sum is computed as a number before it joins the string. With
			// prices 20.5 and 15.0, the text reads CallPut Active 35.5 10000.
			row[0] = "CallPut Active " + (0f + SymbolsInventory.getOnlyLastTradedPriceForToken(tk[0])
					+ SymbolsInventory.getOnlyLastTradedPriceForToken(tk[1])) + " 10000";
			row[1] = Ui.text(c, 0, 0) + " " + Ui.text(c, 0, 1) + " " + Ui.text(c, 0, 2) + " " + Ui.text(c, 0, 3);
		});
		assertEquals(row[0], row[1]);
	}

	@Test
	void eodReportsShowTheServersReports() throws Exception {
		Ui.click(Ui.onScreen(ButtonEODReports.class));
		// The frame may show before its table has rows, so the wait covers both.
		Ui.waitFor(() -> Ui.frame("EOD Reports") != null && Ui.find(Ui.frame("EOD Reports"), JTable.class).getRowCount() > 0);
	}

	@Test
	void researchReportIsSavedToTheChosenFile() throws Exception {
		Ui.click(Ui.onScreen(ButtonResearchReports.class));
		Ui.waitFor(() -> Ui.window(ResearchReportView.class) != null);
		ResearchReportView v = Ui.window(ResearchReportView.class);
		JComboBox<?> folders = Ui.find(v, JComboBox.class);
		JList<?> reports = Ui.find(v, JList.class);
		SwingUtilities.invokeAndWait(() -> {
			// Chooses the last folder and its first report; the expected content is fetched from
			// the URL built from these two choices.
			folders.setSelectedIndex(folders.getItemCount() - 1);
			reports.setSelectedIndex(0);
		});
		String url = AppParams.researchReporturl + folders.getSelectedItem() + "/" + reports.getSelectedValue();
		File saved = new File("target", "research-report.txt").getAbsoluteFile();
		// Any earlier file is removed so the content check cannot pass on an old download.
		saved.delete();

		SwingUtilities.invokeLater(Ui.button(v, "Download")::doClick);
		Ui.waitFor(() -> Ui.window(JDialog.class) != null);
		JFileChooser chooser = Ui.find(Ui.window(JDialog.class), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(saved);
			chooser.approveSelection();
		});
		// YES accepts the notice; the message answered must end with the question.
		assertTrue(Ui.answer(JOptionPane.YES_OPTION).endsWith("Do You Accept?"));
		// The download runs on the event thread once the notice is answered.
		SwingUtilities.invokeAndWait(() -> {
		});
		// The saved file must match a fresh read of the same URL, decoded as UTF-8 text.
		try (InputStream served = new URL(url).openStream()) {
			assertEquals(new String(served.readAllBytes(), StandardCharsets.UTF_8), Files.readString(saved.toPath()));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void savedAlertIsLoadedAtTheNextStart() throws Exception {
		FeatureMaster.updatedata("F\tAlerts\t4");
		// Starts the program again in the same JVM; its board supplies the selected token for the
		// alert.
		BoardView board = Program.start();
		SwingUtilities.invokeAndWait(() -> board.rowSelected(0));
		int token = App.getWatchListSelectedToken();
		SwingUtilities.invokeAndWait(() -> App.ShowSetAlertWin(token));
		SetAlertsUI ui = Ui.window(SetAlertsUI.class);
		assertNotNull(ui);
		// The first text field of the alert window takes the price 12345.
		SwingUtilities.invokeAndWait(() -> Ui.find(ui, JTextField.class).setText("12345"));
		SwingUtilities.invokeLater(() -> Ui.button(ui, "Save").doClick());
		assertEquals("Alert saved successfully...", Ui.closeMessage());
		Ui.waitFor(() -> !ui.isDisplayable());

		// The next start begins with no alerts in memory and loads them from the data server.
		Field f = User.class.getDeclaredField("htalert");
		f.setAccessible(true);
		((Map<String, String>) f.get(null)).clear();
		User.Init();
		// The saved alert is recognised by its token between semicolons and by 12345; on failure
		// the message lists every alert.
		assertTrue(Arrays.stream(User.getAlerts()).anyMatch(a -> a.contains(";" + token + ";") && a.contains("12345")),
				Arrays.toString(User.getAlerts()));
	}

	/** Picks in the row of t, by its cell's list, the first item of column col that starts with text. */
	private static void pick(JTable t, int row, int col, String text) {
		// editCellAt puts the cell's combo editor in place. If no item starts with the text, the
		// selection stays as it was.
		t.editCellAt(row, col);
		JComboBox<?> list = (JComboBox<?>) t.getEditorComponent();
		for (int i = 0; i < list.getItemCount(); i++)
			if (list.getItemAt(i).toString().startsWith(text)) {
				list.setSelectedIndex(i);
				break;
			}
		// Stopping the edit commits the choice to the table, so getValueAt sees it.
		if (t.isEditing())
			t.getCellEditor().stopCellEditing();
	}

	/** The item of menu m that reads text. */
	private static JMenuItem item(JMenuItem m, String text) {
		// m must be a JMenu, since it is cast. getMenuComponents also returns separators, which
		// the instanceof test skips.
		for (Component c : ((JMenu) m).getMenuComponents())
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		// A missing item fails the test, naming both the item text and the menu text.
		throw new AssertionError(text + " is not in " + m.getText());
	}

	/** Writes v as the feed does: base-128, most significant first, the last byte with bit 7 set. */
	private static void q(ByteArrayOutputStream o, int v) {
		// Shifts of 28, 21, 14 and 7 take the upper seven-bit groups, skipping leading groups that
		// are zero; the low group carries the end mark. For example, 101 becomes the single byte
		// 0xE5, and 1845 becomes 0x0E then 0xB5.
		for (int s = 28; s > 0; s -= 7)
			if (v >>> s != 0)
				o.write(v >>> s & 0x7F);
		o.write(v & 0x7F | 0x80);
	}
}
