/*
 * Lays out a bar holding a row of ChartTitle components, one per plot, from left to right, with an
 * optional ChartPanelClose square at the right end. addPlot and removePlot rebuild the titles
 * array and revalidate, which reruns doLayout.
 */
package charts;

import charts.plots.Plot;

import java.awt.Graphics;

import javax.swing.JComponent;

class ChartTitlesBar extends JComponent {
	private static final long serialVersionUID = 1L;
	private ChartState state;
	private ChartPanel panel;
	private ChartPanelClose close;
	private boolean canClose;
	private ChartTitle[] titles = new ChartTitle[0];

	ChartTitlesBar(ChartState state, ChartPanel panel, boolean canClose) {
		this.state = state;
		this.panel = panel;
		this.canClose = canClose;
		if (canClose) {
			close = new ChartPanelClose(state, panel);
			add(close);
		}
	}

	void addPlot(Plot plot) {
		int n = titles.length;
		ChartTitle[] ntitles = new ChartTitle[n+1];
		for(int i=0; i<n; i++)
			ntitles[i] = titles[i];
		ChartTitle t = new ChartTitle(state, panel, plot);
		ntitles[n] = t;
		titles = ntitles;
		add(t);
		revalidate();
	}

	/**
	 * Titles are found by plot identity; a plot with no title is ignored.
	 */
	void removePlot(Plot plot) {
		int n = titles.length;
		ChartTitle t = null;
		for(int i=0; i<n; i++)
			if (titles[i].getPlot() == plot) {
				t = titles[i];
				break;
			}
		if (t == null)
			return;
		ChartTitle[] ntitles = new ChartTitle[n-1];
		int j = 0;
		for(int i=0; i<n;i++)
			if (titles[i].getPlot() != plot)
				ntitles[j++] = titles[i];
		titles = ntitles;
		remove(t);
		revalidate();
		repaint();
	}
	
	public void doLayout() {
		int w = getWidth();
		int h = getHeight();
		if (canClose) {
			// The close button takes a square of side h at the right. Example: width 200, height
			// 16 and one 60-pixel title put the close button at x 184, the title at x 2 with width
			// 60, and the next title at x 64.
			close.setBounds(w-h, 0, h, h);
			w -= h;
		}
		w -= 2;
		int x = 2;
		for(int i=0; i<titles.length; i++) {
			int w1 = titles[i].getPreferredWidth();
			// A title wider than the space still left gets no new bounds.
			if ( w >= w1)
			 titles[i].setBounds(x, 0, w1, h);
			x += w1+2;
			w -= w1+2;
		}
	}

	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		g.setColor(state.getTitlesBarColor());
		g.fillRect(0, 0, w, h);
	}
}
