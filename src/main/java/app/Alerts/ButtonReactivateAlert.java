/*
 * Toolbar button for the premium alerts table; pressing it sets AlertManagerView.tabSelected to 1
 * and calls the premium control's reactivateAlert.
 */
package app.Alerts;

import controls.ToolButton;

class ButtonReactivateAlert extends ToolButton {

	private static final long serialVersionUID = 1L;
	private PremiumAlertManagerControl palertCtrl;
	private static int setSelected;

	ButtonReactivateAlert(PremiumAlertManagerControl ac) {
		super("Icon16.png", "Reactivate Alert");
		palertCtrl = ac;
		setSelected = 1;
	}

	@Override
	protected void execute() {
		AlertManagerView.tabSelected = 1;
		palertCtrl.reactivateAlert();
	}
}
