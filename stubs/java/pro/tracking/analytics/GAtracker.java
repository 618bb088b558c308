/*
 * Plain stand-in for the analytics service (pro.tracking.analytics), which is not in this
 * repository: it logs the feature used and sends nothing anywhere.
 */
package pro.tracking.analytics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GAtracker {

	private static final Logger log = LoggerFactory.getLogger(GAtracker.class);

	private GAtracker() {
	}

	public static void postgoogleanalytics(TrackerFeature feature) {
		log.info("feature used: {}", feature);
	}
}
