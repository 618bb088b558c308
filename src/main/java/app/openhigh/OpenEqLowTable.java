/*
 * Shows a table of the instruments returned by Symbol.getOpenLowknlist, one row per token, with
 * description, last price, percent change, low, total volume and average taken from the shared
 * symbol table. Call SetToken to load the tokens; getRowCount stays at zero until App is
 * initialized. For each cell render chooses a header, selection or striped background, lets a down
 * or up tick from the symbol table recolour it red or green, and draws the value found by
 * getColValue. A popup request shows a BoardMenu for the token on the clicked row.
 */
package app.openhigh;

import app.App;
import app.BoardMenu;

import controls.Draw;
import controls.Table;

import data.Symbol;
import data.TSymbol;

import java.awt.Point;

import javax.swing.SwingUtilities;

import ui.Colors;

class OpenEqLowTable extends Table {

    private static final long serialVersionUID = 1L;

    private static String[] cols = { "Commodity", "Last", "%Chg", "Low", "T.Vol", "Avg"};

    /**
     * Field names read from the symbol table, matched by index to the titles in cols; the two
     * arrays must stay aligned.
     */
    private static String[] colids = { "SYMBOL_SDESC", "SYMBOL_TPRICE", "SYMBOL_CHANGEPC","SYMBOL_LOW","SYMBOL_TOTVOL","SYMBOL_AVG" };

    /**
     * Column widths in pixels, in the same order as cols.
     */
    private static int[] colwidth = { 150, 65, 65, 65, 65, 65};

    /**
     * Even-row background per column, paired with colors1 for odd rows to stripe the table.
     */
    private static int[] colors0 = { Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
            Colors.getRow0Color(), Colors.getRow0Color()
    };

    private static int[] colors1 = { Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
            Colors.getRow1Color(), Colors.getRow1Color()
    };

    /**
     * Extra row treated as selected in render; -1 marks none.
     */
    private int selectedRow = -1;

    /**
     * Instrument token per row, null until SetToken fills it.
     */
    private int[] toks = null;

    private BoardMenu bmenu = new BoardMenu();

    public OpenEqLowTable() {
        toks = null;
        setHeaderHeight(20);
        setRowHeight(20);
        setText("Open = Low");
        setColumnWidth(colwidth);
    }

    @Override
    public void rowSelected(int row) {
    }

    @Override
    public void columnClicked(int col) {
    }

    @Override
    public void render(Draw d, int w, int h, int row, int col, boolean sel) {
        if (row == selectedRow)
            sel = true;
        int c = Colors.getRow1Color();

        if (row < 0) {
            c = Colors.getHeaderColor();
        } else if (sel) {
            c = Colors.getSelectionColor();
        } else {
            // Even rows use colors0 and odd rows colors1, so rows 0, 1, 2 alternate.
            c = (row % 2 == 0) ? colors0[col] : colors1[col];
        }

        // A '-' tick turns the cell red and '+' green, taking precedence over selection and
        // stripes.
        char tick = getTickValue(row, col);

        if (tick == '-') {
            c = 0xd20000;
        } else if (tick == '+') {
            c = 0xb900;
        }

        d.fillRectangle(0, 0, w, h, c);

        int textcolor = Colors.getTextColor();

        // Row -1 and below mean the header: a black outline plus the centred bold column title.
        if (row < 0) {
            d.drawRectangle(-1, 0, w + 1, h, 0);
            String s = getColumnName(col);
            d.setFontBold("Arial",8);
            d.drawStringC(0, 0, w, s, 0);
        } else {
        	d.setFontBold("Arial",8);
            String s = getColValue(row, col);

            switch (col) {
                case 0:
                    // Only the name column is left aligned, inset by 2 pixels.
                    d.drawStringL(2, 0, w, s, textcolor);
                    break;
                case 2:
                case 8:
                    // A leading '-' selects red text, anything else green; empty values fall back
                    // to the default text colour.
                    if (s.length() > 0) {
                        d.drawStringR(0, 0, w, s, s.charAt(0) == '-' ? 0xff0000 : 0xf000);
                    } else {
                        d.drawStringR(0, 0, w, s, textcolor);
                    }
                    break;
                case 10: {
                    int x = (w - 7) / 2;
                    int y = (h - 5) / 2;
                    if (s.length() > 0) {
                        if (s.charAt(0) == '-') {
                            d.drawSmallDownArrowC(x, y);
                        } else {
                            d.drawSmallUpArrowC(x, y);
                        }
                    }
                }
                break;
                case 12:
                    d.drawStringR(0, 0, w, s, textcolor);
                    break;
                default:
                    d.drawStringR(0, 0, w, s, textcolor);
                    break;
            }
        }
    }

    /**
     * Resolves the column's field number by name and reads it for the row's token, giving "" if
     * tokens, the symbol table or the token itself are absent.
     */
    private String getColValue(int row, int col) {
        if (toks == null || toks.length == 0)
            return "";
        TSymbol tab = Symbol.getTable();
        if (tab == null)
            return "";
        int fn = tab.FieldNumber(colids[col]);
        int token = toks[row];
        if (token == 0)
            return "";
        return tab.Value(token, fn);
    }

    /**
     * Gives ' ' with no tokens, '=' for the header, a missing table or token 0, otherwise the
     * table's tick for the field.
     */
    private char getTickValue(int row, int col) {
        if (toks == null)
            return ' ';
        if (row < 0)
            return '=';
        TSymbol tab = Symbol.getTable();
        if (tab == null)
            return '=';
        int fn = tab.FieldNumber(colids[col]);
        int token = toks[row];
        if (token == 0)
            return '=';
        return tab.Tick(token, fn);
    }

    void SetToken()
    {
    	// Swaps in the current open-equals-low token list; row count follows its length.
    	toks=Symbol.getOpenLowknlist();
    }
    
    @Override
    public void showPopupMenu(int row, int x, int y) {
        int token = toks[row];
        Point pt = new Point(x,y);
        // Screen coordinates are converted into this component's space so the menu opens where the
        // request happened.
        SwingUtilities.convertPointFromScreen(pt, this);
        bmenu.show(token, pt.x, pt.y, this);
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
        // Zero rows until the application is initialized, then one per token.
        return App.isInitialized() ? toks.length : 0;
    }
}
