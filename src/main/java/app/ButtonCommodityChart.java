/*
 * Toolbar button that opens the commodity chart screen through App when it is executed.
 */
package app;

import controls.ToolButton;

class ButtonCommodityChart extends ToolButton {
	private static final long serialVersionUID = 1L;
	public ButtonCommodityChart() { super("Charts.png", "Contract Chart"); }

	@Override
	protected void execute() {
		App.showCommodityChart();
	}
}
