package app.ralverel;

import app.AppParams;

import charts.io.DataLoader;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;

/**
 * The class responsible to load spread data(end of day) for the spread symbol provided.
 * This extends the {@linkplain DataLoader} class for the sake of re-using existing code.
 *
 */
class RalveRelDataLoader extends DataLoader {
	private static final Logger logger = LoggerFactory.getLogger(RalveRelDataLoader.class);
	/** Type of Loader(URL, FILE...) to be used for loading spread specific historical data */
	private static enum LoaderType {
		URL,
		FILE;
		
		/**
		 * Matching ignores case. A null or unknown value falls back to URL.
		 */
		public static LoaderType fromString(String s) {
			if(StringUtils.equalsIgnoreCase("file", s)) {
				return FILE;
			} else if(StringUtils.equalsIgnoreCase("url", s)) {
				return URL;
			} else {
				return getDefault();
			}
		}
		
		public static LoaderType getDefault() {
			return URL;
		}
	}
	
	/** To avoid repeated loading from the data source, the historical data points are cached in 
	 * a map keyed by the reference token of the spread
	 */
	private final Int2ObjectOpenHashMap<Collection<IRalveRelSymDataLoader.RalveRelDataPoint>> spreadRefTokenToHistoricalDataPointsMap;
	/** The spread data loader object to load data for a spread key */
	private final IRalveRelSymDataLoader ralverelDataLoader;
	
	 public RalveRelDataLoader() {
		 spreadRefTokenToHistoricalDataPointsMap = new Int2ObjectOpenHashMap<Collection<IRalveRelSymDataLoader.RalveRelDataPoint>>();

		 // The default value from AppParams.spreadurl is itself passed to fromString. Anything
		 // other than "file" selects the URL loader.
		 String sLoaderType = ConfigurationManager.getStringValue("ralverel.hist.dataloader.type", AppParams.spreadurl);
		 final LoaderType loaderType = LoaderType.fromString(sLoaderType);
		 if(loaderType == LoaderType.FILE) {
			 ralverelDataLoader = new FileBasedRalveRelSymDataLoader();
		 } else {
			 ralverelDataLoader = new UrlBasedRalveRelSymDataLoader();
		 }
	 }
    /**
     * Loads spread specific historical data for the provided symbol reference
     */
	@Override
	protected void process() {
        intraday = false;
        // The data is cleared first, so an early return leaves observers with empty data. The
        // viewer then reports that no data is available.
        d.Clear();
        d.clearAll();
        if(sym instanceof RalveRelSymbol) {
            final RalveRelSymbol spSym = RalveRelSymbol.class.cast(sym);

       	 /* If data for the symbol had been previously loaded , then use that cache, otherwise load data from the source */	
       		 final Collection<IRalveRelSymDataLoader.RalveRelDataPoint> dataPoints = spreadRefTokenToHistoricalDataPointsMap.containsKey(spSym.getSpreadReferenceToken())? spreadRefTokenToHistoricalDataPointsMap.get(spSym.getSpreadReferenceToken()) : ralverelDataLoader.loadDataForSym(spSym);

                // Null or empty results are never cached, so a later call asks the source again.
                if(dataPoints == null || dataPoints.isEmpty()) {
                	logger.error("No data points available");
                	setChanged();
                    notifyObservers();
                    return;
                } else if(!spreadRefTokenToHistoricalDataPointsMap.containsKey(spSym.getSpreadReferenceToken())) {
                	/* We store the data points for subsequent references */
                	spreadRefTokenToHistoricalDataPointsMap.put(spSym.getSpreadReferenceToken(), dataPoints);
                }

                // Row order follows the collection's iteration order.
                final IRalveRelSymDataLoader.RalveRelDataPoint[] dpArray = dataPoints.toArray(new IRalveRelSymDataLoader.RalveRelDataPoint[0]);
                final int[] datetime = new int[dpArray.length];
                final float[] open = new float[dpArray.length];
                final float[] high = new float[dpArray.length];
                final float[] low = new float[dpArray.length];
                final float[] close = new float[dpArray.length];

                for (int i = 0; i < dpArray.length; i++) {
                	datetime[i] = dpArray[i].getJulianDate();
                	open[i] = dpArray[i].getOpen();
                	high[i] = dpArray[i].getHigh();
                	low[i] = dpArray[i].getLow();
                	close[i] = dpArray[i].getClose();
                }

                // A missing or non-numeric expiry becomes Integer.MIN_VALUE.
                final int expiry = NumberUtils.toInt(SpreadSymbolsData.getSpreadExpiryByToken(spSym.getSpreadReferenceToken()), Integer.MIN_VALUE);
                // The two int arrays are zero-filled and have one entry per data point.
                d.copyAll(expiry, datetime, open, high, 
                		low, close, new int[dpArray.length], new int[dpArray.length], dpArray.length);
        }
        // Observers are notified even when sym is not a spread symbol, and they get the cleared
        // data.
        setChanged();
        notifyObservers();
	}
}
