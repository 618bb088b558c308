/*
 * Looks up a text description for a chart period code in a fixed immutable map. Unknown codes give
 * an empty string, and a blank period is reported as unavailable without a lookup.
 */
package app.excel;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ExcelDataExportPeriodLevels {
    /**
     * All three codes map to the same description text.
     */
    private static final Map<String, String> availablePeriods = ImmutableMap.of("1 Min", "15 minutes and above data", "5 Mins", "15 minutes and above data", "10 Mins", "15 minutes and above data");

    public ExcelDataExportPeriodLevels() {
    }

    public static final String getChartPeriodDescription(String code) {
        return availablePeriods.containsKey(code) ? availablePeriods.get(code) : "";
    }

    public static final boolean isPeriodsAvailable(String period) {
        if (StringUtils.isBlank(period)) {
            return false;
        } else {
            return availablePeriods.containsKey(period);
        }
    }
}
