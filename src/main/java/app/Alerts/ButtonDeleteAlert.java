/*
 * Delete button for either alert table. The static tab index picks the target: 0 runs the regular
 * control's DeleteAlert, any other value marks tab 1 and runs the premium control's.
 */
package app.Alerts;

import controls.ToolButton;

class ButtonDeleteAlert extends ToolButton {

	private static final long serialVersionUID = 1L;
	private AlertManagerControl alertCtrl;
	private PremiumAlertManagerControl palertCtrl;
	/**
	 * Shared by all instances, so one setselectedtab call retargets every Delete button.
	 */
	private static int setSelected;

	ButtonDeleteAlert(AlertManagerControl ac) {
		super("Alert Delete.png", "Delete");
		alertCtrl = ac;
	}

	ButtonDeleteAlert(PremiumAlertManagerControl ac) {
		super("Alert Delete.png", "Delete");
		palertCtrl = ac;
	}

	public static void setselectedtab(int s) {
		setSelected = s;
	}

	@Override
	protected void execute() {
		if (setSelected == 0) {
			alertCtrl.DeleteAlert();
		} else {
			AlertManagerView.tabSelected = 1;
			palertCtrl.DeleteAlert();
		}
	}
}
