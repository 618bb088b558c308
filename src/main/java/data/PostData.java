/*
 * Decodes the binary feed returned by the data server and hands each record to the static stores
 * (Symbol, Index, STS, MBP, spread lists), then raises UI change notifications. PostAll walks the
 * buffer with the static cursor p, which every decode helper reads and advances, so fields must be
 * consumed in exactly the order they were encoded. Each record is one opcode byte followed by
 * variable-length numbers. A date record for a later day triggers a rollover that resets all
 * stores and caches. mkReq builds the next poll request from the counters carried in '#' records
 * plus the STS and MBP token lists.
 */
package data;

import app.App;
import app.CTime;
import app.Categories;
import app.ralverel.SpreadSymbolsData;

import cachedata.HCache;
import cachedata.ICache;
import cachedata.SCache;
import cachedata.TDates;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.Indices;

public class PostData {
    /**
     * p is the read position in the current buffer; token holds the last decoded token, which
     * doMBP reuses.
     */
    private static int p, ninx, iseq, nsym, vseq, tseq, pseq, token, price;
    private static String s;
    
    private static volatile boolean hasPostedDataOnce = false;    
    private static final Collection<IPostDataListener> postdataListeners = new CopyOnWriteArraySet<>();
    /**
     * One thread, so listener deliveries for successive buffers run in submission order, off the
     * caller's thread.
     */
    private static final ExecutorService listenerPosterService = Executors.newSingleThreadExecutor();
            
    private static int delta, gamma, vega, theta, gseq, rho, theprc;

    private static final Logger logger = LoggerFactory.getLogger(PostData.class);
    
    public static void addPostDataListener(IPostDataListener listener) {
        postdataListeners.add(listener);
    }

    /**
     * parallelStream lets the listeners for one buffer run concurrently and in no fixed order.
     */
    private static void informListeners(byte[] d, final int max) {
        listenerPosterService.execute(() ->  {       
            postdataListeners.parallelStream().forEach((listener) -> {           
                listener.onDataPost(d, max);
            });           
        });    
    }
    
    static void PostAll(byte[] d, int max, boolean uiUpdate) {
        // Listeners get their own copy, since they run later on the executor thread; the length
        // passed is clamped to the array's real length.
        byte[] dataForListeners = ArrayUtils.clone(d); 
        informListeners(dataForListeners, Math.min(max, ArrayUtils.getLength(d)));
        
        boolean tsDone = false, ichartDone = false, trades=false, scanDone = false;
        char op;

        // The cursor is static, so every pass starts by rewinding it.
        p = 0;
        while (p < max) {
            op = (char) d[p++];

            switch (op) {
            // Only tokens that Indices recognises update an index; others are only logged.
            case 'i' -> {
                token = decodeQty(d, max);
                price = decodePrice(d, max);
                if (Indices.isIndex(token))
                    Index.Update(op, token, price);
                else
                    logger.info("Index OHLC Postdata() - Invalid token " + token + " - " + op + ", - " + price);
            }                    
            case 'h', 'o', 'c', 'l' -> {
                token = decodeQty(d, max);
                price = decodePrice(d, max);                   
                if (Indices.isIndex(token))
                    Index.Update(op, token, price);
                else
                    logger.info("Index OHLC Postdata() - Invalid token " + token + " - " + op + ", - " + price);
            }
            // Reference values also mark the scanner for a refresh once decoding ends.
            case 's' -> {
                token = decodeQty(d, max);
                price = decodePrice(d, max);
                Symbol.UpdateRef(op, token, price);
                scanDone = true;
            }
            case 'O', 'H', 'L', 'N', 'C', 'W' -> {
                token = decodeQty(d, max);
                price = decodePrice(d, max);
                Symbol.UpdateRef(op, token, price);
                scanDone = true;
            }                       
                // Field order is token, two-byte time, price, quantity, then the last number,
                // which goes to Symbol as tv.
                case 'T' -> {
                token = decodeQty(d, max);
                int t = decode2(d, max);
                int pr = decodePrice(d, max);
                int q = decodeQty(d, max);
                int tv = decodeQty(d, max);
                Symbol.UpdateTrades(token, t, pr, q, tv);

                App.fireOptionPayOff(token, pr);

                trades = true;
            }
            case 't' -> {
                token = decodeQty(d, max);
                int t = decode2(d, max);
                int pr = decodePrice(d, max);
                int q = decodeQty(d, max);
                int tv = decodeQty(d, max);
                STS.UpdateTrades(token, t, pr, q, tv);

                tsDone = true;
            }
            // The price field carries a category here; a spread entry is built only when the user
            // is entitled to it and the token is at least 900000.
            case 'r', 'R' -> {
                token = decodeQty(d, max);                            
                price = decodePrice(d, max);
                if( Categories.isLoggedOnUserEntitledToToken( price ) && token >= 900000 )  {
                    SpreadSymbolsData.mkSpreadList( op, token, price ); 
                }
            }
            case 'd' -> doDateTime(d, max);
            // Stores totals and resets MBP's row counter, so the 'p' records after it fill rows
            // from 0.
            case 'P' -> {
                token = decodeQty(d, max);
                int bt = decodeQty(d, max);
                int at = decodeQty(d, max);

                MBP.UpdateMBP1(token, bt, at);
            }
            // A 'p' record has no token of its own; it uses the one left by the preceding record.
            case 'p' -> doMBP(d, max);
            case 'B' -> {
                token = decodeQty(d, max);
                int bp = decodePrice(d, max);
                int bq = decodeQty(d, max);
                int ap = decodePrice(d, max);
                int aq = decodeQty(d, max);

                Symbol.UpdateBest(token, bp, bq, ap, aq);
            }
            case 'I' -> doIndexName(d, max);
            case '#' -> doDStats(d, max);
            // All six values must be read to keep the cursor aligned, even though only four go to
            // Symbol.
            case 'G' -> {
                token = decodeQty(d, max);
                delta = decodePrice(d, max);
                gamma = decodePrice(d, max);
                vega = decodePrice(d, max);
                theta = decodePrice(d, max);
                rho = decodePrice(d, max);
                theprc = decodePrice(d, max);
                Symbol.UpdateGreeks(token, delta, gamma, vega, theta);
            }
            // Decoded only to step past the record.
            case 'M' -> {
                decodeQty(d, max);
                decodePrice(d, max);
            }                   
            // An unknown opcode's length cannot be known, so the rest of the buffer is dropped.
            default -> p = max;
        }
    }
    // Top lists are recomputed even on the snapshot path, where uiUpdate is false.
    if(trades) {
        Symbol.computeTops();
       App.TopStockChanged();
       Symbol.computeTopsOpt();
    }
    
    // The snapshot path stops here, so no UI change notifications are sent.
    if (!uiUpdate) {
        return;
    }      

    App.IndexChanged();
    App.SymbolChanged();
    
    if(tsDone)
        STS.fire();

    if(ichartDone)
        IDXChart.fireChanges();

    if(scanDone) 
        App.ScannerChanged();
    
    if(!hasPostedDataOnce) {
        hasPostedDataOnce = true;
    }
 
    }

