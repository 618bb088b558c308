/*
 * Shows the user's regular alerts as a five-column table, newest first. getAlertList reads
 * User.getAlerts(), condenses each entry with getProcessed and fills the shared row arrays, and
 * dataChanged reloads them and then repaints. Rendering, EditAlert and DeleteAlert all turn the
 * display row back into a stored index. Deletions go through User, are posted with
 * User.PostUserInfo, and then App.AlertMgrChanged is called.
 */
package app.Alerts;

import app.App;
import app.User;

import controls.Draw;
import controls.Table;
import controls.ToolBar;

import data.Symbol;

import javax.swing.JOptionPane;

import ui.Colors;

/**
 * Table for regular alerts. Row data is static, so all instances share it. Capacity is fixed at 20
 * rows, and storedAlertCount counts the filled ones.
 */
public class AlertManagerControl extends Table {

	private static final long serialVersionUID = 1L;
	/**
	 * Display row picked in rowSelected, -1 for none; it counts rows as drawn, not stored slots.
	 */
	private int selectedRow = -1;
	/**
	 * Processed alert strings per slot; EditAlert and DeleteAlert split these to get the alert key
	 * (field 0) and token (field 1).
	 */
	private static String[] adata = new String[20];
	private static String[][] alertData = new String[20][5];
	private static int storedAlertCount = 0;

	private static String[] cols = { "Symbol", "Alert Details", "Set DTime",
			"Trig. Value", "Triggered DTime" };

	private static int[] colwidth = { 160, 130, 125, 75, 125 };

	private static int[] colors0 = { Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color() };

	private static int[] colors1 = { Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color() };

	public AlertManagerControl() {
		setHeaderHeight(24);
		setRowHeight(22);
		setColumnWidth(colwidth);
		setText("");
		setToolBar(getToolBar());
	}

	private void setToolBar(ToolBar tb) {
		tb.add(new ButtonEditAlert(this));
		tb.add(new ButtonDeleteAlert(this));
		tb.add(new ButtonDeleteAllAlert(this));
	}

	void EditAlert() {
		// Rows are shown newest first. With storedAlertCount = 3, display row 0 maps to stored index 2.
		if (selectedRow < 0 || selectedRow >= getRowCount())
			return;
		int r = getRowCount() - 1 - selectedRow;
		String selRow = getData(r);
		if (selRow != null && selRow.length() > 0) {
			String[] altdetail = selRow.split(";");
			if (altdetail.length > 0) {
				// The full alert is looked up by its key; when its first field is "1" and User
				// reports 10 or more active alerts, editing is refused with a message.
				String[] alts = User.getAlert(altdetail[0]).split(";");
				if (alts.length > 0 && alts[0].equals("1")
						&& User.getActiveAlerts() >= 10) {
					JOptionPane
							.showMessageDialog(null, "Edit/Delete Active Alerts");
					return;
				}
				// Processed field 1 is raw field 2, parsed as the token given to SetAlertsUI in
				// 'e' mode; a non-numeric value throws NumberFormatException.
				int token = Integer.parseInt(altdetail[1]);
				SetAlertsUI setAlertui = new SetAlertsUI();
				setAlertui.SetToken(token, 'e', altdetail[0]);
				setAlertui.setVisible(true);
			}
		}
	}

	void DeleteAlert() {
		if (selectedRow < 0 || selectedRow >= getRowCount())
			return;
		int r = getRowCount() - 1 - selectedRow;
		String selRow = getData(r);
		if (selRow != null && selRow.length() > 0) {
			String[] altdetail = selRow.split(";");
			if (altdetail.length > 0) {
				String message = "Are you sure to delete selected alert?";
				String title = "Delete Alert";
				int reply = JOptionPane.showConfirmDialog(null, message, title,
						JOptionPane.YES_NO_OPTION);
				if (reply == JOptionPane.YES_OPTION) {
					// Only a successful delete is posted and announced; a declined dialog or a
					// false return changes nothing.
					if (User.DeleteAlert(altdetail[0])) {
						User.PostUserInfo();
						App.AlertMgrChanged();
					}
				}
			}
		}
	}

	void DeleteAllAlerts() {
		if (storedAlertCount > 0) {
			String message = "Are you sure to delete all alerts?";
			String title = "Delete All Alerts";
			int reply = JOptionPane.showConfirmDialog(null, message, title,
					JOptionPane.YES_NO_OPTION);
			if (reply == JOptionPane.YES_OPTION) {
				if (User.DeleteAllAlert()) {
					User.PostUserInfo();
					App.AlertMgrChanged();
				}
			}
		}
	}

