/*
 * Toolbar button tied to one ChartView; executing it switches that view to candles.
 */
package app;

import controls.ToolButton;

class ButtonCandle extends ToolButton {
	private static final long serialVersionUID = 1L;
	private ChartView cv;
	ButtonCandle(ChartView cv) { super("candle.png", "Show Candles"); this.cv = cv; }
	@Override
	protected void execute() { cv.changeToCandles(); }
}
