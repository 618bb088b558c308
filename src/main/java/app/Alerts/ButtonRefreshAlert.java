/*
 * Toolbar button for the premium alerts table; pressing it sets AlertManagerView.tabSelected to 1
 * and calls the premium control's refreshAlert.
 */
package app.Alerts;

import controls.ToolButton;

class ButtonRefreshAlert extends ToolButton {
	
	private static final long serialVersionUID = 1L;
	private PremiumAlertManagerControl palertCtrl;
	private static int setSelected;

	ButtonRefreshAlert(PremiumAlertManagerControl ac) {
		super("Refresh_Page.png", "Refresh Premium Sum");
		palertCtrl = ac;
		setSelected = 1;
	}

	@Override
	protected void execute() {
		AlertManagerView.tabSelected = 1;
		palertCtrl.refreshAlert();
	}
}
