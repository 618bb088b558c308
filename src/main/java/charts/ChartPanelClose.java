/*
 * Close button for a chart panel: it paints an X inside a rounded frame over the titles-bar color,
 * and when triggered asks the chart to remove the panel and its plots.
 */
package charts;

import java.awt.Color;
import java.awt.Graphics;

class ChartPanelClose extends ChartButton {
	private static final long serialVersionUID = 1L;
	private ChartState state;
	private ChartPanel panel;

	ChartPanelClose(ChartState state, ChartPanel panel) {
		this.state = state;
		this.panel = panel;
	}

	@Override
    protected void paintComponent(Graphics g) {
		int h = getHeight();
		int w = getWidth();

		// 按钮背景
		g.setColor(state.getTitlesBarColor());
		g.fillRect(0, 0, w, h);

		g.setColor(Color.black);
		int x1 = 5;
		int x2 = w - 6;
		int y1 = 5;
		int y2 = h - 6;
		
		// 画 X
		g.setColor(Color.DARK_GRAY);
		g.drawLine(x1, y1, x2, y2);
		g.drawLine(x1, y2, x2, y1);
		// Moving each edge outward by 3 pixels draws the rounded frame around the X with a small
		// gap.
		x1 -= 3;
		x2 += 3;
		y1 -= 3;
		y2 += 3;
		g.drawRoundRect(x1, y1, x2 - x1, y2 - y1, 4, 4);
	}

	@Override
    protected void execute() {
		state.getChart().removeChartPanel(panel);
	}
}
