/*
 * Loads one token's per-day tick data, from a local cache file or else a web URL, and rolls it
 * into one-minute open/high/low/close/volume bars over a date range.
 * loadAndAggregateDataForDateRange drives the flow: readNet decodes each missing day into
 * aggregatedDataSetPerDate, then aggregate flattens the days between currentStartDate and
 * currentEndDate into parallel arrays. The getters and copyAll read those arrays, which stay null
 * until the first aggregation. Days fetched from the network are written to the cache directory by
 * a shared single-thread executor.
 */
package cachedata;

import app.AppParams;
import app.CTime;

import charts.data.DB;

import com.google.common.base.Joiner;
import com.google.common.io.Files;
import com.google.common.primitives.Ints;

import io.WebReader;

import it.unimi.dsi.fastutil.floats.FloatArrayList;
import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.Indices;
import symbols.SymbolsInventory;

public class TData {

    private int token;
    private boolean isIndex;
    
    /**
     * Maps a yyyyMMdd date to that day's bars, keyed by minute number (tick time in seconds
     * divided by 60). The outer tree map keeps dates ascending, so aggregate emits bars in time
     * order.
     */
    private Int2ObjectRBTreeMap<Int2ObjectRBTreeMap<AggregatedDataByMinute>>
            aggregatedDataSetPerDate = new Int2ObjectRBTreeMap<>();
    
    /**
     * These start at MAX and MIN so that no real range matches them, which makes the first load
     * always aggregate.
     */
    private int currentStartDate = Integer.MAX_VALUE;
    private int currentEndDate = Integer.MIN_VALUE;
    
    private static final Logger logger = LoggerFactory.getLogger(TData.class);

    private static final File tdataFilesDir;
    /**
     * A single thread writes cache files one at a time, away from the caller, for every TData
     * instance.
     */
    private static final Executor tdataFileWriter = Executors.newSingleThreadExecutor();

    TData(int token, boolean isIndex) {
        this.token = token;
        this.isIndex = isIndex;
    }
    
    /**
     * A date whose map exists but holds no minutes counts as having no ticks.
     */
    private boolean hasTicksForDate(int date) {
        return aggregatedDataSetPerDate.containsKey(date) && 
                !aggregatedDataSetPerDate.get(date).isEmpty();
    }
    
    /**
     * Negative dates report true, so callers skip loading; otherwise true only for exactly the
     * range last aggregated with both end days non-empty, and days in between are not checked.
     */
    boolean hasTicksForDateRange(int startDate, int endDate) {
        if(startDate < 0 || endDate < 0)
            return true;
        
        if(startDate != currentStartDate) {
            return false;
        }
        if(endDate != currentEndDate) {
            return false;
        }
        
        return hasTicksForDate(startDate) && hasTicksForDate(endDate);
    }
    
    /**
     * Synchronized so concurrent callers do not decode into the shared map or swap the output
     * arrays at the same time. Integers in the range that are not real dates are skipped inside
     * readNet.
     */
    synchronized void loadAndAggregateDataForDateRange(int startDate, int endDate) {
        if(startDate < 0 || endDate < 0 || startDate > endDate) return; 
        for(int i = startDate; i <= endDate; i++) {
            if(!hasTicksForDate(i))
                readNet(i);
        }
        
        // Re-aggregation happens only when the range changes, so repeated calls for the same range
        // are cheap.
        boolean needToAggregate = currentStartDate != startDate || currentEndDate != endDate;
        if(needToAggregate) {
            currentStartDate = startDate;
            currentEndDate = endDate;
            aggregate();
        }
    }
    
    private File getTDataFile(int date) {
        return new File(tdataFilesDir, String.format("%d-%d.txt", token, date));
    }
    
    /**
     * The URL is AppParams.tget, the date and a file name joined by slashes; indices use their
     * short name from Indices, other tokens their number.
     */
    private byte[] getDataFromUrl(int date) {
        byte[] bytes;
        String fileName;
        if(isIndex) {
            fileName = Indices.getShortName(token) + ".txt";
        } else {
            fileName = token + ".txt";
        }
        String url = Joiner.on('/').join(AppParams.tget, date, fileName);
        bytes = WebReader.readUrlAndGetResponseBytes(url, "");
        return bytes;
    }
    
    /**
     * The finally block falls back to the network when the file read failed or gave no bytes, so
     * an empty cache file is refetched.
     */
    private byte[] getDataFromFile(File dataFile, int date) {
        byte[] bytes = ArrayUtils.EMPTY_BYTE_ARRAY;
        try {
            bytes = Files.toByteArray(dataFile);
        } catch(Exception ex) {
            logger.warn(ex.getMessage(), ex);
        } finally {
            if(ArrayUtils.isEmpty(bytes)) {
                bytes = getDataFromUrl(date);
            }
        }
        return bytes;
    }
    
