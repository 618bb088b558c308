package app.ElvoVel;

import controls.ToolButtonB;

/**
 * Toolbar button that brings up the Research Reports view.
 */
public class ButtonResearchReports extends ToolButtonB {

	private static final long serialVersionUID = 1L;

	private ResearchReportView view;

	public ButtonResearchReports() {
		super("research.png", "Research Reports");
	}

	@Override
	protected void execute() {
		if (view == null) {
			view = new ResearchReportView();
		}
		view.setVisible(true);
	}
}
