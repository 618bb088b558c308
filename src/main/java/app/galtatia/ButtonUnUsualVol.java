package app.galtatia;

import app.App;

import controls.ToolButtonB;

/**
 * Toolbar button that brings up the Unusual Volume view.
 */
public class ButtonUnUsualVol extends ToolButtonB {

	private static final long serialVersionUID = 1L;

	public ButtonUnUsualVol() {
		super("unusualvol.png", "Unusual Volume");
	}

	@Override
	protected void execute() {
		App.ShowUnUsualVol();
	}
}
