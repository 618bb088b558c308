/*
 * Shows the bid side of a liquidity schedule for one token in three columns: price range, bid
 * orders and bid quantity. Like ZendaLixTable, it loads a ZendaLix schedule from the data source
 * on a token or parameter change, keeps the level array for render and getColValue, and fires a
 * repaint on success. getTotalBuyQty also sums the bid quantity of all rows for callers.
 */
package app.zendalix;

import app.zendalix.datasource.ILiquidtyScheduleDataSource;

import com.google.common.collect.Range;

import controls.Draw;
import controls.Table;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;

import pro.config.ConfigurationManager;

import symbols.Name;

import ui.Colors;

public class ZendaLixTableBuy extends Table {
    private static final long serialVersionUID = -2836949020490038248L;
    private static final String[] colums = new String[]{"Price Range", "Bid Orders", "Order Qty"};
    private static final int[] colWidths = new int[]{120, 70, 70};
    private int token;
    private ILiquidtyScheduleDataSource dataSource;
    private LiquitySchedulePriceRangeLevel[] levels;
    private float dayMinMaxPct = ConfigurationManager.getFloatValue("zendalix.dayMinMaxPct", 0.99F);
    /**
     * Unlike ZendaLixTable, this value is a percentage, 5.0 meaning 5%, and is divided by
     * 100 only when the data source is called.
     */
    private float liquidRangePct = ConfigurationManager.getFloatValue("zendalix.liquidityRangePct", 5.0F);
    private int numLiquidRanges = ConfigurationManager.getIntValue("zendalix.numLiquidRanges", 6);

    public ZendaLixTableBuy() {
        this.setColumnWidth(colWidths);
    }

    public void setDataSource(ILiquidtyScheduleDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Skips an unchanged token. On failure an error dialog is shown and the previous levels stay.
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

    /**
     * No validation and no unchanged check happen here. The range value is a percentage and is
     * kept only when a schedule comes back.
     */
    public void onParameterChange(int token, float liquidRangePct, int numLiquidRanges) {
        if (this.onDataParameterChange(token, this.dayMinMaxPct, liquidRangePct, numLiquidRanges)) {
            this.token = token;
            this.liquidRangePct = liquidRangePct;
            this.numLiquidRanges = numLiquidRanges;
        }

    }

    private boolean onDataParameterChange(int token, float dayMinMaxPct, float liquidRangePct, int numLiquidRanges) {
        float rng = liquidRangePct;
        // Converts the percentage to the fraction the data source takes; for example, 5.0 becomes
        // 0.05.
        float rngp = rng / 100.0F;
        ZendaLix zendaLix = this.dataSource.getZendaLixDataForToken(token, dayMinMaxPct, rngp, numLiquidRanges);
        if (zendaLix != null) {
            this.levels = zendaLix.getPriceLevels().toArray(new LiquitySchedulePriceRangeLevel[0]);
            this.setText("Liquidity Schedule for " + Name.getLongName(token));
            this.setText("Buy");
            this.token = token;
            this.fireChange();
            return true;
        } else {
            return false;
        }
    }

    public void refresh() {
        // Reloads with the current values. A null result leaves the old rows in place.
        this.onDataParameterChange(this.token, this.dayMinMaxPct, this.liquidRangePct, this.numLiquidRanges);
    }

    public void fireChange() {
        // No repaint happens until a token has loaded.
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
        return ArrayUtils.getLength(levels);
    }

    public void render(Draw d, int w, int h, int row, int col, boolean sel) {
        // Negative rows are the header. Even data rows use the row-0 colour and odd rows the row-1
        // colour, and cells are filled before the empty check.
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

    /**
     * Sums the bid quantity over every loaded row as an int, giving 0 when nothing is loaded. A
     * very large total can wrap around.
     */
    public int getTotalBuyQty() {
        int totalBuy = 0;
        int totrow = this.getRowCount();

        for (int i = 0; i < totrow; ++i) {
            LiquitySchedulePriceRangeLevel level = this.levels[i];
            totalBuy += level.getTotalBidQty();
        }

        return totalBuy;
    }

    private String getColValue(int row, int col) {
        LiquitySchedulePriceRangeLevel level = this.levels[row];
        switch (col) {
            case 0:
                Range<Float> priceRange = level.getPriceRange();
                float le = priceRange.lowerEndpoint();
                // Inner ends are pulled in by one so that neighbouring ranges do not show the same
                // number. For example, a range from 100 to 105 on row 3 reads 101-104, while row 0
                // keeps its lower end and row 9 keeps its upper end.
                if (row != 0) {
                    ++le;
                }

                float ue = priceRange.upperEndpoint();
                // The check is against row 9, so with fewer than ten rows the last row's upper end
                // is also reduced by one.
                if (row != 9) {
                    --ue;
                }

                return String.format("%.0f-%.0f", le, ue);
            case 1:
                return Integer.toString(level.getTotalBidOrders());
            case 2:
                return Integer.toString(level.getTotalBidQty());
            default:
                return "";
        }
    }

    public void rowSelected(int row) {
    }

    public void columnClicked(int col) {
    }
}
