/*
 * Checks each of the user's alert strings against live symbol data and, when one matches, records
 * the trigger with User and tells App to refresh the alert manager and show a trigger window.
 * evaluateTrigger walks the alerts in order and passes each to processAlert, which parses it and
 * hands the fields to evalExpression. evalExpression picks a data source by alert type and calls
 * fire on a match. The alert number travels from processAlert to fire through the shared static
 * altNo, so it must be set before each evaluation.
 */
package data;

import app.App;
import app.User;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Alerts {

    /**
     * Number of the alert currently being evaluated. It is shared by all calls and overwritten by
     * each processAlert.
     */
    private static String altNo = "";
    private static Float zeroPFloat = 0f;


    public static void evaluateTrigger() {
        String[] alerts = User.getAlerts();
        for(int i=0;i<alerts.length;i++) {
            processAlert(alerts[i]);
        }
    }

    /**
     * StringUtils.split merges adjacent ';' separators, so an empty field shifts every later field
     * left. Example: "5;0;22;X;Target Price;>;100.5" gives alert 5, token 22, a trade price
     * compared with > against 100.5. Field 3 is not read here.
     */
    private static void processAlert(String s) {
	    /*
        s (String)  format  "NO: triggered: token % alerttype condition value
	   */
        String lst[] = StringUtils.split(s,';');
        if(ArrayUtils.getLength(lst) < 7) return; //Invalid Alert String
        if(lst[1].equals("1")) return; //Alert already triggered
        altNo = lst[0];
        // A non-numeric token throws NumberFormatException. This leaves evaluateTrigger and skips
        // the remaining alerts.
        int tkn = Integer.parseInt(lst[2]);
        evalExpression(tkn,lst[4],lst[5],lst[6]);

    }

    /**
     * A type matching none of the six strings is ignored. Only the three price types use
     * altCriteria. Volume and percentage alerts always test with strictly-greater.
     */
    private static void evalExpression(int tkn, String altType, String altCriteria, String altValue) {

        //Alert found.Process Alert.
        if(altType.equals("Target Price")) {
            final float tradeprice = Symbol.getTradePrice(tkn);
            final float alertprice = Float.parseFloat(altValue);
            if(cmpValues(tradeprice,alertprice,altCriteria)) {
                fire(altNo, String.valueOf(tradeprice));
            }
        } else if(altType.equals("Target Volume")) {
            int totVolume = Symbol.getTotalVolume(tkn);
            // A total volume of zero is taken as no data, so the alert is left untriggered.
            if(totVolume == 0) return;
            final int alertVolume = Integer.parseInt(altValue);
            if(totVolume > alertVolume) {
                fire(altNo, String.valueOf(totVolume));
            }
        } else if(altType.equals("Price Gain(%)")) {
            final String cp = Symbol.getChgpS(tkn);
            // The last character (the percent sign) is dropped from both strings before parsing.
            // Example: change "3.10%" against alert "2.5%" compares 3.1 > 2.5 and fires with
            // "3.1%". An empty change string makes substring throw.
            float chgP = Float.parseFloat(cp.substring(0,cp.length()-1));
            final float alertchgP = Float.parseFloat(altValue.substring(0,altValue.length()-1));
            if(chgP > alertchgP) {
                fire(altNo, String.valueOf(chgP)+ "%");
            }
        } else if(altType.equals("Price Loss(%)")) {
            final String cp = Symbol.getChgpS(tkn);
            float chgP = Float.parseFloat(cp.substring(0,cp.length()-1));
            final float alertchgP = Float.parseFloat(altValue.substring(0,altValue.length()-1));
            // The change is negated so a loss compares as a positive size and a gain does not.
            chgP = -chgP;
            if(chgP > alertchgP) {
                fire(altNo, String.valueOf(chgP)+ "%");
            }
        } else if(altType.equals("Bid Price")) {
            final float bidprice = Symbol.getBidPrice(tkn);
            final float alertprice = Float.parseFloat(altValue);
            if(cmpValues(bidprice,alertprice,altCriteria)) {
                fire(altNo, String.valueOf(bidprice));
            }
        } else if(altType.equals("Ask Price")) {
            final float askprice = Symbol.getAskPrice(tkn);
            final float alertprice = Float.parseFloat(altValue);
            if(cmpValues(askprice,alertprice,altCriteria)) {
                fire(altNo, String.valueOf(askprice));
            }
        }
    }

    /**
     * Returns false when the trade price is zero or when Cmp is not one of ">", "<", "=". "=" is
     * exact float equality.
     */
    private static boolean cmpValues(float tdPrice, float altPrice, String Cmp) {
        boolean rtnVal = false;
        int value = Float.compare(tdPrice, zeroPFloat);
        if(value == 0)  return rtnVal;//Price = 0,means no data is present, no need to evaluate
        if(Cmp.equals(">")) {
            if (tdPrice > altPrice) rtnVal = true;
        } else if(Cmp.equals("<")) {
            if(tdPrice < altPrice ) rtnVal = true;
        } else if(Cmp.equals("=")) {
            if(tdPrice == altPrice) rtnVal = true;
        }
        return rtnVal;
    }

    /**
     * Steps run in this order: User records the trigger first, then App is told the alert list
     * changed, then the window is shown.
     */
    private static void fire(String altNo, String trgVal) {
        //Alert has been trigged, make changes in my meta information
        User.AlertTriggered(altNo, trgVal);
        App.AlertMgrChanged();
        App.ShowTriggerAlertWin(altNo,trgVal);
    }

}
