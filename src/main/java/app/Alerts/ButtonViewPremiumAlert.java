/*
 * Toolbar button for the premium alerts table; pressing it sets AlertManagerView.tabSelected to 1
 * and calls the premium control's viewPremiumAlert.
 */
package app.Alerts;

import controls.ToolButton;

class ButtonViewPremiumAlert extends ToolButton {

	private static final long serialVersionUID = 1L;
	private PremiumAlertManagerControl palertCtrl;
	private static int setSelected;

	ButtonViewPremiumAlert(PremiumAlertManagerControl ac) {
		super("show-wlitem.png", "View Alerts List");
		palertCtrl = ac;
		setSelected = 1;
	}

	@Override
	protected void execute() {
		AlertManagerView.tabSelected = 1;
		palertCtrl.viewPremiumAlert();
	}
}
