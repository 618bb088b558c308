/*
 * Table model and renderer for the contracts of one premium alert. setPremiumAlertData parses the
 * alert's token list and adds one row per contract, holding the option type, commodity, expiry,
 * strike and last traded price, and it adds each price to a total that getTotalVal returns. Rows
 * and counters are static, so every instance shares them and clearData resets them for all. Rows
 * display newest first, and each row keeps its token in a sixth column that is not displayed.
 */
package app.Alerts;

import app.User;

import controls.Draw;
import controls.Table;

import symbols.ContractsInventory;
import symbols.SymbolsInventory;

import ui.Colors;

class ViewOnePremiumAlertControl extends Table {

	private static final long serialVersionUID = 1L;

	/**
	 * Held in storage order, oldest first; each row has six cells, and index 5 holds the raw token
	 * string that getAlertContent parses back.
	 */
	private static String[][] alertData = null;

	private static int storedRowCount = 0;

	private static float reducePremium = 0;

	private static String[] cols = { "OPType", "Symbol", "Expiry","Strike", "Premium"};

	private static int[] colwidth = { 50, 120,60, 60, 60};

	private static int[] colors0 = { Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color()};

	private static int[] colors1 = { Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color() };

	private int selectedRow = -1;

	private static String alertTknLst;

	private static float totVal = 0;
	
	public ViewOnePremiumAlertControl() {
		clearData();
		setColumnWidth(colwidth);
		setText("");
	}

	/**
	 * Empty tokens, such as those from a doubled '-', are skipped, and tokens that are not
	 * contracts add no row. Rows and the total build on what is already stored; only clearData
	 * resets them. A token that is not an integer makes Integer.parseInt throw out of this method,
	 * and rows added before it stay.
	 */
	void setPremiumAlertData(String paltdata) {
		// the third ';'-separated field holds the '-'-separated contract tokens
		String altdetail = User.getAlertPremium(paltdata);
		
		if (altdetail.length() > 0) {
			String[] vals = altdetail.split(";");
			if (vals.length > 0) {
				String[] tkns = vals[2].split("-");
				
				if (tkns != null && tkns.length>0) {
					int[] tn = new int[tkns.length];
					float pval=0;
					for (int i = 0; i < tkns.length; i++) {
						if(tkns[i].isEmpty()) continue;
						tn[i] = Integer.parseInt(tkns[i]);
						if (SymbolsInventory.isContract(tn[i])) {
							growIfFull();
							alertData[storedRowCount][0] = ContractsInventory.getOptionType(tn[i]);
							alertData[storedRowCount][1] = SymbolsInventory.getCommodityNameFromContractToken(tn[i]);
							alertData[storedRowCount][2] = ContractsInventory.getContractExpiryOptAsString(tn[i]);
							alertData[storedRowCount][3] = Integer.toString(ContractsInventory.getOptionStrike(tn[i]));
							pval = SymbolsInventory.getOnlyLastTradedPriceForToken(tn[i]);
							totVal = totVal +pval;
							alertData[storedRowCount][4] = Float.toString(pval);
							
							alertData[storedRowCount][5] = tkns[i];
						
							storedRowCount++;
							dataChanged();
						}
					}
				}
			}
		}
	}

	float getTotalVal(){
		return totVal;
	}

	/**
	 * Doubles capacity once the next write index reaches the end, e.g. 20 full rows become 40, and
	 * copies the existing row references across.
	 */
	private static void growIfFull() {
		if (storedRowCount >= alertData.length) {
			String[][] grown = new String[alertData.length * 2][6];
			System.arraycopy(alertData, 0, grown, 0, alertData.length);
			alertData = grown;
		}
	}
	/**
	 * Resets all shared state; the fresh array here sets the initial row capacity.
	 */
	void clearData() {
		totVal = 0.0f;
		selectedRow = -1;
		alertData = new String[20][6];
		alertTknLst = "";
		storedRowCount = 0;
		reducePremium=0;
		dataChanged();
	}

	public void processEditList(){
		dataChanged();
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

		// The row saved by rowSelected draws as selected even when the caller passes sel as false;
		// negative rows are the header.
		if (row == selectedRow)
			sel = true;

		int c = Colors.getRow1Color();
		if (row < 0) {
			c = Colors.getHeaderColor();
		} else if (sel) {
			c = Colors.getSelectionColor();
		} else {
			c = (row % 2 == 0 ? colors0[col] : colors1[col]);
		}
		d.fillRectangle(0, 0, w, h, c);

		if (row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Dialog", 9);
			d.drawStringC(0, 0, w, s, 0);
			
		} else {
			
			d.setFontBold("Dialog", 9);
			String s = getColValue(row, col);
			
			switch (col) {
			// Columns 0 to 2 are text, drawn left-aligned with a 3-pixel inset; strike and premium
			// are numbers, drawn right-aligned.
			case 0: // Type
			case 1:
			case 2:
				d.drawStringL(3, 0, w, s, Colors.getTextColor());
				break;
			case 3:
			case 4: //LTP
				
				d.drawStringR(0, 0, w, s, Colors.getTextColor());
				break;
						}
		}
	}

	/**
	 * Rows are drawn newest first. With storedRowCount=3, display row 0 reads alertData[2] and row 2 reads
	 * alertData[0].
	 */
	private String getColValue(int row, int col) {
		String m = "";
		int r = getRowCount();
		r= r-row-1;
		m=alertData[r][col];
		return m;
	}

	@Override
	public String getToolTip(int row, int col) {
		if (row >= 0 && row < getRowCount()) {
			return "?";
		}
		return null;
	}

	/**
	 * Appends a prebuilt row; vals needs at least six entries, and index 5 is the contract token
	 * as a string.
	 */
	public void changeList(String[] vals) {
		if (vals == null || vals.length == 0) {
			return;
		}
		alertData[storedRowCount][0] = vals[0];
		alertData[storedRowCount][1] = vals[1];
		alertData[storedRowCount][2] = vals[2];
		alertData[storedRowCount][3] = vals[3];
		alertData[storedRowCount][4] = vals[4];
		alertData[storedRowCount][5] = vals[5];
		
		storedRowCount++;
		dataChanged();
	}

	public static int getAlertCount(){
		if (storedRowCount <= 0)
			return 0;
		return storedRowCount;
	}
	
	/**
	 * Rebuilds alertTknLst from column 5 in storage order, with a trailing separator, e.g. tokens
	 * 101 and 202 give "101-202-". If any token fails to parse, the list resets to empty and the
	 * method returns null rather than a partial array.
	 */
	private int[] getAlertContent() {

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

	/**
	 * n counts in storage order, oldest first, unlike the reversed display rows. The array
	 * returned is the stored row itself, so writing to it changes the table.
	 */
	public String[] getData(int n) {
		if (n >= 0 && n < alertData.length && alertData[n] != null) {
			return alertData[n];
		} else {
			return null;
		}
	}

	void dataChanged() {
		fireDataChange();
	}

	@Override
	public void columnClicked(int col) {

	}

	@Override
	public void rowSelected(int row) {
		// Clicks on an empty table leave the selection at -1.
		if (storedRowCount <= 0)
			return;
		selectedRow = row;
		fireChange();
	}
	
	@Override
	public void showPopupMenu(int row, int x, int y) {
			
	}
}
