package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Program;
import support.Ui;
import symbols.CSymbols;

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
		int high = Math.round(Symbol.getTradePrice(token) * 105);
		ByteArrayOutputStream h = new ByteArrayOutputStream();
		h.write('H');
		q(h, token);
		q(h, high >>> 8);
		h.write(high & 0xFF);
		Method post = PostData.class.getDeclaredMethod("PostAll", byte[].class, int.class, boolean.class);
		post.setAccessible(true);
		post.invoke(null, h.toByteArray(), h.size(), true);
		ScannerControl c = Ui.find(Ui.window(ScannerView.class), ScannerControl.class);
		String price = String.format(Locale.ROOT, "%,.2f", high / 100.0);
		Ui.waitFor(() -> IntStream.range(0, c.getRowCount())
				.anyMatch(r -> Ui.text(c, r, 1).equals("CHANA - NEAR") && Ui.text(c, r, 2).equals(price)));
	}

	@Test
	void optionsPayoffOpens() throws Exception {
		Ui.click(Ui.onScreen(ButtonOptionsPayOff.class));
		Ui.waitFor(() -> Ui.window(OptionsPayoffView.class) != null);
	}

	@Test
	void premiumSumAlertOpens() throws Exception {
		Ui.click(Ui.onScreen(ButtonPremiumAlert.class));
		Ui.waitFor(() -> Ui.window(PremiumAlertView.class) != null);
	}

	@Test
	void eodReportsShowTheServersReports() throws Exception {
		Ui.click(Ui.onScreen(ButtonEODReports.class));
		Ui.waitFor(() -> Ui.frame("EOD Reports") != null && Ui.find(Ui.frame("EOD Reports"), JTable.class).getRowCount() > 0);
	}

	@Test
	void researchReportsListTheServersFolders() throws Exception {
		Ui.click(Ui.onScreen(ButtonResearchReports.class));
		Ui.waitFor(() -> Ui.window(ResearchReportView.class) != null);
		assertTrue(Ui.find(Ui.window(ResearchReportView.class), JComboBox.class).getItemCount() > 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	void savedAlertIsLoadedAtTheNextStart() throws Exception {
		FeatureMaster.updatedata("F\tAlerts\t4");
		BoardView board = Program.start();
		SwingUtilities.invokeAndWait(() -> board.rowSelected(0));
		int token = App.getWatchListSelectedToken();
		SwingUtilities.invokeAndWait(() -> App.ShowSetAlertWin(token));
		SetAlertsUI ui = Ui.window(SetAlertsUI.class);
		assertNotNull(ui);
		SwingUtilities.invokeAndWait(() -> Ui.find(ui, JTextField.class).setText("12345"));
		SwingUtilities.invokeLater(() -> Ui.button(ui, "Save").doClick());
		assertEquals("Alert saved successfully...", Ui.closeMessage());
		Ui.waitFor(() -> !ui.isDisplayable());

		// The next start begins with no alerts in memory and loads them from the data server.
		Field f = User.class.getDeclaredField("htalert");
		f.setAccessible(true);
		((Map<String, String>) f.get(null)).clear();
		User.Init();
		assertTrue(Arrays.stream(User.getAlerts()).anyMatch(a -> a.contains(";" + token + ";") && a.contains("12345")),
				Arrays.toString(User.getAlerts()));
	}

	/** Writes v as the feed does: base-128, most significant first, the last byte with bit 7 set. */
	private static void q(ByteArrayOutputStream o, int v) {
		for (int s = 28; s > 0; s -= 7)
			if (v >>> s != 0)
				o.write(v >>> s & 0x7F);
		o.write(v & 0x7F | 0x80);
	}
}
