package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Alerts.AlertManagerControl;
import app.Alerts.AlertManagerView;
import app.Alerts.ButtonAlertManager;
import app.Alerts.SetAlertsUI;
import app.Alerts.TriggerAlertUI;

import controls.Draw;
import controls.ToolButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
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

	private static final String REFUSED = "This feature is available on full version. Subscribe now!";
	private static BoardView board;
	private static int token;

	@BeforeAll
	static void start() throws Exception {
		board = Program.start();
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
		menu("Set Alert");
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tAlerts\t4");
		for (int i = 1; i <= 10; i++)
			save(i, "<");
		menu("Set Alert");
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
		assertEquals(Name.getLongName(token), text(c, 0, 0));

		SwingUtilities.invokeAndWait(() -> c.rowSelected(0));
		Ui.click(tool(v, "Edit"));
		SetAlertsUI edit = Ui.window(SetAlertsUI.class);
		assertEquals("Edit Alert - " + Name.getLongName(token), edit.getTitle());
		JTextField value = Ui.find(edit, JTextField.class);
		assertEquals("1", value.getText());
		SwingUtilities.invokeAndWait(() -> value.setText("2"));
		SwingUtilities.invokeLater(Ui.button(edit, "Save")::doClick);
		assertEquals("Alert edited successfully...", Ui.closeMessage());
		Ui.waitFor(() -> text(c, 0, 1).equals("Target Price < " + data.Symbol.getFormatValue("2")));

		Ui.click(tool(v, "Delete"));
		answer(JOptionPane.YES_OPTION);
		Ui.waitFor(() -> c.getRowCount() == 0);
		assertNull(User.getAlert("-AT1-"));
	}

	@Test
	void triggeredAlertIsNotEditedPastTenActiveAlerts() throws Exception {
		FeatureMaster.updatedata("F\tAlerts\t4");
		User.SaveAlert("-AT11-", "1;" + token + ";" + Name.getLongName(token) + ";Target Price;>;1;01/01/26 10:00 AM;5000;01/01/26 10:01AM;11;");
		for (int i = 1; i <= 10; i++)
			save(i, "<");
		Ui.click(Ui.onScreen(ButtonAlertManager.class));
		AlertManagerView v = Ui.window(AlertManagerView.class);
		AlertManagerControl c = Ui.find(v, AlertManagerControl.class);
		Ui.waitFor(() -> c.getRowCount() == 11);
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < c.getRowCount(); row++)
				if (!text(c, row, 3).isEmpty())
					c.rowSelected(row);
		});
		Ui.click(tool(v, "Edit"));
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
		Ui.waitFor(() -> Ui.window(TriggerAlertUI.class) != null);
		TriggerAlertUI p = Ui.window(TriggerAlertUI.class);
		assertEquals(Name.getLongName(token), Ui.find(p, JLabel.class).getText());
		assertTrue(User.getAlert("-AT2-").startsWith("1;"));
	}

	/** Stores a Target Price alert on the board's first row, as the Set Alert window does. */
	private static void save(int n, String criteria) {
		User.SaveAlert("-AT" + n + "-", "0;" + token + ";" + Name.getLongName(token) + ";Target Price;" + criteria + ";1;01/01/26 10:00 AM;" + n + ";");
	}

	private static void menu(String item) throws Exception {
		JTable t = Ui.find(board, JTable.class);
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = t.getCellRect(0, 0, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
			JPopupMenu m = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			for (Component c : m.getComponents())
				if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
					SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
	}

	/** The tool button with this tooltip. */
	private static ToolButton tool(Container c, String tip) {
		for (Component k : c.getComponents()) {
			if (k instanceof ToolButton && tip.equals(((ToolButton) k).getToolTipText()))
				return (ToolButton) k;
			ToolButton found = k instanceof Container ? tool((Container) k, tip) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Answers the confirm box on screen. */
	private static void answer(int option) throws Exception {
		Ui.waitFor(() -> Ui.window(JDialog.class) != null);
		JOptionPane p = Ui.find(Ui.window(JDialog.class), JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> p.setValue(option));
	}

	/** The text a table draws in a cell. */
	private static String text(AlertManagerControl t, int row, int col) {
		StringBuilder sb = new StringBuilder();
		t.render(new Draw(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()) {
			@Override
			public void drawStringL(int x, int y, int w, String s, int c) {
				sb.append(s);
			}

			@Override
			public void drawStringR(int x, int y, int w, String s, int c) {
				sb.append(s);
			}
		}, 100, 20, row, col, false);
		return sb.toString();
	}
}
