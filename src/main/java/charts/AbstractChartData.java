package charts;

import charts.data.DB;

import pelnotor.ISymbol;

import java.util.Observable;

/**
 * All chart data class
 * 
 *
 */
public abstract class AbstractChartData extends Observable {
    /**
     * Creates a new instance of AbstractChartData
     * @return a AbstractChartData instance
     */
    public abstract AbstractChartData mk();

    /**
     * Reset
     */
    public abstract void reset();

    /**
     * Load data from db
     * @param sym symbol
     * @param db DB
     * @param intraday for intraday
     * @param aggregatePeriod aggregated period
     */
    public abstract void load(ISymbol sym, DB db, boolean intraday, int aggregatePeriod);
    
    /**
     * Gets DB
     * @return DB
     */
    public abstract DB getDB();
}
