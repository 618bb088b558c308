/*
 * Tool button with the cross hair icon and tooltip; clicking it does nothing.
 */
package charts.buttons;

import charts.ChartToolButton;

public class XHair extends ChartToolButton {
	private static final long serialVersionUID = 1L;
	
	public XHair() {
		super("xhair.png", "Show Cross Hair");
	}

	protected void execute() {
	}
}