	// ---------------------------- model ------------------------

	public int getColumnCount() {
		return cols.length;
	}

	public String getColumnName(int index) {
		return cols[index];
	}

	public int getRowCount() {
		return storedAlertCount;
	}

	void dataChanged() {
		// Rows are static, so this reload also changes what every other instance shows.
		getAlertList();
		fireChange();
	}

	@Override
	public void columnClicked(int col) {

	}

	@Override
	public void rowSelected(int row) {
		if (adata == null)
			return;
		selectedRow = row;
		fireChange();
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {

	}

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		// The stored selection forces the highlight even when sel is false.
		if (row == selectedRow)
			sel = true;
		int c = Colors.getRow1Color();
		// A negative row is the header; data rows alternate colors0 and colors1 by even or odd
		// display row.
		if (row < 0)
			c = Colors.getHeaderColor();
		else if (sel)
			c = Colors.getSelectionColor();
		else
			c = ((row % 2) == 0) ? colors0[col] : colors1[col];

		d.fillRectangle(0, 0, w, h, c);
		if (row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String text = getColumnName(col);
			d.setFontBold("Dialog", 9);
			d.drawStringC(0, 0, w, text, 0);
		} else {
			d.setFontBold("Dialog", 9);
			String text = getColValue(row, col);
			switch (col) {
			case 0:
			case 1:
			case 2:
			case 4:
				d.drawStringL(3, 0, w, text, Colors.getTextColor());
				break;
			// Trig. Value is right-aligned; the other columns are left-aligned.
			case 3:
				d.drawStringR(3, 0, w, text, Colors.getTextColor());
				break;
			}
		}
	}

	private String getColValue(int row, int col) {
		// Same newest-first reversal as in EditAlert.
		int r = (getRowCount() - 1) - row;
		String m = "";
		m = alertData[r][col];
		return m;
	}

	/**
	 * Rebuilds the shared rows from User.getAlerts(). Entries whose processed form is blank take
	 * no slot. Slots past storedAlertCount keep old values, but getRowCount hides them.
	 */
	public static void getAlertList() {
		storedAlertCount = 0;
		String[] alertList = User.getAlerts();
		if (alertList != null && alertList.length > 0) {
			for (int i = 0; i < alertList.length; i++) {
				String processed = getProcessed(alertList[i]);
				if (processed == null || processed.trim().length() < 1) {
					continue;
				}
				adata[storedAlertCount] = processed;
				String[] fields = processed.split(";");
				if (fields.length > 0) {
					alertData[storedAlertCount][0] = fields[2];
					alertData[storedAlertCount][1] = fields[3];
					alertData[storedAlertCount][2] = fields[4];
					// Seven fields appear only when the raw alert had more than nine, so shorter
					// alerts get blank trigger value and time.
					if (fields.length > 6) {
						alertData[storedAlertCount][3] = fields[5];
						alertData[storedAlertCount][4] = fields[6];
					} else {
						alertData[storedAlertCount][3] = "";
						alertData[storedAlertCount][4] = "";
					}
				}
				storedAlertCount++;
			}
		}
	}

	/**
	 * Keeps raw fields 0, 2 and 3, then 4, 5 and formatted 6 joined by spaces, then 7, plus
	 * formatted 8 and 9 when present, each ending in ';'. For example a;b;c;d;e;f;g;h becomes
	 * a;c;d;e f G;h; with G the formatted g. Input with six or fewer fields gives "", which
	 * getAlertList skips.
	 */
	public static String getProcessed(String s) {
		String stVal = "";
		String[] lst = s.split(";");
		if (lst.length > 6) {
			stVal = lst[0] + ";" + lst[2] + ";";
			stVal += lst[3] + ";";
			stVal += lst[4] + " " + lst[5] + " ";
			stVal += Symbol.getFormatValue(lst[6]) + ";";
			stVal += lst[7] + ";";
			if (lst.length > 9) {
				stVal += Symbol.getFormatValue(lst[8]) + ";";
				stVal += lst[9] + ";";
			}
		}
		return stVal;
	}

	/**
	 * n is checked only against the array length, not storedAlertCount; callers first map their
	 * row within getRowCount.
	 */
	public String getData(int n) {
		if (adata != null && adata.length > n) {
			return adata[n];
		} else {
			return "";
		}
	}
}
