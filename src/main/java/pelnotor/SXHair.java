/*
 * Crosshair toggle button: each execute flips its checked state and shows or hides the viewer's
 * crosshair to match.
 */
package pelnotor;

import charts.buttons.XHair;

class SXHair extends XHair {
	private static final long serialVersionUID = 1L;
	private CChartViewer cv;

	public SXHair(CChartViewer cv) {
		this.cv = cv;
	}

	protected void execute() {
		boolean checked = !isChecked();
		setChecked(checked);
		cv.showCrossHair(checked);
	}
}
