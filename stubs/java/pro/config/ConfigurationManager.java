/*
 * Stand-in for the maker's settings library (pro.config), which is not in this repository.
 * A small working replacement: each getter returns the Java system property of that key
 * (-Dkey=value), parsed, or the caller's default when the key is absent or does not parse.
 */
package pro.config;

public final class ConfigurationManager {

	private ConfigurationManager() {
	}

	public static String getStringValue(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public static int getIntValue(String key, int defaultValue) {
		try {
			return Integer.parseInt(System.getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float getFloatValue(String key, float defaultValue) {
		try {
			return Float.parseFloat(System.getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean getBooleanValue(String key, boolean defaultValue) {
		String v = System.getProperty(key);
		return v == null ? defaultValue : Boolean.parseBoolean(v.trim());
	}
}
