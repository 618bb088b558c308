/*
 * Toolbar button that opens the advanced chart through App.showAdvancedChart when it is executed.
 */
package app;

import controls.ToolButtonB;

/*Show Commodity Advanced Chart screen*/
public class ButtonAdvancedChart extends ToolButtonB {
	private static final long serialVersionUID = 1L;

	public ButtonAdvancedChart() {
		super("achart.png", "Commodity Continuation Chart");
	}

	@Override
	protected void execute() {
		App.showAdvancedChart();
	}
}
