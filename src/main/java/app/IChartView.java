/*
 * Chart view whose token and title are static, so all instances share them; fireChange recaptions,
 * passes the index close price and reloads OHLC series from IChart.
 */
package app;

import data.IChart;
import data.Index;

public class IChartView extends ChartView {

	private static final long serialVersionUID = 1L;
	private static int token = 1;
	private static String title = "NKRISHI";

	public IChartView() {
		super();
	}

	public void setToken(int tkn, String hdr) {
		token = tkn;
		title = hdr;
	}

	public void fireChange() {
		setText(title);
		chart.setClose(Index.getClosePrice(token));
		chart.SetData(	IChart.getTime(), 
				IChart.getOpen(), 
				IChart.getHigh(),
				IChart.getLow(), 
				IChart.getClose());
		chart.redraw();
		chart.repaint();
	}
}
