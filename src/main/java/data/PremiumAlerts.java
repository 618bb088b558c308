/*
 * Checks premium alerts: for each alert string from User, it sums the last traded price (or close)
 * of the alert's tokens. When the sum exceeds the alert's set value, it records the trigger and
 * shows it.
 */
package data;

import app.App;
import app.User;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class PremiumAlerts {

	private static String altId = "";

	private static Float zeroPFloat = (float) 0.0;

	public static void evaluatePremiumTrigger() {
		String[] alerts = User.getPremiumAlerts();

		for (int i = 0; i < alerts.length; i++) {
			processAlert(alerts[i]);
		}
	}

	private static void processAlert(String s) {

		// Fields are split on ';' and at least four are needed; a second field of "1" or "2" skips
		// the alert. Field 2 goes through Integer.parseInt, so a non-integer throws out of
		// evaluatePremiumTrigger and the remaining alerts go unchecked.
		String[] lst = StringUtils.split(s, ';');
		if (ArrayUtils.getLength(lst) < 4)
			return;

		if (lst[1].equals("1") || lst[1].equals("2"))
			return;

		// Kept in a static field, and fire reports the alert by this value.
		altId = lst[0];
		float setValue = Integer.parseInt(lst[2]);

		evalExpression(altId, setValue);

	}

	private static void evalExpression(String alertName, float valSet) {
		int[] tkns = User.getTokensforPremiumAlertName(alertName);

		if (tkns == null || tkns.length == 0)
			return;

		float currentPremiumtot = 0.0f, symPremium = 0.0f;

		for (int i = 0; i < tkns.length; i++) {

			symPremium = Symbol.getLastTradedPriceOrClose(tkns[i]);
			currentPremiumtot += symPremium;
		}

		// The test is strict: prices 120.5 and 80 give 200.5, which fires against 200, while a sum
		// of exactly 200 would not.
		if (currentPremiumtot > valSet)
			fire(altId, String.valueOf(currentPremiumtot));

	}

	private static void fire(String altNo, String trgVal) {
		
		User.AlertTriggeredforPremium(altNo, trgVal);
		App.AlertMgrChanged();
		App.ShowTriggerAlertWinPremium(altNo, trgVal);
	}

}
