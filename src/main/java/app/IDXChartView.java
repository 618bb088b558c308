/*
 * Chart view that on each fireChange takes its token from IDXChart, captions itself with that
 * token's long name, passes the index close price and reloads the OHLC series. Token and title are
 * static and shared, so the next fireChange overwrites values given to setToken.
 */
package app;

import data.IDXChart;
import data.Index;

import symbols.Name;

public class IDXChartView extends ChartView {

	private static final long serialVersionUID = 1L;
	private static int token = 1;
	private static String title = "NKRISHI";

	public IDXChartView() {
		super();
	}

	public void setToken(int tkn, String hdr) {
		token = tkn;
		title = hdr;
	}

	public void fireChange() {
		token = IDXChart.getToken();
		title = Name.getLongName(token);
		setText(title);
		chart.setClose(Index.getClosePrice(token));
		chart.SetData(	IDXChart.getTime(), 
						IDXChart.getOpen(), 
						IDXChart.getHigh(),
						IDXChart.getLow(), 
						IDXChart.getClose());
		chart.redraw();
		chart.repaint();
	}
}