    public static void doMBP(byte[] d, int max) {
        int bp = decodePrice(d, max);
        int bq = decodeQty(d, max);
        int bo = decodeQty(d, max);
        int ap = decodePrice(d, max);
        int aq = decodeQty(d, max);
        int ao = decodeQty(d, max);

        MBP.UpdateMBP2(token, bp, bq, bo, ap, aq, ao);
    }

    private static String iname = "";
    private static int ldate;

    /**
     * The token comes from two raw bytes passed through XCoder; the name runs to a newline (10) or
     * the end of data. iname is stored before the check, so a rejected token still counts as a
     * received name in mkReq. Only tokens 1 and 2 are applied; reading past the array is caught
     * and logged.
     */
    private static void doIndexName(byte[] d, int max) {
        try {
            String s = "";
            s = s + (char) d[p++];
            s = s + (char) d[p++];
            token = XCoder.decode(s);

            String n = "";

            while (p < max) {
                char c = (char) d[p++];

                if (c == 10)
                    break;

                n = n + c;
            }

            iname = n;
            if (token != 1 && token != 2) {
                logger.info("Post Data - Index Name - Invalid token - Packet I " + token);
                return;
            }           

            Index.SetName(token, n);
        } catch (Exception exp) {
            logger.info("ERROR - Post Data - Index Name - Invalid token - Packet I " + token);
        }
    }

    public static int getDate() {
        return ldate;
    }
    
    /**
     * dt is rounded down to a whole day: dt 90061 gives ld 86400. The first date sets the base
     * day; a later day rolls over and returns before the display update; the same or an earlier
     * day only updates the shown date and time.
     */
    private static void doDateTime(byte[] d, int max) {
        int dt = decodeQty(d, max);

        int ld = dt / 86400;
        ld *= 86400;

        if(ldate == 0) {
            ldate = ld;
            
            TradesData.init(ld);
        } else if(ld > ldate) {
            ldate = ld;

            DoRollOver(max, ld);
            return;
        }

        
        if(dt>0 && ldate > 0) {
            s = CTime.dateString(dt);

            App.SetDateTime(s);
            TDates.setTradeDate(CTime.cdate(ldate));
            setDateTime(dt, ld);
        }
    }

    public static void setDateTime(int dateTime, int last) {
    }

