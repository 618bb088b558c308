/*
 * Shows a liquidity schedule for one token as a five-column table of bid and ask totals per price
 * range. A token or parameter change asks the data source for a ZendaLix schedule through
 * onDataParameterChange. On success that call replaces the level array, sets the title text and
 * fires a repaint, and render and getColValue then read the array row by row. Token, range
 * fraction and range count start from configuration and change only when the data source returns a
 * schedule.
 */
package app.zendalix;

import app.zendalix.datasource.ILiquidtyScheduleDataSource;

import com.google.common.collect.Range;

import controls.Draw;
import controls.Table;

import java.time.LocalTime;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;

import pro.config.ConfigurationManager;

import symbols.Name;

import ui.Colors;

public class ZendaLixTable extends Table {
    private static final long serialVersionUID = -2836949020490038248L;
    /**
     * The order here must match the switch cases in getColValue.
     */
    private static final String[] colums = new String[]{"# Bid Orders", "Total Bid Qty", "Price Range", "Total Ask Qty", "# Ask Orders"};
    private static final int[] colWidths = new int[]{90, 90, 150, 90, 90};
    /**
     * This stays zero until a schedule loads, and fireChange does nothing while it is zero or
     * negative.
     */
    private int token;
    private ILiquidtyScheduleDataSource dataSource;
    private LiquitySchedulePriceRangeLevel[] levels;
    /**
     * Defaults apply when a key is not configured. The liquidityRangePct key is a percentage, as
     * the Buy and Sell tables read it; here liquidRangePct is a fraction, so 5 is kept as 0.05.
     */
    private float dayMinMaxPct = ConfigurationManager.getFloatValue("zendalix.dayMinMaxPct", 0.99F);
    private float liquidRangePct = ConfigurationManager.getFloatValue("zendalix.liquidityRangePct", 5.0F) / 100.0F;
    private int numLiquidRanges = ConfigurationManager.getIntValue("zendalix.numLiquidRanges", 6);

    public ZendaLixTable() {
        this.setColumnWidth(colWidths);
    }

    public void setDataSource(ILiquidtyScheduleDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * On failure an error dialog is shown, and the previous token and levels stay in place.
     */
    public void setToken(int token) {
        if (this.token == token) {
            return;
        }

        if (this.onDataParameterChange(token, this.dayMinMaxPct, this.liquidRangePct, this.numLiquidRanges)) {
            this.token = token;
        } else {
            JOptionPane.showMessageDialog(this, "No liquidity schedule available for token " + token, "Liquidity Schedule Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    private boolean isLiquidtyRangePctValid(float liquidRangePct) {
        // Both bounds are excluded, so 0.05 passes while 0 and 1.0 fail. Callers must pass a
        // fraction, not a percentage.
        return liquidRangePct > 0.0F && liquidRangePct < 1.0F;
    }

    private boolean isNumLiquidRangesValid(int numLiquidRanges) {
        // Only 2, 4, 6 and 8 pass.
        return numLiquidRanges > 0 && numLiquidRanges < 10 && numLiquidRanges % 2 == 0;
    }

    public void onParameterChange(int token, float liquidRangePct, int numLiquidRanges) {
        // The argument is compared with the fraction held in the field, so it must be a fraction
        // too.
        if (this.token == token && this.liquidRangePct == liquidRangePct && this.numLiquidRanges == numLiquidRanges) {
            return;
        }

        if (!this.isLiquidtyRangePctValid(liquidRangePct)) {
            JOptionPane.showMessageDialog(this, "The day liquid % can only be between (0-100%)", "Liquidity Schedule Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!this.isNumLiquidRangesValid(numLiquidRanges)) {
            JOptionPane.showMessageDialog(this, "The number of liquid ranges should be even and must be between (0-10)", "Liquidity Schedule Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The configured dayMinMaxPct is passed unchanged. The new values are kept only when a
        // schedule comes back, and a failure here shows no dialog.
        if (this.onDataParameterChange(token, this.dayMinMaxPct, liquidRangePct, numLiquidRanges)) {
            this.token = token;
            this.liquidRangePct = liquidRangePct;
            this.numLiquidRanges = numLiquidRanges;
        }

    }

    private boolean onDataParameterChange(int token, float dayMinMaxPct, float liquidRangePct, int numLiquidRanges) {
        ZendaLix zendaLix = this.dataSource.getZendaLixDataForToken(token, dayMinMaxPct, liquidRangePct, numLiquidRanges);
        if (zendaLix != null) {
            // The levels are copied out in the sorted set's order, which becomes the row order.
            this.levels = zendaLix.getPriceLevels().toArray(new LiquitySchedulePriceRangeLevel[0]);
            this.setText("Liquidity Schedule for " + Name.getLongName(token));
            this.setText(String.format("Schedule as of %s", LocalTime.now().toString()));
            this.token = token;
            this.fireChange();
            return true;
        } else {
            return false;
        }
    }

    public void refresh() {
        // Reloads with the current values. A null result leaves the old rows in place and shows
        // nothing.
        this.onDataParameterChange(this.token, this.dayMinMaxPct, this.liquidRangePct, this.numLiquidRanges);
    }

    public void fireChange() {
        if (this.token <= 0) {
            return;
        }

        super.fireChange();
    }

    public void showPopupMenu(int row, int x, int y) {
    }

    public int getColumnCount() {
        return ArrayUtils.getLength(colums);
    }

    public String getColumnName(int n) {
        return n >= 0 && n < this.getColumnCount() ? colums[n] : "";
    }

    public int getRowCount() {
        // ArrayUtils.getLength gives 0 while no schedule is loaded.
        return ArrayUtils.getLength(levels);
    }

    public void render(Draw d, int w, int h, int row, int col, boolean sel) {
        // Negative rows are the header. Even data rows use the row-0 colour and odd rows the row-1
        // colour. The background is filled before the empty check, so an empty table still paints
        // its cells.
        int c = Colors.getRow1Color();
        if (row < 0) {
            c = Colors.getHeaderColor();
        } else if (row % 2 == 0) {
            c = Colors.getRow0Color();
        }

        d.fillRectangle(0, 0, w, h, c);
        if (ArrayUtils.isEmpty(levels)) {
            return;
        }

        int textcolor = Colors.getTextColor();
        if (row < 0) {
            d.drawRectangle(-1, 0, w + 1, h, 0);
            String s = this.getColumnName(col);
            d.setFontBold("Arial", 8);
            d.drawStringC(0, 0, w, s, 0);
        } else {
            d.setFontBold("Arial", 8);
            String s = this.getColValue(row, col);
            d.drawStringR(0, 0, w, s, textcolor);
        }

    }

    private String getColValue(int row, int col) {
        LiquitySchedulePriceRangeLevel level = this.levels[row];
        switch (col) {
            case 0:
                return Integer.toString(level.getTotalBidOrders());
            case 1:
                return Integer.toString(level.getTotalBidQty());
            case 2:
                Range<Float> priceRange = level.getPriceRange();
                // Shows the range as half-open with rounded ends; for example, a range from 100 to
                // 105 reads [100-105). Both endpoints must be bounded.
                return String.format("[%.0f-%.0f)", priceRange.lowerEndpoint(), priceRange.upperEndpoint());
            case 3:
                return Integer.toString(level.getTotalAskQty());
            case 4:
                return Integer.toString(level.getTotalAskOrders());
            default:
                return "";
        }
    }

    public void rowSelected(int row) {
    }

    public void columnClicked(int col) {
    }
}
