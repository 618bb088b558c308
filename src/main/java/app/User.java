/*
 * Keeps one process-wide, static store of the signed-in user's price alerts, premium alerts and
 * option strategies, with their active counts, granted content levels and an entitlement id.
 * setUsername must run before Init, because Init downloads the saved watch list only for a
 * non-blank name. Each downloaded line is split at its first ';' and routed into one of three
 * maps. Save, edit, trigger and delete calls change the maps in memory, and the trigger calls then
 * upload the whole store through PostAlertsStrategies, which writes lines in the same 'key;record'
 * form that the loader parses back.
 */
package app;

import io.WebReader;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.SymbolsInventory;

public class User {

	private static final Logger log = LoggerFactory.getLogger(User.class);

	private static String userName = StringUtils.EMPTY;
	/**
	 * Price alerts keyed by alert id; each value is the record after the id, and its first field
	 * is a status where "0" counts as active.
	 */
	private static ConcurrentHashMap<String, String> htalert = new ConcurrentHashMap<>();
	/**
	 * Counts price alerts whose status is "0"; it is adjusted step by step on load, save, trigger
	 * and delete rather than recomputed from htalert.
	 */
	private static int activeAlerts = 0;

	/**
	 * Granted content levels; entries are only ever added, never removed.
	 */
	private final static IntOpenHashSet contentRestrictions = new IntOpenHashSet();
	public final static int NO_CONTENT_RESTRICTION_LEVEL = 1;

	/**
	 * Entitlement id in effect until setFeatureMaster replaces it.
	 */
	private static int entitlementid = 4;
	
	private static int activePremiumAlerts = 0;
	/**
	 * Token ids of each premium alert, keyed like DictPremiumAlert; entries exist only when every
	 * token was an option on load, or when the alert was saved through savePremiumAlert.
	 */
	private static final Map<String, List<Integer>> DictPremiumAlertDetails = new HashMap<>();
	private static final Map<String, String> DictPremiumAlert = new HashMap<>();
	
	private static int activeStrategy = 0;
	private static final Map<String, List<Integer>> DictStrategyTokens = new HashMap<>();
	/**
	 * Option strategies keyed by name; each value is the record from its legs field onward, with
	 * every field followed by ';'.
	 */
	private static final Map<String, String> DictStrategy = new HashMap<>();
	
	public static void Init() {
		GetWatchList();
	}

	private static void GetWatchList() {
		try {
			if (StringUtils.isBlank(userName)) {
				return;
			}

			// Asks the rget endpoint for command "UW" plus the user name, the same key under which
			// PostAlertsStrategies uploads.
			String url = String.format("%s?%s=%s", AppParams.rget, "cmd", "UW" + userName);

			Collection<String> wls = WebReader.readUrlAndGetReponseContentLinesFromUrl(url);

			for (String wl : wls) {
				PrepareList(wl);
			}
		} catch (Exception e) {
			// A read or parse failure is only logged, and any lines loaded before it stay in the
			// maps.
			log.error("Unable to get watchlist", e);
		}
	}

	/*
	 * Each line is a ';'-separated record; its first field decides whether it is
	 * an alert ("-AT"), an option strategy ("OST") or a premium alert.
	 */
	private static void PrepareList(String s) {
		// A line without a ';' carries no record and is skipped; the text before the ';' is the
		// record's key.
		int n = s.indexOf((char) 59);
		if (n < 0) {
			return;
		}

		String c = s.substring(0, n);
		if (c.startsWith("-AT")) {
				PrepareAlertList(n, c, s);
		}else if (c.startsWith("OST")) {
			PrepareStrategyList(n,s);
		}else {
			// Any key that starts with neither "-AT" nor "OST" is treated as a premium alert id.
			PreparePremiumAlertList(n, c, s);
	    }
	}

	private static void PrepareAlertList(int startIndex, String alertName, String alertsDetail) {
		String alts = alertsDetail.substring(startIndex + 1);
		// putIfAbsent keeps the first record for a repeated id, and the active count rises only
		// when the id was new and its status field is "0".
		String prevValue = htalert.putIfAbsent(alertName, alts);
		if (prevValue == null) {
			int n = alts.indexOf((char) 59);
			if (n < 0) {
				return;
			}
			String chkActive = alts.substring(0, n);
			if (chkActive.equals("0")) {
				++activeAlerts;
			}
		}
	}
	
