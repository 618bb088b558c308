/*
 * Drives the running program through its Swing UI to check price alerts end to end. One board is
 * started for the whole class, and the token of its first row is the subject of every stored
 * alert. Tests that need the feature switch the Alerts entry from 5 to 4 before acting. Alerts are
 * written straight into User storage by save, and outcomes are read back from User, from table
 * cells and from the messages the test closes.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import app.Alerts.AlertManagerControl;
import app.Alerts.AlertManagerView;
import app.Alerts.ButtonAlertManager;
import app.Alerts.SetAlertsUI;
import app.Alerts.TriggerAlertUI;

import controls.ToolButton;

import data.Symbol;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.Program;
import support.Ui;
import symbols.Name;

/**
 * Price alerts: setting one from the board menu, the alert manager, and the popup of a triggered
 * alert.
 */
class AlertJobsTest {

	/**
	 * Shown, and closed by the test, whenever a gated action is tried while the Alerts entry is at
	 * 5.
	 */
	private static final String REFUSED = "This feature is available on full version. Subscribe now!";
	private static BoardView board;
	private static int token;

	@BeforeAll
	static void start() throws Exception {
		board = Program.start();
		// Selecting row 0 on the event thread sets App's selected watch-list token, which the next
		// line captures for every test.
		SwingUtilities.invokeAndWait(() -> board.rowSelected(0));
		token = App.getWatchListSelectedToken();
	}

	/** Each test starts unpaid and with no alerts. */
	@BeforeEach
	void unpaid() {
		User.DeleteAllAlert();
		FeatureMaster.updatedata("F\tAlerts\t5");
	}

	@Test
	void setAlertIsRefusedUnpaidAndStopsAtTenActiveAlerts() throws Exception {
		Ui.menu(Ui.find(board, JTable.class), () -> 0, "Set Alert");
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tAlerts\t4");
		// Ten untriggered alerts reach the active limit, so the next Set Alert gets the limit
		// message and no SetAlertsUI window opens.
		for (int i = 1; i <= 10; i++)
			save(i, "<");
		Ui.menu(Ui.find(board, JTable.class), () -> 0, "Set Alert");
		assertTrue(Ui.closeMessage().startsWith("You have exceeded the maximum limit of active alerts."));
		assertNull(Ui.window(SetAlertsUI.class));
	}

	@Test
	void alertManagerEditsAndDeletesAnAlert() throws Exception {
		Ui.click(Ui.onScreen(ButtonAlertManager.class));
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tAlerts\t4");
		Ui.click(Ui.onScreen(ButtonAlertManager.class));
		assertEquals("No alert has been set", Ui.closeMessage());

		save(1, "<");
		Ui.click(Ui.onScreen(ButtonAlertManager.class));
		AlertManagerView v = Ui.window(AlertManagerView.class);
		AlertManagerControl c = Ui.find(v, AlertManagerControl.class);
		assertEquals(1, c.getRowCount());
		assertEquals(Name.getLongName(token), Ui.text(c, 0, 0));

		SwingUtilities.invokeAndWait(() -> c.rowSelected(0));
		Ui.click(Ui.tip(v, ToolButton.class, "Edit"));
		SetAlertsUI edit = Ui.window(SetAlertsUI.class);
		assertEquals("Edit Alert - " + Name.getLongName(token), edit.getTitle());
		JTextField value = Ui.find(edit, JTextField.class);
		// The field starts from the stored target of 1 that save wrote.
		assertEquals("1", value.getText());
		SwingUtilities.invokeAndWait(() -> value.setText("2"));
		// invokeLater lets the test thread go on to close the message that Save raises, instead of
		// waiting on the click itself.
		SwingUtilities.invokeLater(Ui.button(edit, "Save")::doClick);
		assertEquals("Alert edited successfully...", Ui.closeMessage());
		// The row text is polled, since the table may refresh only after the message is closed.
		Ui.waitFor(() -> Ui.text(c, 0, 1).equals("Target Price < " + data.Symbol.getFormatValue("2")));

		Ui.click(Ui.tip(v, ToolButton.class, "Delete"));
		Ui.answer(JOptionPane.YES_OPTION);
		Ui.waitFor(() -> c.getRowCount() == 0);
		assertNull(User.getAlert("-AT1-"));
	}

