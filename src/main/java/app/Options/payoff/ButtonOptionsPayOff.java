package app.Options.payoff;

import app.App;

import controls.ToolButtonB;

/**
 * Toolbar button that brings up the Options Payoff view.
 */
public class ButtonOptionsPayOff extends ToolButtonB {

	private static final long serialVersionUID = 1L;

	public ButtonOptionsPayOff() {
		super("payoff.png", "Options Payoff");
	}

	@Override
	protected void execute() {
		App.ShowOptionsPayOff(OptionsPayoffStrategyType.CUSTOM);
	}
}
