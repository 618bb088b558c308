/*
 * Swing table of premium alert legs, backed by a static 20-by-6 string array whose first
 * storedRowCount rows are live. Rows are added either from a saved alert, through
 * setPremiumAlertData, or from the filter's add or edit action, through changeList, and they are
 * displayed newest first. Saving joins the stored tokens into a list and sends it to User.
 * Deleting maps the selected display row back to its storage index and reverts that row's premium
 * in the filter. Because the array, the count and the token list are static, every instance shares
 * them.
 */
package app.Options.premiumalert;

import app.User;

import com.sun.media.jfxmedia.logging.Logger;

import controls.Draw;
import controls.Table;
import controls.ToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import symbols.ContractsInventory;
import symbols.SymbolsInventory;

import ui.Colors;

/**
 * Table control for premium alert filter
 */

class PremiumAlertControl extends Table {
	private static final long serialVersionUID = 1L;

	/**
	 * Each row holds type, symbol, expiry, strike and premium in indexes 0 to 4, and the token in
	 * index 5.
	 */
	private static String[][] alertData = null;
	private static int storedRowCount = 0;
	private static float reducePremium = 0;
	/**
	 * Only five names are given, so the token in index 5 is stored but never displayed.
	 */
	private static String[] cols = { "OPType","Symbol","Expiry", "Strike","Premium"};
	private static int[] colwidth = {50, 120, 60, 60, 60};
	private static int[] colors0 = { Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color() };
	private static int[] colors1 = { Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color() };

	/**
	 * This is a display index, with -1 meaning none is selected.
	 */
	private int selectedRow = -1;
	private PremiumAlertFilter PAfilter = null;
	private static String alertTknLst;
	private float totVal = 0;
	private Timer timer;

	public PremiumAlertControl() {
		// clearData runs before PAfilter is assigned, which is why it checks PAfilter for null.
		clearData();
		PAfilter = new PremiumAlertFilter();
		PAfilter.populate();

		setColumnWidth(colwidth);
		setText("");
		setToolBar(getToolBar());
	}

	/**
	 * this method will fetch details of tokens in alert
	 */
	void setPremiumAlertData(String paltdata) {
		String[] tkns;
		String altdetail = User.getAlertPremium(paltdata);
		if (altdetail.length() > 0) {
			// The token list is the third semicolon field, which matches the
			// "0;value;tokens;time;" form that savePremiumAlert writes. For example, "101-102-"
			// gives tokens 101 and 102.
			String[] vals = altdetail.split(";");
			if (vals.length > 0) {
				tkns = vals[2].split("-");
				if (tkns != null && tkns.length > 0) {
					// tn is sized to every piece, so entries for empty or non-contract pieces stay
					// 0 and are still passed to setTokenList.
					int[] tn = new int[tkns.length];
					float pval = 0, psum = 0;
					for (int i = 0; i < tkns.length; i++) {

						if (!tkns[i].isEmpty()) {
							tn[i] = Integer.parseInt(tkns[i]);
							if (SymbolsInventory.isContract(tn[i])) {
								alertData[storedRowCount][0] = ContractsInventory.getOptionType(tn[i]);
								alertData[storedRowCount][1] = SymbolsInventory.getCommodityNameFromContractToken(tn[i]);
								alertData[storedRowCount][2] = ContractsInventory.getContractExpiryOptAsString(tn[i]);
								alertData[storedRowCount][3] = Integer.toString(ContractsInventory.getOptionStrike(tn[i]));

								pval = SymbolsInventory.getOnlyLastTradedPriceForToken(tn[i]);
								// psum totals the last traded prices of the loaded legs, and it
								// becomes both the filter's premium sum and the shown current
								// premium.
								psum = psum + pval;

								alertData[storedRowCount][4] = Float.toString(pval);
								alertData[storedRowCount][5] = tkns[i];
								storedRowCount++;
								dataChanged();
							}
						}
					}
					
					//Setting token list and current premium to the premium Alert filter
					PAfilter.setTokenList(tn);
					PAfilter.setPremiumSum(psum);
					PremiumAlertView.setCurrentPremium(Float.toString(psum));
				}
			}

		}
	}

