/*
 * Loads the history of one spread symbol from a URL made of the configured base and the symbol's
 * leg file name, with one data point per parsable line.
 */
package app.ralverel;

import app.AppParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UrlBasedRalveRelSymDataLoader implements IRalveRelSymDataLoader {
	
	private static final Logger logger = LoggerFactory.getLogger(UrlBasedRalveRelSymDataLoader.class);
	
	private final String baseHistRalveRelSymDataUrl = AppParams.spreadurl;
	
	public UrlBasedRalveRelSymDataLoader() {
	}

	@Override
	public Collection<RalveRelDataPoint> loadDataForSym(RalveRelSymbol sym) {
		String sUrlToRead = baseHistRalveRelSymDataUrl + sym.getSpreadContractDataFileName();
		
		BufferedReader buff = null;
		try {
			final URL symDataUrl = new URL(sUrlToRead);
			buff = new BufferedReader(new InputStreamReader(symDataUrl.openStream()));
			
			// The TreeSet keeps points in their natural order and drops any that compare equal;
			// lines for which the builder returns null are skipped.
			SortedSet<RalveRelDataPoint> dataPoints = new TreeSet<>();
			for(String line = null; (line = buff.readLine()) != null;) {
				RalveRelDataPoint point = RalveRelDataPoint.buildForRalveRelSymFromLine(sym, line);
				if(point != null) {
					dataPoints.add(point);
				}
			}
			
			return dataPoints;
			
		} catch(MalformedURLException e) {
			logger.error("Malformed url", e);
		} catch(IOException e) {
			logger.error("Unable to access url " + sUrlToRead, e);
		} finally {
			if(buff != null) {
				try {
					buff.close();
				} catch(IOException e) {
					// Swallow
				}
			}
		}
		
		// Reached only after a malformed URL or a read failure, both of which are logged; callers
		// get an empty collection, never null.
		return Collections.emptyList();
	}

}
