/*
 * Draws a band plot: values[0] and values[1] bound a band filled and outlined from colors[0] and
 * lineStyles[0], and each series from index 2 on is drawn as its own line.
 */
package charts.plots;

import charts.ChartState;
import charts.Plotter;

import java.awt.Color;
import java.awt.Graphics2D;

abstract class Bands extends IndicatorPlot {
    public Bands(ChartState state) {
      super(state);
    }

    @Override
    public void draw(Plotter plotter, Graphics2D g) {
      Color fc = mixAlpha(colors[0], 50);
      plotter.drawBand(g, ts, values[0], values[1], lineStyles[0], colors[0], fc);
      for(int i = 2; i < values.length; i++) {
        plotter.drawLine(g, ts, values[i], lineStyles[i], colors[i]);
      }
    }
}
