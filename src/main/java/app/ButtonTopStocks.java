/*
 * Toolbar button that opens the top commodity view through App when it is executed.
 */
package app;

import controls.ToolButtonB;

public class ButtonTopStocks  extends ToolButtonB {
	private static final long serialVersionUID = 1L;
	public ButtonTopStocks() {
		super("tops.png","View Top Commodity");
	}
	@Override
	protected void execute() {
		App.ShowTopStocks();
	}

}