    private void readNet(int date) {
        // A date already in the map is not read again, even when it decoded to no minutes.
        if(aggregatedDataSetPerDate.containsKey(date)) return;
        if(!CTime.isValidDate(date)) return;
        File dataFile = getTDataFile(date);
        boolean isLocalFileAvailable = dataFile != null && 
                dataFile.exists() && dataFile.isFile() && dataFile.canRead();
        
        byte[] bytes  = isLocalFileAvailable ?
                getDataFromFile(dataFile, date) :
                getDataFromUrl(date);
        
        // Only data fetched from the network is cached; if the write fails the partial file is
        // deleted so the next read goes to the URL.
        if(!isLocalFileAvailable) {
            // Save the data files in background task of its own
            tdataFileWriter.execute(() -> {
                try {
                    Files.write(bytes, dataFile);
                } catch (IOException e) {
                    logger.warn(e.getMessage(), e);
                    dataFile.delete();
                }
            });
        }
        
        // This overrides the constructor's flag, so the price scale below follows
        // SymbolsInventory.
        if(SymbolsInventory.isIndices(token))
            isIndex = true;
        else
            isIndex = false;
        
        Int2ObjectRBTreeMap<AggregatedDataByMinute> aggregatedDataSet = 
                new Int2ObjectRBTreeMap<>();
        // Seconds from julianBase to midnight of this date, used as the base of each tick time.
        int tdate = jdate(date);
        int lastQty = 0;
        // Each record is 10 bytes: a 2-byte offset in seconds from 06:00, a 4-byte scaled price
        // and a 4-byte running total quantity. A trailing partial record is ignored.
        for (int i = 0; i + 10 <= bytes.length; i += 10) {
            // 2 bytes - seconds from 06:00 of that date
            int time = decode2(bytes, i) + 6 * 60 * 60 + tdate;
            // Ticks in the same minute share a key: offsets 300 and 359 give 06:05:00 and 06:05:59
            // past the day base, both dividing to the same minute.
            int aggtime = time / 60; // aggregated one minute intervals
            // Prices are stored as integers: 12345 gives 123.45 for a stock and 1.2345 for an
            // index.
            float price = decode4(bytes, i + 2) / (isIndex ? 10000F : 100F);
            int totalqty = decode4(bytes, i + 6);
            // Quantity is the running total's increase since the previous tick: totals 100 then
            // 150 give 100 then 50.
            int qty = totalqty - lastQty;
            lastQty = totalqty;
            
            AggregatedDataByMinute dataByMin = null;
            if(aggregatedDataSet.containsKey(aggtime)) {
                dataByMin = aggregatedDataSet.get(aggtime);
            } else {
                // The bar keeps the time of its first tick, not the start of the minute.
                dataByMin = new AggregatedDataByMinute(time);
                aggregatedDataSet.put(aggtime, dataByMin);
            }
            // Each tick is a single price, so it is passed as open, high, low and close at once.
            dataByMin.update(price, price, price, price, qty);
        }
        aggregatedDataSetPerDate.put(date, aggregatedDataSet);
    }

    /**
     * Big-endian unsigned 16-bit read: bytes 0x01, 0x2C give (1 << 8) + 44 = 300.
     */
    private int decode2(byte[] bytes, int pos) {
        int value = bytes[pos++] & 0xFF;
        value <<= 8;
        value += bytes[pos++] & 0xFF;
        return value;
    }

    /**
     * Big-endian 32-bit read, the same way over four bytes; a set top bit yields a negative int.
     */
    private int decode4(byte[] bytes, int pos) {
        int value = bytes[pos++] & 0xFF;
        value <<= 8;
        value += bytes[pos++] & 0xFF;
        value <<= 8;
        value += bytes[pos++] & 0xFF;
        value <<= 8;
        value += bytes[pos++] & 0xFF;
        return value;
    }
    
    private int[] datetime = null;
    private float[] open = null;
    private float[] high = null;
    private float[] low = null;
    private float[] close = null;
    private int[] volume = null;

    private int[] oi = null;

    static {
        File f = new File(AppParams.tDataFilesDir);
        tdataFilesDir = f;
        // A failure here is only logged, so the class still loads and later cache reads fall back
        // to the network.
        try {
            logger.info("Before IntraN folder creation");
            if(! tdataFilesDir.exists()) {
                tdataFilesDir.mkdirs();
                logger.info("After IntraN folder creation");
            }
        } catch (Exception ex) {
            logger.error(
                    "Unable to create data directory for intra day data. "
                    + "Intraday cached data will not be available");
            logger.error(ex.getMessage(), ex);
        }
        
        // Assigned here because the field is declared further down; jday subtracts it from every
        // Julian day number.
        julianBase = 2444240;
    }

