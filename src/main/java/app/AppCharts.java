/*
 * Answers the chart component's callbacks. A text command goes to the current chart data URL as a
 * cmd query and comes back as the response lines, and the trade date comes from PostData.
 */
package app;

import pelnotor.IChartCallback;

import data.PostData;

import io.WebReader;

import java.io.IOException;
import java.util.Collection;

class AppCharts implements IChartCallback {

	@Override
	public String[] readStrings(String command) throws IOException {
		// For command "X" the request is cget followed by "?cmd=X", so it follows whatever host
		// cget points at when called.
		Collection<String> dataStrings = WebReader
				.readUrlAndGetReponseContentLinesFromUrl(
						String.format("%s?%s=%s", AppParams.cget, "cmd", command));
		return dataStrings.toArray(new String[0]);
	}

	@Override
	public int getTradeDate() {
		return PostData.getDate();
	}

}