	@Test
	void editAlertStillEditsAfterSetAlertOpensForAnotherRow() throws Exception {
		FeatureMaster.updatedata("F\tAlerts\t4");
		save(1, "<");
		Ui.click(Ui.onScreen(ButtonAlertManager.class));
		AlertManagerView v = Ui.window(AlertManagerView.class);
		AlertManagerControl c = Ui.find(v, AlertManagerControl.class);
		SwingUtilities.invokeAndWait(() -> c.rowSelected(0));
		Ui.click(Ui.tip(v, ToolButton.class, "Edit"));
		SetAlertsUI edit = Ui.window(SetAlertsUI.class);

		// While the Edit window is open, the board's Set Alert window opens on another row and is
		// cancelled.
		Ui.menu(Ui.find(board, JTable.class), () -> 1, "Set Alert");
		SetAlertsUI set = Ui.window(SetAlertsUI.class);
		assertTrue(set.getTitle().startsWith("Set Alert - "), set.getTitle());
		SwingUtilities.invokeAndWait(Ui.button(set, "Cancel")::doClick);

		JTextField value = Ui.find(edit, JTextField.class);
		SwingUtilities.invokeAndWait(() -> value.setText("2"));
		SwingUtilities.invokeLater(Ui.button(edit, "Save")::doClick);
		assertEquals("Alert edited successfully...", Ui.closeMessage());
		// The edit lands on -AT1- with target 2 and no second alert appears, so cancelling the
		// other row's window left the Edit window bound to its own alert.
		assertTrue(User.getAlert("-AT1-").contains(";Target Price;<;2;"), User.getAlert("-AT1-"));
		assertEquals(1, User.getAlertCount());
	}

	@Test
	void triggeredAlertIsNotEditedPastTenActiveAlerts() throws Exception {
		FeatureMaster.updatedata("F\tAlerts\t4");
		// Stored already triggered, with a leading 1 and extra trailing fields, so it becomes an
		// eleventh row beside the ten untriggered ones.
		User.SaveAlert("-AT11-", "1;" + token + ";" + Name.getLongName(token) + ";Target Price;>;1;01/01/26 10:00 AM;5000;01/01/26 10:01AM;11;");
		for (int i = 1; i <= 10; i++)
			save(i, "<");
		Ui.click(Ui.onScreen(ButtonAlertManager.class));
		AlertManagerView v = Ui.window(AlertManagerView.class);
		AlertManagerControl c = Ui.find(v, AlertManagerControl.class);
		Ui.waitFor(() -> c.getRowCount() == 11);
		SwingUtilities.invokeAndWait(() -> {
			// Selects every row whose fourth column has text; the test relies on that being the
			// triggered alert alone.
			for (int row = 0; row < c.getRowCount(); row++)
				if (!Ui.text(c, row, 3).isEmpty())
					c.rowSelected(row);
		});
		Ui.click(Ui.tip(v, ToolButton.class, "Edit"));
		// With ten active alerts already stored, editing the triggered one is refused with this
		// message instead of opening the Edit window.
		assertEquals("Edit/Delete Active Alerts", Ui.closeMessage());
	}

	@Test
	void triggeredAlertPopsUp() throws Exception {
		save(1, ">");
		// The next update triggers it; unpaid, the popup is refused.
		assertEquals(REFUSED, Ui.closeMessage());
		assertTrue(User.getAlert("-AT1-").startsWith("1;"));

		FeatureMaster.updatedata("F\tAlerts\t4");
		save(2, ">");
		// The popup opens after the next update rather than at once, so the test polls for it.
		Ui.waitFor(() -> Ui.window(TriggerAlertUI.class) != null);
		TriggerAlertUI p = Ui.window(TriggerAlertUI.class);
		assertEquals(Name.getLongName(token), Ui.find(p, JLabel.class).getText());
		assertTrue(User.getAlert("-AT2-").startsWith("1;"));
	}

	@Test
	void priceLossAlertIsNotTriggeredByAGain() throws Exception {
		FeatureMaster.updatedata("F\tAlerts\t4");
		// Sorted on %Chg, the board's first row is its biggest gainer.
		SwingUtilities.invokeAndWait(() -> {
			board.columnClicked(10);
			board.rowSelected(0);
		});
		int up = App.getWatchListSelectedToken();
		// The change text ends in %, stripped before parsing, so "1.25%" parses as 1.25; with no
		// gainer the test is skipped rather than failed.
		assumeTrue(Float.parseFloat(Symbol.getChgpS(up).replace("%", "")) > 0, "No contract on the board is up");
		// A loss alert on a contract that is up must keep its leading 0, meaning untriggered,
		// through the updates below.
		User.SaveAlert("-AT1-", "0;" + up + ";" + Name.getLongName(up) + ";Price Loss(%);>;0%;01/01/26 10:00 AM;1;");
		// Each Target Price alert triggers on the next update; the second is stored after the first
		// has triggered, so by the time it triggers the loss alert has been checked.
		for (int n = 2; n <= 3; n++) {
			save(n, ">");
			String id = "-AT" + n + "-";
			Ui.waitFor(() -> User.getAlert(id).startsWith("1;"));
		}
		assertTrue(User.getAlert("-AT1-").startsWith("0;"), User.getAlert("-AT1-"));
	}

	/** Stores a Target Price alert on the board's first row, as the Set Alert window does. */
	private static void save(int n, String criteria) {
		// The record starts at 0 (not yet triggered), sets a target of 1 and ends with n, matching
		// the key.
		User.SaveAlert("-AT" + n + "-", "0;" + token + ";" + Name.getLongName(token) + ";Target Price;" + criteria + ";1;01/01/26 10:00 AM;" + n + ";");
	}
}
