/*
 * Chart panel for the spread chart. fireChange titles it with the long name of SpreadChart's
 * current token, then feeds the chart that token's close price and the loader's time and OHLC
 * arrays. It then turns on the SMA and redraws.
 */
package app.ralverel;

import app.ChartView;

import data.Symbol;

import symbols.Name;

class SpreadChartView extends ChartView {

    private static final long serialVersionUID = 1L;

    void fireChange() {
        String s = "Chart - ";
        final int token = SpreadChart.getToken();
        s += Name.getLongName(token);
        setText(s);

        chart.setClose(Symbol.getClosePrice(token));
        chart.SetData(SpreadChart.getTime(), SpreadChart.getOpen(), SpreadChart.getHigh(), SpreadChart.getLow(), SpreadChart.getClose());
        chart.setSMA(true);
        chart.redraw();
        chart.repaint();
    }

}