    private void aggregate() {
        IntArrayList dtlist = new IntArrayList();
        FloatArrayList openlist = new FloatArrayList();
        FloatArrayList highlist = new FloatArrayList();
        FloatArrayList lowlist = new FloatArrayList();
        FloatArrayList closelist = new FloatArrayList();
        IntArrayList volumelist = new IntArrayList();

        Int2ObjectRBTreeMap<Int2ObjectRBTreeMap<AggregatedDataByMinute>> subset = new Int2ObjectRBTreeMap<>();
        // Only dates that were loaded are copied; the tree map keeps them ascending for the
        // flattening below.
        for (int i = currentStartDate; i <= currentEndDate; i++) {
            if (aggregatedDataSetPerDate.containsKey(i)) {
                subset.put(i, aggregatedDataSetPerDate.get(i));
            }
        }
        for (Int2ObjectRBTreeMap<AggregatedDataByMinute> entryForDate : subset.values()) {
            for (AggregatedDataByMinute value : entryForDate.values()) {
                dtlist.add(value.datetime);
                openlist.add(value.open);
                highlist.add(value.high);
                lowlist.add(value.low);
                closelist.add(value.close);
                // A drop in the running total makes a minute's volume negative; it is reported as
                // 0.
                if (value.volume < 0) {
                    volumelist.add(0);
                } else {
                    volumelist.add(value.volume);
                }
            }
        }    
        
        datetime = dtlist.toIntArray();
        open = openlist.toFloatArray();
        high = highlist.toFloatArray();
        low = lowlist.toFloatArray();
        close = closelist.toFloatArray();
        volume = volumelist.toIntArray();
        
        // Open interest is not in the tick data, so a zeroed array of matching length is supplied.
        oi = new int[getCount()];
        Arrays.fill(oi, 0);
    }

    public int[] getDatetime() {
        return datetime;
    }

    public float[] getOpen() {
        return open;
    }

    public float[] getHigh() {
        return high;
    }

    public float[] getLow() {
        return low;
    }

    public float[] getClose() {
        return close;
    }

    public int[] getVolume() {
        return volume;
    }

    public int[] getOi() {
        return oi;
    }

    public int getCount() {
        // ArrayUtils.getLength returns 0 for a null array, so this is 0 before any aggregation.
        return ArrayUtils.getLength(datetime);
    }
    
    private class AggregatedDataByMinute 
            implements Comparable<AggregatedDataByMinute> {
        private final int datetime;
        private int volume = 0;
        private float open = Float.NaN;
        private float high = Float.MIN_VALUE;
        private float low = Float.MAX_VALUE;
        private float close = 0;

        public AggregatedDataByMinute(int datetime) {
            this.datetime = datetime;
        }
        
        @Override
        public int compareTo(AggregatedDataByMinute o) {
            // Bars order by the time of their first tick.
            return Ints.compare(datetime, o.datetime);
        }
        
        public void update(float open, float high, float low, float close, int volume) {
            // Open keeps its first value, high and low keep the extremes, close takes the latest
            // call's argument, and volume accumulates.
            if(Float.isNaN(this.open)) {
                this.open = open;
            }
            this.high = Math.max(this.high, high);
            this.low = Math.min(this.low, low);
            this.close = close;

            this.volume += volume;
        }        
    }
    
    // Julian day number of the given Gregorian date
    private static int jd (int y, int m , int d) {
        int m1 = (m-14)/12;
        int y1 = y+4800;
        return 1461*(y1+m1)/4+367*(m-2-12*m1)/12-3*((y1+m1+100)/100)/4 + d - 32075;
    }
    
    private static int julianBase;

    private static int jday(int y, int m, int d) {
        return jd(y, m, d) - julianBase;
    }
    
    /**
     * Splits yyyyMMdd by repeated % 100 and / 100 into day, month and year, then turns the day
     * offset from julianBase into seconds.
     */
    private static int jdate(int date_yyyyMMdd) {
        int d = date_yyyyMMdd % 100;    date_yyyyMMdd /= 100;
        int m = date_yyyyMMdd % 100;    date_yyyyMMdd /= 100;
        int y = date_yyyyMMdd;
        int j = jday(y,m,d);
        return j * 24 * 60 * 60;
    }

    public void copyAll(int exp, DB db) {
        // Passes the seven parallel arrays and their shared length to DB.
        db.copyAll(exp, datetime, open, high, low, close, volume, oi, getCount());
    }
}