	void clearData() {
		totVal = 0.0f;
		selectedRow = -1;
		// This sets a capacity of 20 rows. Writers put new rows at storedRowCount, and the old
		// contents are dropped here.
		alertData = new String[20][6];
		alertTknLst = "";
		storedRowCount = 0;
		reducePremium = 0;
		if (PAfilter != null)
			PAfilter.clearData();

		dataChanged();
	}

	private void setToolBar(ToolBar tb) {
		tb.add(PAfilter);

		PAfilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The 'c' button deletes the selected row. In add or edit mode, the filter's
				// current list is appended as a new row.
				if (PAfilter.getSelectedButton() == 'c')
					DeleteAlert();
				else if (PAfilter.getAddOrEditMode() == 'a' || PAfilter.getAddOrEditMode() == 'e') // data changed
					changeList(PAfilter.getList());
			}
		});
	}

	public void processEditList() {
		dataChanged();
	}

	public void loadComboData() {
		PAfilter.setValuestoCombo();
	}

	@Override
	public int getColumnCount() {
		return cols.length;
	}

	@Override
	public String getColumnName(int n) {
		return cols[n];
	}

	@Override
	public int getRowCount() {
		if (storedRowCount <= 0)
			return 0;
		return storedRowCount;
	}

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		// The stored selection forces a highlight even when the table does not mark the row as
		// selected. Negative rows are the header.
		if (row == selectedRow)
			sel = true;

		int c = Colors.getRow1Color();
		if (row < 0)
			c = Colors.getHeaderColor();
		else if (sel)
			c = Colors.getSelectionColor();
		else
			c = (row % 2 == 0) ? colors0[col] : colors1[col];

		d.fillRectangle(0, 0, w, h, c);

		if (row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Dialog", 9);
			d.drawStringC(0, 0, w, s, 0);
		} else { // draw cell value
			d.setFontBold("Dialog", 9);
			String s = getColValue(row, col);
			// Type, symbol and expiry are left-aligned, while strike and premium are
			// right-aligned.
			switch (col) {
			case 0: case 1: case 2:
				d.drawStringL(3, 0, w, s, Colors.getTextColor());
				break;
			case 3: case 4:
				d.drawStringR(0, 0, w, s, Colors.getTextColor());
				break;
			}
		}
	}

	private String getColValue(int row, int col) {

		String m = "";

		int r = getRowCount();
		// Rows are shown newest first. With storedRowCount 3, display row 0 reads stored row 2.
		r = (r - row) - 1;

		m = alertData[r][col];
		return m;
	}

	@Override
	public String getToolTip(int row, int col) {
		if ((row >= 0) && (row < getRowCount()))
			return "?";
		return null;
	}

	public void changeList(String[] vals) {
		// vals needs at least six entries, with the token in index 5.
		if (vals == null || vals.length == 0)
			return;

		alertData[storedRowCount][0] = vals[0];
		alertData[storedRowCount][1] = vals[1];
		alertData[storedRowCount][2] = vals[2];
		alertData[storedRowCount][3] = vals[3];
		alertData[storedRowCount][4] = vals[4];
		alertData[storedRowCount][5] = vals[5];

		storedRowCount++;
		dataChanged();
	}

	public static int getAlertCount() {
		if (storedRowCount <= 0)
			return 0;
		return storedRowCount;
	}

	/**
	 * It will call the User method for saving premium alert.
	 */
	public boolean savePremiumAlert(String alertName, String alertValue) {
		boolean rtnVal = false;
		try {
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm a");
			Calendar cal = Calendar.getInstance();
			// With tokens 101 and 102 and a value of "50", the saved value becomes
			// "0;50;101-102-;<time>;".
			String alertTime = dateFormat.format(cal.getTime()) + ";";

			// This must run before the next line, because it rebuilds alertTknLst from the stored
			// rows.
			int[] tknLstData = getAlertContent(); // This will store to token to user atributes

			alertValue = "0;" + alertValue + ";" + alertTknLst + ";" + alertTime; // This will state Alertstate as 0,
																					// Alert Value, token List, Created
																					// Time

			char updateOk = User.savePremiumAlert(alertName, alertValue, tknLstData, PAfilter.getAddOrEditMode());
			// '2' means saved and posted, '1' means the ID is already taken, and any other code or
			// any exception means the alert is not saved and false is returned.
			if (updateOk == '2') {
				User.PostPremiumAlertInfo(); // Posting premium alert info

				JOptionPane.showMessageDialog(this, "Alert saved successfully...");
				rtnVal = true;
			} else if (updateOk == '1') {
				JOptionPane.showMessageDialog(this, "Alert ID already exist ...");
			} else {
				JOptionPane.showMessageDialog(this, "Invalid - Alert not saved...");
			}
		} catch (Exception exp) {
			JOptionPane.showMessageDialog(this, "Invalid - Alert not saved...");
		}
		return rtnVal;
	}

	/**
	 * This function will get details of added tokens to the premium alerts.
	 */
	private int[] getAlertContent() {
		// Any token that does not parse returns null and empties the token list.
		alertTknLst = "";

		int[] tkns = new int[storedRowCount];
		try {
			for (int i = 0; i < storedRowCount; i++) {
				tkns[i] = Integer.parseInt(alertData[i][5]);
				alertTknLst = alertTknLst + alertData[i][5] + "-";
			}
		} catch (Exception exp) {
			alertTknLst = "";
			tkns = null;
		}
		return tkns;
	}

	public String[] getData(int n) {
		// n is a storage index, not a display row. The live row array is returned, so changes to
		// it alter the table data.
		if (n >= 0 && n < alertData.length && alertData[n] != null) {
			return alertData[n];
		}
		return null;
	}

	/**
	 * Deletes the selected alert after confirmation and reverts its premium
	 */
	void DeleteAlert() {
		if (selectedRow < 0 || selectedRow >= getRowCount())
			return;
		// With 3 rows, display row 0 is storage row 2.
		int r = (getRowCount() - 1) - selectedRow;
		String[] selRow = getData(r);
		if (selRow != null && selRow.length > 0) {
			String message = "Are you sure to delete selected alert?";
			String title = "Delete Alert";
			int reply = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);
			if (reply == JOptionPane.YES_OPTION) {
				// The premium is parsed before the row is removed, because the removal shifts
				// later rows into this slot. If either parse fails, the row stays and the error is
				// logged.
				try {
					//Reverse the changes of removed premium
					reducePremium = Float.parseFloat(selRow[4]);
					
					//Removing the token
					PAfilter.removetknfromList(Integer.parseInt(selRow[5]));
					removeAlertfromGrid(r);
					PAfilter.reduceCurrentPremium(reducePremium);// Reverting the Changes
				} catch (Exception exp) {
					Logger.logMsg(Logger.ERROR, exp.getMessage());
				}
			}
		}
	}

	/**
	 * This will remove perticular alert from the grid
	 * 
	 * @param row
	 */
	void removeAlertfromGrid(int row) {
		// row is a storage index. With rows 0 to 3 and row 1 removed, rows 2 and 3 move to 1 and
		// 2, and the count becomes 3.
		try {
			if (storedRowCount > 0) {
				if (row == storedRowCount - 1) {
					storedRowCount--;
				} else {
					// Later rows move up by one. The old last row is left in place but sits beyond
					// storedRowCount, so it is never read.
					for (int i = row; i < storedRowCount - 1; i++) {
						for (int j = 0; j < 6; j++) {
							alertData[i][j] = alertData[i + 1][j];
						}
					}
					storedRowCount--;
				}
				dataChanged();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Listeners are told after each change so the table repaints from alertData.
	 */
	void dataChanged() {
		totVal = 0.0f;
		fireDataChange();
	}

	@Override
	public void columnClicked(int col) {
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {
	}

	@Override
	public void rowSelected(int row) {
		// Selection is ignored while the table is empty, so selectedRow keeps its old value.
		if (storedRowCount <= 0) { // no row exist on table
			return;
		}
		selectedRow = row;
		fireChange();
	}
}
