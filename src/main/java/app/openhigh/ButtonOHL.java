package app.openhigh;

import app.App;

import controls.ToolButtonB;

/**
 * Toolbar button that brings up the Open High Low view.
 */
public class ButtonOHL extends ToolButtonB {

	private static final long serialVersionUID = 1L;

	public ButtonOHL() {
		super("ohl.png", "Open High Low");
	}

	@Override
	protected void execute() {
		App.ShowOHL();
	}
}
