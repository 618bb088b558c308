/*
 * Shows the latest trades of the symbol held by STS as a three-column table of time, price and
 * quantity. The caption reads "Trades - " followed by that symbol's long name. getRowCount takes
 * the trade count from STS and caps it at the configured limit, and reports no rows when the token
 * exceeds AppParams.spreadStartToken. For each cell, render asks getColValue, which maps the
 * column to a field id and reads the value from STS's TSTS table, then paints it on alternating
 * row colors.
 */
package app;

import controls.Draw;
import controls.Table;

import data.STS;
import data.TSTS;

import symbols.Name;

import ui.Colors;

//
// symbol transaction control
//
public class STSView extends Table {
    private static final long serialVersionUID = 1L;
    /**
     * cols and colid are parallel arrays: index i gives the header text and the TSTS field name
     * read for that column. Both must keep the same length and order.
     */
    private static String[] cols = {"Time", "Last", "Qty"};
    private static String[] colid = {"TRADE_TIME", "TRADE_PRICE", "TRADE_QTY"};
    private static final int DEFAULT_NUM_ROWS_TO_DIPLAY = 10;
    private int numRowsToDisplay;

    /**
     * default constructor
     */
    public STSView() {
        this(DEFAULT_NUM_ROWS_TO_DIPLAY);
    }

    /**
     * @param numRowsToDisplay maximum rows shown; zero or less means no limit
     */
    public STSView(int numRowsToDisplay) {
        // A non-positive limit becomes Integer.MAX_VALUE, so the Math.min in getRowCount never
        // caps; for example, 0 shows every STS row.
        if (numRowsToDisplay <= 0)
            this.numRowsToDisplay = Integer.MAX_VALUE;
        else
            this.numRowsToDisplay = numRowsToDisplay;
        needCaptionPane = true;
        setHeaderHeight(24);
        setRowHeight(20);
        setText("Time & Sales");
    }

    @Override
    public void fireChange() {

        // The base change handling runs first, then the caption is rebuilt from the current STS
        // token, so switching symbols also retitles the view.
        super.fireChange();

        String s = "Trades - ";

        s += Name.getLongName(STS.getToken());

        setText(s);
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
        // Tokens above spreadStartToken get an empty table.
        if (STS.getToken() > AppParams.spreadStartToken)
            return 0;
        int stsCount = STS.getCount();
        // For example, 25 trades with a limit of 10 gives 10 rows, taken from the first rows of
        // the table.
        return Math.min(stsCount, numRowsToDisplay);
    }

    @Override
    public void columnClicked(int col) {
    }

    @Override
    public void rowSelected(int row) {
    }

    @Override
    public void render(Draw d, int w, int h, int row, int col, boolean sel) {
        int c = Colors.getRow1Color();
        // A negative row marks the header cell. Even rows use row0 color and odd rows keep row1
        // color.
        if (row < 0)
            c = Colors.getHeaderColor();
        else
            if (row%2 == 0)
                c = Colors.getRow0Color();
        d.fillRectangle(0, 0, w, h, c);

        int textcolor = 0xFFFFFF;

        if (row < 0) {
            d.drawRectangle(-1, 0, w+1, h, 0);
            String s = getColumnName(col);
            d.setFontBold("Dialog", 9);
            d.drawStringC(0, 0, w, s, 0);
        }
        else {
            d.setFontBold("Dialog", 10);
            String s = getColValue(row, col);
            switch (col) {
            // Time is left-aligned with a 2-pixel inset; price and quantity are right-aligned.
            case 0: d.drawStringL(2, 0, w, s, textcolor); break;
            default: d.drawStringR(0, 0, w, s, textcolor); break;
            }
        }
    }

    /**
     * @param row row index
     * @param col column index
     * @return value as string
     */
    private String getColValue(int row, int col) {
        TSTS tab = STS.getTable();

        // With no table yet, every cell paints as an empty string.
        if (tab == null)
            return "";

        int fn = tab.FieldNumber(colid[col]);

        return tab.Value(row, fn);
    }

    @Override
    public void showPopupMenu(int row, int x, int y) {
    }
}
