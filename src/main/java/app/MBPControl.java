/*
 * Shows market-by-price depth for one token as a six-column bid/ask table, with five levels read
 * cell by cell from MBP.getValue. When usebtat is true a sixth row shows bid and ask totals from
 * MBP. Bid and ask columns get separate striped tints, and the row, column and popup callbacks do
 * nothing.
 */
package app;

import controls.Draw;
import controls.Table;

import data.MBP;

import java.awt.Cursor;

import symbols.Name;

import ui.Colors;

public class MBPControl extends Table {

	private static final long serialVersionUID = 1L;
	private static String[] cols = { 
		"B.Ords", "B.Qty", "B.Price", "A.Price", "A.Qty", "A.Ords"
	};
	private static int[] colwidth = { 40, 50, 65, 65, 50, 40 };
	private int token = 0;
	/**
	 * The no-argument constructor keeps this on and also hides the caption pane.
	 */
	private boolean usebtat = true;
	
	public MBPControl() {
		needCaptionPane = false;
		this.setColumnWidth(colwidth);
		this.setCursor(Cursor.getDefaultCursor());
	}
	
	public MBPControl(boolean useBTAT) {
		this.setColumnWidth(colwidth);
		this.setCursor(Cursor.getDefaultCursor());
		this.usebtat = useBTAT;
	}
		
	@Override
	public int getColumnCount() {
		return cols.length;
	}

	@Override
	public int getRowCount() {
		// Five depth rows, plus one for totals when usebtat is set.
		return usebtat ? 6 : 5;
	}

	public void setToken(int tk) {
		this.token = tk;
		String s = "Mbp - ";
		s += Name.getLongName(tk);
		this.setText(s);
	}
	public String getCellValue(int row, int col) {
		return MBP.getValue(token, row, col);
	}

	@Override
	public String getColumnName(int col) {
		return cols[col];
	}

	@Override
	public void columnClicked(int col) {
	}

	/**
	 * The first three columns (bid side) share one tint and the last three (ask side) another;
	 * colors0 is for even rows, colors1 for odd.
	 */
	private static int[] colors0 = { 0xdddddf, 0xdddddf, 0xdddddf, 0xfde1e6, 0xfde1e6, 0xfde1e6 };
	private static int[] colors1 = { 0xeaeaff, 0xeaeaff, 0xeaeaff, 0xfeedfd, 0xfeedfd, 0xfeedfd };

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		int c = colors1[col];
		if (row < 0)
			c = Colors.getHeaderColor();
		else if (row % 2 == 0)
			c = colors0[col];

		d.fillRectangle(0, 0, w, h, c);

		if (row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Arial", 9);
			d.drawStringC(0, 0, w, s, 0);
		} else 	if(row < 5) {
			// Rows 0 to 4 are depth levels; row and col go straight to MBP.getValue.
			d.setFontBold("Arial", 10);
			String s = getCellValue(row, col);
			d.drawStringR(0, 0, w, s, 0);
		} else {
			// extra row with bid/ask totals
			if(usebtat == true)
			{
			d.setFontBold("Arial", 10);
			if(col == 2)
			{
				String s = "Total Bid";
				d.drawStringL(0, 0, w, s, 0);
				
				return;
			}
			else if(col == 3)
			{
				String s = "Total Ask";
				d.drawStringL(0, 0, w, s, 0);
				
				return;
			}
			else if(col == 1)
			{
				// Totals use MBP.getToken() rather than this control's token field; columns 0 and
				// 5 stay blank in this row.
				String s = MBP.getBidtotal(MBP.getToken());			
				d.drawStringR(0, 0, w, s, 0);			
				return;				
			}
			else if(col == 4)
			{
				String s = MBP.getAsktotal(MBP.getToken());				
				d.drawStringR(0, 0, w, s, 0);			
				return;				
			}
			}
		}
	}

	
	@Override
	public void rowSelected(int row) {
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {
	}
	
}