    /**
     * Zeroes the counters so the next mkReq sends zeros, and resets every store and cache for the
     * new day. Setting p to max ends the PostAll loop, so the remaining records in this buffer are
     * skipped.
     */
    private static void DoRollOver(int max, int ld) {
        ninx = 0;
        iseq = 0;
        nsym = 0;
        vseq = 0;
        tseq = 0;
        pseq = 0;
        gseq = 0;

        iname = "";
        SpreadSymbolsData.clear();
        Symbol.Init();
        Index.Init();
        STS.Init();
        MBP.Init();
        
        ICache.getIData().Init();
        ICache.Init();
        SCache.Init();
        HCache.Init();
        TradesData.init(ld);

        App.SymbolChanged();

        p = max;
    }

    /**
     * A sub-opcode picks the stats kind; 'T', 'G' and 'g' are read as two numbers and dropped, and
     * an unknown sub-opcode reads nothing further.
     */
    private static void doDStats(byte[] d, int max) {
        char op = (char) d[p++];

        switch (op) {
            case 'X' -> stIndices(d, max);
            case 'C' -> stSymbols(d, max);
            case 'T', 'G', 'g' -> {
                decodeQty(d, max);
                decodeQty(d, max);
            }
        default -> {
            }
        }
    }

    private static void stIndices(byte[] d, int max) {
        ninx = decodeQty(d, max);
        iseq = decodeQty(d, max);
    }

    public static void stSymbols(byte[] d, int max) {
        nsym = decodeQty(d, max);
        vseq = decodeQty(d, max);
        tseq = decodeQty(d, max);
        pseq = decodeQty(d, max);
        gseq = decodeQty(d, max);
    }

    
    /**
     * Example with ninx 3, iseq 7, nsym 10, vseq 4, tseq 5, pseq 6, gseq 2 and MBP token 123:
     * "d;X,3,7;YC,10,4,5,6,2;P,123", with STS's part between the counters and MBP's.
     */
    public static String mkReq() {
        StringBuilder sb = new StringBuilder();

        sb.append("d;");
        sb.append("X,");
        // The index count is sent as 0 until an index name has arrived, as after startup or a
        // rollover.
        if(StringUtils.isBlank(iname))
            ninx = 0;
        sb.append(ninx);
        sb.append(",");
        sb.append(iseq);

        sb.append(";");
        sb.append("YC,");
        sb.append(nsym);
        sb.append(",");
        sb.append(vseq);
        sb.append(",");
        sb.append(tseq);
        sb.append(",");
        sb.append(pseq);
        sb.append(",");
        sb.append(gseq);

        String s = STS.mkReq();
        if(s.length() > 0)
            sb.append(s);

        s = MBP.mkReq();
        if(s.length() > 0)
            sb.append(s);

        return sb.toString();
    }

    /**
     * Two bytes, big-endian and unsigned: 0x01 0x02 gives 258. Reading past the array is caught,
     * and the partial value is returned.
     */
    private static int decode2(byte[] d, int max) {
        int c;
        int v = 0;

        try {
            c = (d[p++]) & 0xFF;// 8
            v = v + (c << 8);

            c = (d[p++]) & 0xFF;// 0
            v = v + c;
        } catch (Exception exp) {
            logger.info("PostData Decode2 Exception");
        }

        return v;
    }

    /**
     * Bytes with the top bit clear are leading 7-bit groups; the first byte with the top bit set
     * adds its low 7 bits and ends the number. Example: 0x01 0x85 gives (1 << 7) | 5 = 133, and a
     * lone 0x85 gives 5. If data ends before an ending byte, the groups read so far are returned.
     */
    private static int decodeQty(byte[] d, int max) {
        int t = 0, c = 0;

        while (p < max) {
            c = d[p];
            c = c & 0xFF;
            if ((c & 0x80) != 0)
                break;

            t = t << 7;
            t = t | c;
            p++;
        }

        if (p < max) {
            t = t << 7;
            t = t | (c & 0x7F);
            p++;
        }

        return t;
    }


    /**
     * Same 7-bit coding, followed by one full byte. Example: 0x81 0x2C gives (1 << 8) | 44 = 300,
     * which MBP.fmt shows as "3.00". The loop skips the 0xFF mask because a byte with the top bit
     * set is negative and still tests nonzero against 0x80.
     */
    private static int decodePrice(byte[] d, int max) {
        int t = 0, c = 0;

        while (p < max) {
            c = d[p];
            if ((c & 0x80) != 0)
                break;

            t = t << 7;
            t = t | c;
            p++;
        }

        if (p < max) {
            t = t << 7;
            t = t | (c & 0x7F);
            p++;
        }

        if (p < max) {
            t = t << 8;
            c = (d[p++]);
            c = c & 0xFF;
            t = t | c;
        }

        return t;
    }
    
    public static final boolean hasDataBeenPostedOnce() {
        return hasPostedDataOnce;
    }
}
