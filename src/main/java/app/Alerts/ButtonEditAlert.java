/*
 * Edit button for either alert table. The static tab index picks the target: 0 runs the regular
 * control's EditAlert, any other value marks tab 1 and runs the premium control's.
 */
package app.Alerts;

import controls.ToolButton;

class ButtonEditAlert extends ToolButton {

	private static final long serialVersionUID = 1L;
	private AlertManagerControl alertCtrl;
	private PremiumAlertManagerControl palertCtrl;
	/**
	 * Shared by all instances, so one setselectedtab call retargets every Edit button.
	 */
	private static int setSelected;

	ButtonEditAlert(AlertManagerControl ac) {
		super("Alert Edit.png", "Edit");
		alertCtrl = ac;
	}

	ButtonEditAlert(PremiumAlertManagerControl ac) {
		super("Alert Edit.png", "Edit");
		palertCtrl = ac;
	}

	public static void setselectedtab(int s) {
		setSelected = s;
	}

	@Override
	protected void execute() {
		if (setSelected == 0) {
			alertCtrl.EditAlert();
		} else {
			AlertManagerView.tabSelected = 1;
			palertCtrl.EditAlert();
		}
	}
}