	private static void PrepareStrategyList(int startIndex,  String strgDetail) {
		try {				
			int chkforExpiry = 0;
			String alts = strgDetail.substring(startIndex + 1);
			String strgName="";
			
			int n = alts.indexOf((char) 59);
			if (n < 0) {
				return;
			}
			
			// The whole line is split, so field 0 is "OST", field 1 is the strategy name, and
			// field 2 holds the '-'-separated legs, each leg '|'-separated with its token id
			// first.
			String[] sdetail=strgDetail.split(";");
			if (sdetail.length<=0 || sdetail==null)
			{
				return;
			}
			
			// Lines with fewer than five fields are ignored.
			if (sdetail.length>=5)
			{
				strgName=sdetail[1];
				
				String[] rowData=sdetail[2].split("-");
				if (rowData.length>0 && rowData!=null)
				{
					chkforExpiry=0;
					// A strategy is kept only if every leg's token is a future or an option; the
					// first other token stops the scan with the flag cleared.
					for(int i=0;i<rowData.length;i++)
					{
						String[] tknData=rowData[i].split("\\|");
						if (tknData.length>0 && tknData!=null)
						{
							if (SymbolsInventory.checkIfFuture(Integer.parseInt(tknData[0])))
							{
								chkforExpiry=1;
							}
							else if(SymbolsInventory.checkIfOption(Integer.parseInt(tknData[0])))
							{
								chkforExpiry=1;
							}
							else
							{
								chkforExpiry=0;
								break;
							}
						}
					}
				}
				
						
				if (chkforExpiry==1 )
				{
						alts="";
						
						// Rebuilds the value from field 2 onward; for example,
						// "OST;S1;101|a-102|b;x;y" stores key "S1" with value "101|a-102|b;x;y;"
						// when both tokens are futures or options.
						for(int k=2;k<sdetail.length;k++)
						{
							alts=alts+ sdetail[k]+";";
						}			
						String s = DictStrategy.putIfAbsent(sdetail[1], alts);		
				}
			
			}
		} catch (Exception e) {
			// Parse errors, such as a non-numeric token, drop the strategy silently.
			return;
		}
	}
	

