/*
 * Holds the data-server host and every server URL as static strings built from it. Fields
 * initialise in textual order, so ip, the delayed-data flag and the time stamp exist before the
 * URLs that use them. setDataServerIP probes a new host and, if it answers, rebuilds the URLs from
 * it, can fetch the web-service URL, and records the outcome in loginOk. Until that call, every
 * URL points at the configured default host.
 */
package app;

import io.WebReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import pro.config.ConfigurationManager;

/**
 * AppParams holds the application-wide server addresses and parameters.
 */
public class AppParams {
	
	//Server IP
	
	public static String ip = ConfigurationManager.getStringValue("data.server", "charts.exchange.example");
	/**
	 * Read once from configuration, defaulting to false; it chooses the delayed endpoints for dget
	 * and cget.
	 */
	public static boolean useDelayedData = ConfigurationManager.getBooleanValue("data.usedelayed",false);
	
	public static SimpleDateFormat SimDF = new SimpleDateFormat("yyyyMMddHHmm");
	public static Calendar c1 = Calendar.getInstance();
	/**
	 * Formatted once at class load as twelve digits from year to minute and appended as a query to
	 * resource files, so their URLs change with load time; setDataServerIP reuses this same value.
	 */
	public static String todayDate=SimDF.format(c1.getTime());
	
	//Server URLs
	public static String rget = "http://" + ip + "/nxd/rg.aspx";
	public static String rpost = "http://" + ip + "/nxd/rp.aspx";
	public static String vget = "http://" + ip + "/nxd/ds.aspx";
	public static String symget = "http://" + ip + "/nxd/res/nxsym.txt?"+todayDate;
	public static String calget = "http://" + ip + "/nxd/res/cal.txt?"+todayDate;
	public static String tdget = "http://" + ip + "/nxd/ptd.aspx";
	public static String tget  = "http://" + ip + "/nxd/tl";
	public static String fmget = "http://" + ip + "/nxd/res/NFM.txt?"+todayDate;
	public static String ltdget = "http://" + ip + "/xpro/data/ltd.txt?"+todayDate;
	public static String histfile = "http://" + ip + "/nxd/res/N";
	public static String versionget = "http://" + ip + "/xpro/version.txt?"+todayDate;
	public static String spotpxurl = "http://" + ip + "/nxd/res/S";
	public static String eodurl = "http://" + ip + "/nxd/res/D";
	public static String researchReporturl = "http://" + ip + "/Research_Reports/";
	public static String eodreportsurl = "http://" + ip + "/eodreports/eodreports2.txt?"+todayDate;
	/**
	 * The endpoint is fixed when the string is built, so a later change to useDelayedData has no
	 * effect until setDataServerIP rebuilds it.
	 */
	public static String dget = "http://" + ip + "/nxd/" + (useDelayedData?"dds.aspx":"ds.aspx");
	public static String cget=  "http://" + ip + "/nxd/" + (useDelayedData?"dads.aspx":"ads.aspx");
	
	/**
	 * A local folder under the user's home directory; it does not depend on ip.
	 */
	public static String tDataFilesDir =  "" + System.getProperty("user.home") 
			+ File.separator + "NChartsPro" + File.separator + "data" + File.separator + "IntraN";
	
	public static String wsurl="http://" + ip + "/nxd/resnew/WSURL.txt?"+todayDate;
	public static String lqurl="http://" + ip + "/nxdls/otd.aspx?token=";
	public static String lqcheck="http://" + ip + "/nxdls/res/liqschedulerflag.txt?"+todayDate;
	
	
	public static String filebyHD="http://" + ip + "/nxdfh/rf.aspx?cmd=";
	public static String nxsymParam="http://" + ip + "/nxdfh/rf.aspx?cmd=NXSYM";
	public static String ncatParam="http://" + ip + "/nxdfh/rf.aspx?cmd=NCAT";
	public static String nxndParam="http://" + ip + "/nxdfh/rf.aspx?cmd=NXND";
	public static String hlParam="http://" + ip + "/nxdfh/rf.aspx?cmd=HL";
	public static String eodParam="http://" + ip + "/nxdfh/rf.aspx?cmd=EOD";
	public static String nmapParam="http://" + ip + "/nxdfh/rf.aspx?cmd=NMAP";
	
	public static String spreadurl="http://" + ip + "/nxd/res/SDH/";
	/**
	 * Constant, so it is not affected by a change of server.
	 */
	public static final int spreadStartToken=900000;

	/**
	 * setDataServerIP leaves these lists untouched; they only supply host choices to callers.
	 */
	public static String[]  serverIps  = {"charts.exchange.example","203.0.113.10"};
	public static String[]  serverNames = {"PRIMARY","SECONDARY"};
	

	public static String[] trustedHost = {"www.exchange.example","exchange.vendor.example","203.0.113.11"};
	public static String idxget = "http://" + ip + "/NXD/Res/NXDIDX.txt?"+todayDate;
	public static String eodidx = "http://" + ip + "/NXD/Res/EODIDX.txt?"+todayDate;

