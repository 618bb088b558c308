/*
 * Delete All button for either alert table. The static tab index picks the target: 0 runs the
 * regular control's DeleteAllAlerts, any other value marks tab 1 and runs the premium control's.
 */
package app.Alerts;

import controls.ToolButton;

class ButtonDeleteAllAlert extends ToolButton {

	private static final long serialVersionUID = 1L;
	private AlertManagerControl alertCtrl;
	private PremiumAlertManagerControl palertCtrl;
	/**
	 * Shared by all instances, so one setselectedtab call retargets every Delete All button.
	 */
	private static int setSelected;

	ButtonDeleteAllAlert(AlertManagerControl ac) {
		super("Alert DeleteAll.png", "Delete All");
		alertCtrl = ac;
	}

	ButtonDeleteAllAlert(PremiumAlertManagerControl ac) {
		super("Alert DeleteAll.png", "Delete All");
		palertCtrl = ac;
	}

	public static void setselectedtab(int s) {
		setSelected = s;
	}

	@Override
	protected void execute() {
		if (setSelected == 0) {
			alertCtrl.DeleteAllAlerts();
		} else {
			AlertManagerView.tabSelected = 1;
			palertCtrl.DeleteAllAlerts();
		}
	}
}