	private static void PreparePremiumAlertList(int startIndex, String alertName, String alertsDetail) {
		try {				
			int chkforExpiry = 0;
			String alts = alertsDetail.substring(startIndex + 1);
			
			int n = alts.indexOf((char) 59);
			if (n < 0) {
				return;
			}
			
			// The status is the first field after the id: "0" counts as active, and "2" marks the
			// alert as already expired and skips the token check.
			String chkActive = alts.substring(0, n);
			if (chkActive.equals("0")) {
				++activePremiumAlerts;
			}
			else if(chkActive.equals("2")) {
				chkforExpiry = 1;
			}

			if (chkforExpiry==0)
			{
				String[] adetail=alertsDetail.split(";");
				
				if (adetail.length>0 && adetail!=null)
				{				
					// Field 3 of the full line holds the alert's '-'-separated token ids; every
					// one must be an option for the token list to be stored.
					String[] tknsLst = adetail[3].split("-");
					List<Integer> ls = new ArrayList<Integer>();
					
					chkforExpiry=0;
					
					for (int i=0;i<tknsLst.length;i++)
					{
						 if (!(SymbolsInventory.checkIfOption(Integer.parseInt(tknsLst[i]))))
						 {
							 chkforExpiry = 1;
							 break;
						 }
						 ls.add(Integer.parseInt(tknsLst[i]));
					} 
					
					if (chkforExpiry == 0)
					{
						List<Integer> chkStore = DictPremiumAlertDetails.putIfAbsent(alertName , ls);
					}
				}
		    }
		    
			
			// An expired alert, or one with a non-option token, is stored with status "2" followed
			// by fields 2 onward, replacing the old status; for "P1;0;x;11-12;t" where 12 is not
			// an option, the stored value becomes "2;x;11-12;t;".
			if (chkforExpiry==1 )
			{
					String[] adetail=alertsDetail.split(";");
					alts="2;";
					for(int i=2;i<adetail.length;i++)
					{
						alts=alts+ adetail[i]+";";
					}
			}
			// putIfAbsent keeps the first record when an id repeats; a parse failure earlier in
			// the method skips this store entirely, because the exception is swallowed.
			String s = DictPremiumAlert.putIfAbsent(alertName, alts);		
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a new price alert and counts it as active without reading its status; if the id already
	 * exists it returns false and changes nothing.
	 */
	public static boolean SaveAlert(String alertId, String alertsDetail) {
		if (htalert.containsKey(alertId))
			return false;

		htalert.put(alertId, alertsDetail);
		++activeAlerts;
		return true;
	}

	/**
	 * Returns '0' when the token array is null or empty, '1' when mode 'a' finds the id already
	 * present, and '2' after storing the record and its tokens. Any other mode replaces an
	 * existing entry, and the active count rises on every call that stores.
	 */
	public static char savePremiumAlert(String premiumId, String alertVal, int[] alerttknLst, char ipmode) {
		
		char rtnVal = '0';
		
		if (alerttknLst== null)
		{
			return rtnVal;
		}
		
		if (alerttknLst.length > 0)
		{
			if ( ipmode == 'a' && DictPremiumAlert.containsKey(premiumId))
					return '1';			
						
			DictPremiumAlert.put(premiumId, alertVal);
			
			List<Integer> ls = new ArrayList<Integer>();
			for (int i=0;i<alerttknLst.length;i++)
			{
				 ls.add(alerttknLst[i]);
			}
			DictPremiumAlertDetails.put(premiumId, ls);
			++activePremiumAlerts;
			rtnVal = '2';
		}
		
		return rtnVal;
	}
	
	/**
	 * Returns '0' for a null or empty token array, '1' if the strategy name already exists, and
	 * '2' after storing the value and counting it in activeStrategy.
	 */
	public static char saveOptionsStrategy(String strategyId ,String strgVal,int[] stLst)
	{
		char rtnVal = '0';
		
		if (stLst==null)
		{
			return rtnVal;
		}
		
		try 
		{
			if (stLst.length>0)
			{
				if (!(DictStrategy.containsKey(strategyId)))
				{
					 DictStrategy.put(strategyId, strgVal);
					 
					 List<Integer> ls = new ArrayList<Integer>();
					 
					 for (int i=0;i<stLst.length;i++)
					 {
						 ls.add(stLst[i]);
					 }
					 
					 activeStrategy++;
					 rtnVal='2';
				}
				else 
				{
					return '1';
				}
				
			}
		}
		catch(Exception exp) {
			rtnVal='0';
		}
		
		return rtnVal;
	}

	/**
	 * Returns the largest number read from the alert ids: characters 3 to 4 of ids longer than
	 * five characters, otherwise character 3 alone, so "-AT7" yields 7. An empty map yields 0, and
	 * an id without digits in those places throws NumberFormatException.
	 */
	public static int getAlertId() {
		int max = 0;

		Enumeration<String> kys = htalert.keys();
		while (kys.hasMoreElements()) {
			String ky = kys.nextElement();

			int altno;
			if (ky.length() > 5) {
				altno = Integer.parseInt(ky.substring(3, 5));
			} else {
				altno = Integer.parseInt(ky.substring(3, 4));
			}
			if (altno >= max) {
				max = altno;
			}
		}
		return max;
	}
	
	/**
	 * Returns one more than the largest last field across all alert records, so records ending in
	 * 3 and 8 give 9 and an empty map gives 1.
	 */
	public static int getAlertSeqNo() {
		int max = 0;
		int altno=0;

		Enumeration<String> kys = htalert.keys();
		while (kys.hasMoreElements()) {
			String ky = kys.nextElement();

			String altDetails[]=htalert.get(ky).split(";");
			if (altDetails.length>0)
				altno = Integer.parseInt(altDetails[altDetails.length-1]);

			if (altno >= max) {
				max = altno;
			}
		}
		
		max++;
		return max;
	}

	public static int getActiveAlerts() {
		return activeAlerts;
	}

	static int getAlertCount() {
		return htalert.size();
	}
	
	public static int getOptionActiveAlerts() {
		return activePremiumAlerts;
	}

	static int getOptionAlertCount() {
		return DictPremiumAlert.size();
	}

	/**
	 * Each entry is the id and its record joined by ';', in the map's iteration order.
	 */
	public static String[] getAlerts() {
		String[] alst = new String[htalert.size()];

		int i = 0;
		Enumeration<String> kys = htalert.keys();
		while (kys.hasMoreElements()) {
			String ky = kys.nextElement();
			alst[i++] = ky + ";" + htalert.get(ky);
		}

		return alst;
	}
	
	public static String[] getPremiumAlerts() {
		String[] alst = new String[DictPremiumAlert.size()];

		int i = 0;
		
		Collection<String> kys = DictPremiumAlert.keySet();
		for (String ky : kys) {
			alst[i++] = ky + ";" + DictPremiumAlert.get(ky);
		}
		return alst;
	}


	/**
	 * Returns null rather than an empty array when no strategy is stored; getOptionStrategiesNames
	 * does the same.
	 */
	public static String[] getOptionStrategies() {
		String[] alst=null;
		
		if (DictStrategy.size()>0)
		{
			alst=new String[DictStrategy.size()];	
			int i = 0;
			Collection<String> kys = DictStrategy.keySet();
			for (String ky : kys) {
				alst[i++] = ky + ";" + DictStrategy.get(ky);
			}
		}
		return alst;
	}
	
	public static String[] getOptionStrategiesNames() {
		String[] alst=null;
		
		if (DictStrategy.size()>0)
		{
			alst=new String[DictStrategy.size()];	
			int i = 0;
			
			Collection<String> kys = DictStrategy.keySet();
			for (String ky : kys) {
				alst[i++] = ky;
			}
		}
		return alst;
	}
	
	
	/**
	 * Returns null both for an unknown id and for an id with an empty token list.
	 */
	public static int[] getTokensforPremiumAlertName (String pname)
	{
		List<Integer> chkStore = DictPremiumAlertDetails.get(pname);
		if (chkStore==null)
			return null;
	    if (chkStore.size()>0)
	    {
	    	Integer[] integerArray = chkStore.toArray(new Integer[0]);
			int[] intArray = ArrayUtils.toPrimitive(integerArray);
			return intArray;
	    }
	    return null;
	}
	
	/**
	 * Marks a stored price alert as triggered by rebuilding its record with status "1", its fields
	 * 1 to 6, the triggered value, the current time and a trailing alert number, then uploads the
	 * whole store. A record with fewer than seven fields throws inside the try, the error is only
	 * printed, and the alert stays unchanged.
	 */
	@SuppressWarnings("deprecation")
	public static void AlertTriggered(String alertId, String triggeredValue) 
	{
		try 
		{
			if (htalert.containsKey(alertId)) {
				String altDetails[]=htalert.get(alertId).split(";");
				if (altDetails.length>0)
				{
					String isTrg="1;";
					String tkn=altDetails[1];
			        String symName=altDetails[2];
			        String tPrice=altDetails[3];
			        String criteria=altDetails[4];
			        String altVal=altDetails[5];
			        String setDT=altDetails[6]; //Setup Time
			        String trgVal=triggeredValue;
			        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mma");  
			        Calendar cal = Calendar.getInstance(); 
			        String trgDateTime=dateFormat.format(cal.getTime());  
			        
			        String trgDetails=isTrg+tkn+";"+symName+";";
			        trgDetails=trgDetails+tPrice+";"+criteria+";"+altVal+";";
			        trgDetails=trgDetails+setDT+";"+trgVal+";"+trgDateTime+";";
			        
			        // The trailing number is getAlertId() plus one, e.g. 8 when the highest id
			        // number is 7; getAlertSeqNo later reads this last field.
			        int alertNo=getAlertId();
			        alertNo=alertNo+1;
			        trgDetails=trgDetails+String.valueOf(alertNo)+";";
			           
					htalert.put(alertId, trgDetails);
					--activeAlerts;
					PostUserInfo();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks a premium alert as triggered with status "1". It keeps field 1 and the old record's
	 * last field as the setup time, writes the tokens, triggered value and current time, and then
	 * uploads everything.
	 */
	@SuppressWarnings("deprecation")
	public static void AlertTriggeredforPremium(String alertId, String triggeredValue) 
	{
		try
		{
			if (DictPremiumAlert.containsKey(alertId))
			{
				String altDetails[]=DictPremiumAlert.get(alertId).split(";");
				
				if (altDetails.length>0)
				{
					String isTrg="1";
					String setVal=altDetails[1];
					String setDT=altDetails[altDetails.length-1]; // Setup Time 
					String trgVal=triggeredValue;
					DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mma");  
			        Calendar cal = Calendar.getInstance(); 
			        String trgDateTime=dateFormat.format(cal.getTime());  
			        
			        String trgDetails=isTrg+";"+setVal+";";
			        
			        String tkn="";
			        int[] tkns=getTokensforPremiumAlertName(alertId);
			        // Tokens come from DictPremiumAlertDetails and each is followed by '-', so
			        // [11, 12] becomes "11-12-"; an id without stored tokens leaves tkns null, and
			        // the resulting exception is only printed.
			        for (int i=0;i<tkns.length;i++)
			        {
			        	tkn=tkn+tkns[i]+"-";
			        }
			        
			        trgDetails=trgDetails+tkn+";"+setDT+";"+trgVal+";"+trgDateTime+";";
			        DictPremiumAlert.put(alertId, trgDetails);
					--activePremiumAlerts;
					PostPremiumAlertInfo();
				}
			}	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	
	public static String getAlert(String altno) {
		return htalert.get(altno);
	}
	
	public static String getAlertPremium(String altno) {
		return DictPremiumAlert.get(altno);
	}

	
	public static String getOptionsStrategy(String stgId) {
		return DictStrategy.get(stgId);
	}
	
	
	public static void PostUserInfo() {
		PostPremiumAlertInfo(); /* Alerts and premium alerts are posted together */
	}

	public static void PostPremiumAlertInfo( ) {
		PostAlertsStrategies();	/* Alerts, premium alerts and strategies are posted together */	
	}
	
	/**
	 * Uploads the full store in one post under "UW" plus the user name, with alert lines first,
	 * then premium-alert lines, then strategy lines. A failure while building one section is
	 * logged, and the other sections are still sent.
	 */
	public static void PostAlertsStrategies() 
	{
		try {
            final StringBuilder datalist = new StringBuilder();
    		try
    		{
    			final StringBuilder alist=PostAlerts();
                if (alist!=null)
                {
                    datalist.append(alist.toString());
                }
    			
    		}catch (Exception e) {
				log.error("Unable to save Alerts", e);
    		}
    		
    		try
    		{
    			final StringBuilder plist=PostPremiumAlerts();
                if (plist!=null)
                {
                    datalist.append(plist.toString());
                }
    		}catch (Exception e){
    			log.error("Unable to save Alerts and Premium Alerts", e);
    		}
    		
    		try
    		{
    			final StringBuilder slist=PostStrategies();
                if (slist!=null)
                {
                    datalist.append(slist.toString());
                }
    		}catch (Exception e){
    			log.error("Unable to save Option Strategies", e);
    		}
			// An empty store is sent as "!", so the post body is never empty.
			WebReader.sendPost(AppParams.rpost, "UW" + userName,
	        		 datalist.length() > 0 ? datalist.toString() : "!");
 
		} catch (Exception e) {
			log.error("Unable to save Alerts and Premium Alerts", e);
		}
	}
	
	/**
	 * Replaces an existing alert's record without touching activeAlerts, even if the new status
	 * differs; an unknown id returns false.
	 */
	public static boolean EditAlert(String alertId, String alertsDetail) {
		if (htalert.containsKey(alertId))
		{
			htalert.put(alertId, alertsDetail);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Writes one 'id;record' line per alert, the form PrepareList reads back; returns null when
	 * there are none, so the caller appends nothing.
	 */
	private static StringBuilder PostAlerts() {
		StringBuilder sb = new StringBuilder();
		Enumeration<String> kys = htalert.keys();
		while (kys.hasMoreElements()) {
			String k = kys.nextElement();
			sb.append(k).append(";").append(htalert.get(k)).append("\n");
		}
		
		if (sb.length()>0)
		{
			return sb;
		}
		return null;
	}
	
	private static StringBuilder PostPremiumAlerts() {
		StringBuilder sb = new StringBuilder();
		
		Collection<String> kys = DictPremiumAlert.keySet();
		for (String ky : kys) {
			sb.append(ky).append(";").append(DictPremiumAlert.get(ky)).append("\n");
		}
		if (sb.length()>0)
		{
			return sb;
		}
		return null;
	}
	
	private static StringBuilder PostStrategies() {

		StringBuilder sb = new StringBuilder();
		
		Collection<String> kys = DictStrategy.keySet();
		for (String ky : kys) {
			// The "OST" prefix makes PrepareList route the line back to PrepareStrategyList, with
			// the name as field 1.
			sb.append("OST").append(";").append(ky).append(";").append(DictStrategy.get(ky)).append("\n");
		}
		
		if (sb.length()>0)
		{
			return sb;
		}
		return null;
	}
	
	public static boolean DeleteAlert(String alertId) {
		if (!htalert.containsKey(alertId))
			return false;

		// Only an alert whose status field is "0" lowers the active count.
		String[] checkActive=htalert.get(alertId).toString().split(";");
		
		if (checkActive.length>0)
		{
			if (checkActive[0].equals("0"))
			{
				--activeAlerts;
			}
		}

		htalert.remove(alertId);
		return true;
	}
	
	public static boolean DeletePremiumAlert(String alertId) {
		
		if (!DictPremiumAlert.containsKey(alertId))
			return false;
		
		String[] checkActive=DictPremiumAlert.get(alertId).toString().split(";");
		
		if (checkActive.length>0)
		{
			if (checkActive[0].equals("0"))
			{
				--activePremiumAlerts;
			}
		}
		
		DictPremiumAlert.remove(alertId);
		// The token list is removed with the alert, so getTokensforPremiumAlertName no longer
		// returns it.
		DictPremiumAlertDetails.remove(alertId);
		return true;
	}
	
	/**
	 * Removes a strategy by name; an unknown name is ignored, and activeStrategy is not changed.
	 */
	public static void DeleteStrategy(String strgId) {
		if (!DictStrategy.containsKey(strgId))
			return;

		DictStrategy.remove(strgId);
		DictStrategyTokens.remove(strgId);
		return;
	}
	
	public static boolean DeleteAllAlert() {
		if (htalert.size() < 0)
			return false;

		htalert.clear();
		activeAlerts = 0;

		return true;
	}
	
	public static boolean DeleteAllPremiumAlert() {
		if (DictPremiumAlert.size() < 0)
			return false;

		DictPremiumAlert.clear();
		DictPremiumAlertDetails.clear();
		activePremiumAlerts = 0;

		return true;
	}

	public final static void setUsername(String uname) {
		userName = uname;
	}

	/**
	 * Adds the given levels to those already granted; existing levels are never cleared.
	 */
	public final static void setContentRestrictions(int[] restrictions) {
		
		IntOpenHashSet tmpSet = new IntOpenHashSet(restrictions);
		
		if (tmpSet.contains(NO_CONTENT_RESTRICTION_LEVEL)) {
			
			// Level 1 means no restrictions: grant every level.
			contentRestrictions.addAll(getUserWithoutRestrictions());
			
		} else {
			
			contentRestrictions.addAll(tmpSet);
		}

		log.info("Content restrictions for user set to levels {}", contentRestrictions);
	}

	final static int[] getContentRestrictions() {
		
		int[] restrictions = contentRestrictions.toIntArray();
		
		// When no level has been granted yet, levels 1 to 30 are granted and returned;
		// setContentRestrictions sees level 1 among them and adds the same full range.
		if ((restrictions == null || restrictions.length == 0) || ArrayUtils.isEmpty(restrictions)) {

			// INFO: Set user restrictions if they have not been set.
			restrictions = getUserWithoutRestrictions().toIntArray();
			setContentRestrictions(restrictions);
		}
		
		return restrictions;
	}

	private final static IntOpenHashSet getUserWithoutRestrictions() {
		
		final int guessMaxCategories = 30;
		final IntOpenHashSet restrictionsSet = new IntOpenHashSet(guessMaxCategories);
		
		// Levels run from 1 to 30 inclusive.
		for (int i=1; i<=guessMaxCategories; i++) {
			
			restrictionsSet.add(i);
		}

		return restrictionsSet;
	}

	public final static void setFeatureMaster(int id) {
		entitlementid = id;
	}

	final static int getEntitlementid() {
		return entitlementid;
	}
}
