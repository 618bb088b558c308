/*
 * Toolbar button tied to one ChartView; executing it switches that view to a line.
 */
package app;

import controls.ToolButton;

class ButtonLine  extends ToolButton {
	private static final long serialVersionUID = 1L;
	private ChartView cv;
	ButtonLine(ChartView cv) { super("line.png", "Show Line"); this.cv = cv; }
	@Override
	protected void execute() { cv.changeToLine(); }

}
