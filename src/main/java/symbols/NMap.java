/*
 * Holds a static map filled by put from tab-separated key/value lines, which skips short or blank
 * lines. lookUp returns the mapped value, or the input itself when the key is unmapped.
 */
package symbols;

import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NMap {

	private static final Map<String, String> nmap = Maps.newHashMap();

	public static void init() {
	}

	public static void put(String m) {
		String[] sa = m.split("\t");

		if (sa.length < 2) {
			return;
		}
		if (StringUtils.isBlank(sa[0])) {
			return;
		}
		if (StringUtils.isBlank(sa[1])) {
			return;
		}

		nmap.put(sa[0], sa[1]);
	}

	public static String lookUp(String s) {

		return nmap.containsKey(s) ? nmap.get(s) : s;
	}
}
