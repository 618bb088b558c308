package app.eod.reports;

import controls.ToolButtonB;

/**
 * Toolbar button that brings up the EOD Reports view.
 */
public class ButtonEODReports extends ToolButtonB {

	private static final long serialVersionUID = 1L;

	private EODReportsView view;

	public ButtonEODReports() {
		super("eodreports.png", "EOD Reports");
	}

	@Override
	protected void execute() {
		if (view == null) {
			view = new EODReportsView();
		}
		view.show();
	}
}