	/**
	 * Starts true; only setDataServerIP sets it false.
	 */
	public static boolean loginOk=true;
	public static String refurls = "http://" + ip + "/NXDFH/Res/NcdexRefUrls.txt?" + todayDate;
	
	
	/**
	 * Only a host that answers the probe replaces ip. All the URL fields listed above are then
	 * rebuilt from it, except serverIps, serverNames, trustedHost and spreadStartToken.
	 */
	public static void setDataServerIP(String gip,boolean wurl){
		// The probe goes to the bare host over HTTP. On a false result, ip and every URL keep
		// their old values and only the failure is reported.
		boolean chkURL = WebReader.doesHttpResourceExist("http://"+gip);
		// Reset first, so a failure from an earlier call does not linger when this one succeeds.
		loginOk=true;
		if(chkURL) {
			
			ip=gip;
			rget = "http://" + ip + "/nxd/rg.aspx";
			rpost = "http://" + ip + "/nxd/rp.aspx";
			vget = "http://" + ip + "/nxd/ds.aspx";
			symget = "http://" + ip + "/nxd/res/nxsym.txt?"+todayDate;
			calget = "http://" + ip + "/nxd/res/cal.txt?"+todayDate;
			tdget = "http://" + ip + "/nxd/ptd.aspx";
			tget  = "http://" + ip + "/nxd/tl";
			fmget = "http://" + ip + "/nxd/res/NFM.txt?"+todayDate;
			ltdget = "http://" + ip + "/xpro/data/ltd.txt?"+todayDate;
			histfile = "http://" + ip + "/nxd/res/N";
			versionget = "http://" + ip + "/xpro/version.txt?"+todayDate;
			spotpxurl = "http://" + ip + "/nxd/res/S";
			eodurl = "http://" + ip + "/nxd/res/D";	
			researchReporturl = "http://" + ip + "/Research_Reports/";
			eodreportsurl = "http://" + ip + "/eodreports/eodreports2.txt?"+todayDate;
			dget = "http://" + ip + "/nxd/" + (useDelayedData?"dds.aspx":"ds.aspx");
			cget=  "http://" + ip + "/nxd/" + (useDelayedData?"dads.aspx":"ads.aspx");
			tDataFilesDir =  "" + System.getProperty("user.home") 
			+ File.separator + "NChartsPro" + File.separator + "data" + File.separator + "IntraN" ;
			wsurl="http://" + ip + "/nxd/resnew/WSURL.txt?"+todayDate;
			lqurl="http://" + ip + "/nxdls/otd.aspx?token=";
			lqcheck="http://" + ip + "/nxdls/res/liqschedulerflag.txt?"+todayDate;
			
			filebyHD="http://" + ip + "/nxdfh/rf.aspx?cmd=";
			nxsymParam="http://" + ip + "//nxdfh/rf.aspx?cmd=NXSYM";
			ncatParam="http://" + ip + "//nxdfh/rf.aspx?cmd=NCAT";
			nxndParam="http://" + ip + "//nxdfh/rf.aspx?cmd=NXND";
			hlParam="http://" + ip + "/nxdfh/rf.aspx?cmd=HL";
			eodParam="http://" + ip + "/nxdfh/rf.aspx?cmd=EOD";
			nmapParam="http://" + ip + "/nxdfh/rf.aspx?cmd=NMAP";
			spreadurl="http://" + ip + "/nxd/res/sdh/";
			idxget = "http://" + ip + "//NXD/Res/NXDIDX.txt?"+todayDate;
			eodidx = "http://" + ip + "/NXD/Res/EODIDX.txt?"+todayDate;
			
			refurls = "http://" + ip + "/NXDFH/Res/NcdexRefUrls.txt?" + todayDate;

			// When wurl is true, a return of 1 from the web-service URL download is treated as a
			// failed login; any other return leaves loginOk true.
			if(wurl) {
				int x = WebReader.processWSURLws();
				if(x==1) {
					JOptionPane.showMessageDialog(null,"Unable to download Web Service URL.. Provide Correct IP/Domain..","EXCEPTION in login",JOptionPane.ERROR_MESSAGE);
					loginOk=false;
				}
			}
			
		}
		
		else {
			JOptionPane.showMessageDialog(null,"Enter Valid Data Server IP or Please report the problem to Example Exchange along with the log file","EXCEPTION in login",JOptionPane.ERROR_MESSAGE);
			loginOk=false;
		}
	}
	public static boolean getLoginOk() {
		return loginOk;
	}
	
	/**
	 * Returns the array itself, so a caller writing into it changes serverIps.
	 */
	public static String[] getDataServerIPs() {
		return serverIps;
	}
	/**
	 * idx must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public static String getDataServerIP(int idx) {
		return serverIps[idx];
	}
}
