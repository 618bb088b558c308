/*
 * Toolbar button that opens the alert manager window through App.ShowAlertMangerWin when pressed.
 */
package app.Alerts;

import app.App;

import controls.ToolButtonB;

public class ButtonAlertManager extends ToolButtonB {

	private static final long serialVersionUID = 1L;

	public ButtonAlertManager() {
		super("Alerts.png", "View AlertManager");
	}

	@Override
	protected void execute() {
		App.ShowAlertMangerWin();
	}
}
