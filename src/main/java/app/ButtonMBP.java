/*
 * Toolbar button that opens the quote view through App.ShowMBP when it is executed.
 */
package app;

import controls.ToolButtonB;

public class ButtonMBP  extends ToolButtonB {
	private static final long serialVersionUID = 1L;
	public ButtonMBP() { super("quote.png", "View Quote"); }
	@Override protected void execute() { App.ShowMBP(); }
}
