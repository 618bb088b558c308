package app.Options.premiumalert;

import app.App;

import controls.ToolButtonB;

/**
 * Toolbar button that brings up the Premium Sum Alert view.
 */
public class ButtonPremiumAlert extends ToolButtonB {

	private static final long serialVersionUID = 1L;

	public ButtonPremiumAlert() {
		super("premiumalert.png", "Premium Sum Alert");
	}

	@Override
	protected void execute() {
		App.ShowOptionComboAlertWin();
	}
}
