package app.scanner;

import app.App;

import controls.ToolButtonB;

/**
 * Toolbar button that brings up the Live Scanner view.
 */
public class ButtonScanner extends ToolButtonB {

	private static final long serialVersionUID = 1L;

	public ButtonScanner() {
		super("scanner.png", "Live Scanner");
	}

	@Override
	protected void execute() {
		App.ShowScanner();
	}
}
