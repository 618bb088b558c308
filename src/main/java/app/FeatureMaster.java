/*
 * Holds feature entitlements read from a tab-separated control file, Base64-decoded unless
 * ReadSymbols.safemode is 1. F lines map a feature name to the lowest entitlement id that unlocks
 * it. U lines set the chart-year count when their level does not exceed the user's entitlement id.
 * acceptfeature checks a feature against User.getEntitlementid and shows a dialog on refusal, and
 * switchToSafeMode loads a built-in table through the same parser.
 */
package app;

import com.google.common.collect.ImmutableList;
import com.google.common.io.CharStreams;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Base64;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeatureMaster {
	private static final Logger logger = LoggerFactory.getLogger(FeatureMaster.class);
	/**
	 * Entries are added or overwritten and never removed, so repeated loads merge.
	 */
	private static final Object2IntOpenHashMap<Feature> features = new Object2IntOpenHashMap<>();
	/**
	 * Stays 0 until a matching U line is read.
	 */
	private static int NO_CHARTYRS = 0;

	static void updatedata(String s) {
		try {
			String data;
			
			if(ReadSymbols.safemode == 1) {
				data = s;
			} else {
				data = decode(s);
			}
			
			if(StringUtils.isBlank(data)) {
				JOptionPane.showMessageDialog(null, "Control file is missing. Please report the problem to ExampleSoft");
				return;
			}
			ImmutableList<String> lines = CharStreams.asCharSource(data).readLines();
			for(String line : lines) {
				// StringUtils.split drops empty tokens, so an empty line gives an empty array and
				// is skipped; "F\tAlerts\t5" gives three fields.
				String[] fmdata = StringUtils.split(line, '\t');
				
				if(fmdata == null || fmdata.length < 1) {
					continue;
				}
				
				char id = fmdata[0].charAt(0);
				
				//F  Alerts  5
				if(id == 'F') {
					String key = fmdata[1].trim();
					// Names beginning with "/" are treated as commented out.
					if(key.startsWith("/")) {
						continue;
					}
					Feature f = Feature.fromStringCode(key);
					if(f != null) {
						int enl = Integer.parseInt(fmdata[2].trim());
						features.put(f, enl);
					}
				} else if(id == 'U') {
					int key = Integer.parseInt(fmdata[1].trim());
					// Each later matching U line overrides the earlier one.
					if(key <= User.getEntitlementid()) {
						NO_CHARTYRS = Integer.parseInt(fmdata[2].trim());
					}
				}
			}
		} catch (Exception e) {
			// A parse error ends the load at that line and is only logged; entries already read
			// stay.
			logger.error("Unable to update update feature master file", e);
		}
	}

	/**
	 * Refused for null, a feature absent from the table, or one needing a higher id; Alerts at 5
	 * passes for entitlement 5 or above.
	 */
	public static boolean acceptfeature(Feature feature) {
		if (feature != null && features.containsKey(feature) && features.getInt(feature) <= User.getEntitlementid()) {
			return true;
		}
		JOptionPane.showMessageDialog(null, "This feature is available on full version. Subscribe now!");
		return false;
	}
	
	private static String decode(String s) {
		 // Decoded bytes become text in the platform default charset.
		 return new String(Base64.getDecoder().decode(s));
	}
	
	/**
	 * Fallback table putting the chart features, View Quote and Alerts at entitlement 5, with U
	 * lines giving 2 chart years from level 5.
	 */
	private static String safefeature() {
		StringBuilder sb = new StringBuilder();
		sb.append("FM");
		sb.append("\r\n");
		sb.append("F\tContinuous Chart\t5");
		sb.append("\r\n");
		sb.append("F\tContract Chart\t5");
		sb.append("\r\n");
		sb.append("F\tSeasonal Chart\t5");
		sb.append("\r\n");
		sb.append("F\tSpread Chart\t5");
		sb.append("\r\n");
		sb.append("F\tView Quote\t5");
		sb.append("\r\n");
		sb.append("U\t5\t2");
		sb.append("\r\n");
		sb.append("F\tAlerts\t5");
		sb.append("\r\n");
		sb.append("U\t5\t2");
		
		return sb.toString();
	}
	public static int TotalChartYrs() {
		return NO_CHARTYRS;
	}
	
	static void switchToSafeMode() {
		updatedata(safefeature());
	}

}
