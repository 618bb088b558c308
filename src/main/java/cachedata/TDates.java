/*
 * Keeps the known trade dates newest first and caches one TData per token, for ordinary tokens and
 * indices in separate maps. initializeDatesFromCollection or setTradeDate set currentDate and
 * previousDate; setTradeDate also empties both caches. The loadAndGet methods fetch or create the
 * TData, work out a start date from how many extra trade dates are asked for, and load only when
 * that TData does not already hold the exact range ending at previousDate.
 */
package cachedata;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.primitives.Ints;

import data.IDXChart;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntAVLTreeSet;
import it.unimi.dsi.fastutil.ints.IntSortedSet;

import java.util.Collection;
import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class TDates {
    
    private static final Int2ObjectMap<TData> idataMap = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<>());
    private static final Int2ObjectMap<TData> tdataMap = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<>());
    
    private static int currentDate = Integer.MIN_VALUE;
    private static int previousDate = Integer.MIN_VALUE;
    
    /**
     * The reversed comparator keeps dates descending, so position 0 is the newest and position 1
     * the one before it.
     */
    private static IntSortedSet tradeDates = new IntAVLTreeSet(new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o2.compareTo(o1);
        }
    });
    
    /**
     * Clearing both maps makes every token build a fresh TData for the new previous date.
     */
    public static void setTradeDate(int day) {
        if(day == currentDate) return;
        previousDate = currentDate;
        currentDate = day;
        tdataMap.clear();
	idataMap.clear();
    }

    private static TData getTokenData(int token) {
        synchronized (tdataMap) {
        TData tokenData = tdataMap.get(token);
        if(tokenData == null) {
            tokenData = new TData(token, false);
            tdataMap.put(token, tokenData);
        }
        return tokenData;
        }
    }
    /**
     * If the lookup throws, a token from IDXChart is used instead and the new TData is not cached.
     */
    private static TData getIndexData(int token) {
        try{
            synchronized (idataMap) {
            TData idxData = idataMap.get(token);

            if(idxData == null) {
                idxData = new TData(token, true);
                idataMap.put(token, idxData);
            }
            return idxData;
            }
        }
        catch(Exception exp){
            token = IDXChart.getToken();
            return new TData(token, true);
        }
    }

    public static TData loadAndGetTokenData(int token) {
        return loadAndGetTokenData(token, 0);
    }

    public static TData loadAndGetTokenDataIdx(int token) {
        return loadAndGetIndexData(token, 0);
    }

    public static TData loadAndGetTokenData(int token, int numExtraTradedDates) {
        TData td = getTokenData(token);
        loadAndggregateTradesData(td, numExtraTradedDates);
        return td;
    }

    public static TData loadAndGetIndexData(int token, int numExtraTradedDates) {
        TData td = getIndexData(token);
        loadAndggregateTradesDataIdx(td, numExtraTradedDates);
        return td;
    }

    private static void loadAndggregateTradesDataIdx(TData td, int numExtraTradedDates){
        // Data always ends at previousDate, the trade date before the current one.
        int endDate = previousDate;
        int startDate = previousDate;
        
        // With dates newest first D0, D1, D2, D3, previousDate D1 and 2 extra dates, position 2
        // gives D2 and the start is min(D1, D2) = D2. An empty set asks for position -1, which
        // throws and leaves the start at previousDate.
        try {
            startDate = Ints.min(endDate, 
                                 Iterables.get(tradeDates, Ints.min(numExtraTradedDates, tradeDates.size() - 1)));
        } catch(Exception ex) {
            startDate = previousDate;
        }

        // If previousDate is still Integer.MIN_VALUE the range is negative, this check returns
        // true and nothing is loaded.
        if(!td.hasTicksForDateRange(startDate, endDate)) {
            td.loadAndAggregateDataForDateRange(startDate, endDate);
        }
    }

    private static void loadAndggregateTradesData(TData td, int numExtraTradedDates) {
        int endDate = previousDate;
        int startDate = previousDate;
        
        // Same start-date rule as the index variant: the requested count is capped at the last
        // position, and any failure falls back to previousDate.
        try {
            startDate = Ints.min(endDate, 
                                 Iterables.get(tradeDates, 
                                               Ints.min(numExtraTradedDates, 
                                                        tradeDates.size() - 1)));
        } catch(Exception ex) {
            startDate = previousDate;
        }

        if(!td.hasTicksForDateRange(startDate, endDate)) {
           td.loadAndAggregateDataForDateRange(startDate, endDate);
        }
    }


    /**
     * Each string is trimmed and parsed, with unparsable values becoming -1 and only positive
     * numbers kept. Dates are added to the existing set, not replacing it, and then current and
     * previous are reset to the two newest.
     */
    public static void initializeDatesFromCollection(final Collection<String> dates) {
        tradeDates.addAll(
            FluentIterable.from(dates).transform(
                new Function<String, Integer>() {
                    @Override
                    public Integer apply(String date) {
                        return NumberUtils.toInt(StringUtils.trim(date), -1);
                    }
                }
            ).filter(new Predicate<Integer>() {
                        @Override
                        public boolean apply(Integer date) {
                            return date != null && date > 0;
                        }
                    }
                ).toSet()
            );
        currentDate = !tradeDates.isEmpty() ? tradeDates.firstInt() : Integer.MIN_VALUE;
        previousDate = tradeDates.size() > 1 ? Iterables.get(tradeDates, 1) : Integer.MIN_VALUE;
    }

    public static final int getNumDatesAvailable() {
        return tradeDates.size();
    }
}
