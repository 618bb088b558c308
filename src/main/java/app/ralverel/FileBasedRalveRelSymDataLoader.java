/*
 * Loads a spread symbol's daily price history from a comma-separated text file in a configurable
 * directory. The file name comes from the symbol, and
 * RalveRelDataPoint.buildForRalveRelSymFromLine parses each line. The points collect in a TreeSet,
 * so they come back ordered by date.
 */
package app.ralverel;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.common.io.LineProcessor;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;

class FileBasedRalveRelSymDataLoader implements IRalveRelSymDataLoader {

    private static final Logger logger = LoggerFactory.getLogger(FileBasedRalveRelSymDataLoader.class);
    /**
     * The config key overrides the default, which is RalveRelData under NChartsPro in the
     * user's home directory.
     */
    private final String ralveRelHistDataFilesDir = ConfigurationManager.getStringValue("ralverel.hist.datafiles.dir",
            System.getProperty("user.home") + File.separator + "NChartsPro" + File.separator + "RalveRelData");

    @Override
    public Collection<RalveRelDataPoint> loadDataForSym(final RalveRelSymbol sym) {
        // The directory is fixed when the loader is constructed, since the field is initialised
        // once per instance.
        File readFrom = new File(ralveRelHistDataFilesDir, sym.getSpreadContractDataFileName());
        if (!readFrom.exists() || !readFrom.canRead()) {
            logger.error("The file containing spread contract data for symbol {} is not available/accessible at {}", sym,
                    readFrom.getAbsolutePath());
            // A missing or unreadable file is logged and yields an empty collection, so callers
            // simply see no points.
            return Collections.emptyList();
        }
        Collection<RalveRelDataPoint> dataPoints = null;
        try {
            dataPoints = Files.readLines(readFrom, Charsets.UTF_8, new LineProcessor<Collection<RalveRelDataPoint>>() {

                // The set orders by RalveRelDataPoint.compareTo, which compares dates only, so a
                // later line whose date is already present is not added.
                SortedSet<RalveRelDataPoint> dataPoints = new TreeSet<>();

                @Override
                public Collection<RalveRelDataPoint> getResult() {

                    return dataPoints;
                }

                @Override
                public boolean processLine(String line) throws IOException {
                    RalveRelDataPoint point = RalveRelDataPoint.buildForRalveRelSymFromLine(sym, line);
                    // Lines that are blank, malformed or not five fields long come back as null
                    // and are skipped.
                    if (point != null) {
                        dataPoints.add(point);
                    }
                    // Returning true keeps reading to the end of the file.
                    return true;
                }
            });
        } catch (IOException e) {
            logger.error("Unable to initialize data points." + "Historical spread symbols data will be inconsistent", e);
        }
        return dataPoints;
    }

}
