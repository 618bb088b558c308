/*
 * fireChange titles the chart with the long name of SChart's token, sets that symbol's close
 * price, loads SChart's time and OHLC series, enables SMA and redraws.
 */
package app;

import data.SChart;
import data.Symbol;

import symbols.Name;

/**
 * <p>
 * Chart view for the symbol held by SChart.
 * </p>
 */
public class SChartView extends ChartView {
	private static final long serialVersionUID = 1L;

	void fireChange() {
		String s = "Chart - ";
		int token = SChart.getToken();
		s += Name.getLongName(token);
		setText(s);
		chart.setClose(Symbol.getClosePrice(token));
		chart.SetData(SChart.getTime(), SChart.getOpen(), SChart.getHigh(),
				SChart.getLow(), SChart.getClose());
		chart.setSMA(true);
		chart.redraw();
		chart.repaint();
	}
}
