/*
 * Runs a background thread that polls a URL and decodes each reply into per-token trades, then
 * notifies listeners for the noted tokens. A reply is a run of records, each tagged by one byte:
 * '#' stat records set nts, 'g' index records set lms, and 'A' records add a trade to that token's
 * Trades in tradesMap. mkURL puts lms and nts into the next request. The static cursor p is shared
 * by every decoder, so each one reads on from where the last stopped. The public getters, init and
 * doSymbolTrade all synchronize on the class.
 */
package data;

import app.AppParams;

import io.WebReader;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradesData implements Runnable {

    private static int lms;
    private static int nts;
    private static volatile int date;

    private static Thread worker = new Thread(new TradesData(),
            "ncdef-TradesData");
    private static boolean stop = false;

    private static final Int2ObjectOpenHashMap<Trades> tradesMap = new Int2ObjectOpenHashMap<Trades>();

    static synchronized void init(int tradeDate) {
        lms = 0;
        date = tradeDate;
        nts = 0;
        TradesData.tradesMap.clear();

        // Starting the worker only when it is not alive keeps repeated init calls from calling
        // start on the running thread.
        if (!worker.isAlive())
            worker.start();
    }

    public static synchronized Trades getTrades(int token) {
        return tradesMap.get(token);
    }

    public static synchronized int getTradesCount(int token) {
        Trades trades = tradesMap.get(token);
        return trades == null ? 0 : trades.getCount();
    }

    /**
     * Each getter returns 0, or false for the direction, when no Trades exists for the token.
     */
    public static synchronized int getTradeTime(int token, int row) {
        Trades trades = tradesMap.get(token);
        return trades == null ? 0 : trades.getTradeTime(row);
    }

    public static synchronized int getTradePrice(int token, int row) {
        Trades trades = tradesMap.get(token);
        return trades == null ? 0 : trades.getTradePrice(row);
    }

    public static synchronized int getTradeVolume(int token, int row) {
        Trades trades = tradesMap.get(token);
        return trades == null ? 0 : trades.getTradeVolume(row);
    }

    public static synchronized boolean isTradeDirectionUp(int token, int row) {
        Trades trades = tradesMap.get(token);
        return trades == null ? false : trades.isTradeDirUp(row);
    }

    private static String mkURL() {
        String s = AppParams.vget;
        s += "?cmd=CI,1," + lms + ";AT,0," + nts;
        return s;
    }

    private static int p; // current offset

    private static void postAll(byte[] d, int max) {
        // An unknown operator byte is logged and skipped, so parsing resumes at the next byte.
        for (p = 0; p < max;) {
            char op = (char) d[p++];
            switch (op) {
            case '#':
                doStats(d, max);
                break;
            case 'g':
                doIndexChart(d, max);
                break;
            case 'A':
                doSymbolTrade(d, max);
                break;
            default:
                logger.error("Invalid operator {} when posting data", op);
            }
        }
    }

    private static void doStats(byte[] d, int max) {
        if (p >= max)
            return;

        char op = (char) d[p++];
        switch (op) {
        case 'g':
            // The two values of a 'g' stat record are read only to move p past them.
            decodeQty(d, max);
            decodeQty(d, max);
            break;
        case 'A':
            nts = decodeQty(d, max);
            break;
        default:
            logger.error("Invalid operator {} when computing stats", op);
        }
    }

    private static synchronized void doSymbolTrade(byte[] d, int max) {
        int token = 0;
        int time = 0;
        int price = 0;
        int volume = 0;

        // Each of these checks drops the whole trade if the buffer ends before the next field.
        if (p >= max) return;

        token = decodeQty(d, max);
        if (p >= max) return;

        time = decode2(d, max);
        if (p >= max) return;

        price = decodePrice(d, max);
        if (p >= max) return;

        volume = decodeQty(d, max);

        time = 21600 + date + time;

        Trades trades = tradesMap.get(token);
        if (trades == null) {
            trades = new Trades(token);
            tradesMap.put(token, trades);
        }
        trades.post(time, price, volume);
    }

    private static void doIndexChart(byte[] d, int max) {
        decodeQty(d, max); // token
        int time = decode2(d, max);
        if (p >= max) return;
        int open = decodePrice(d, max);
        int high = decodePrice(d, max);
        int low = decodePrice(d, max);
        int close = decodePrice(d, max);

        // lms keeps the raw 2-byte time of the last index record for the next request.
        lms = time;
        time = time * 60 + date;

        // Boolean.getBoolean reads the system property "dummy", so this line is logged only when
        // that property is true.
        if (Boolean.getBoolean("dummy")) {
            logger.debug("Index Data at time {} |Open={},High={},Low={},Close={}",
                    time, open, high, low, close);
        }
    }

    /**
     * Two big-endian bytes. If fewer than two remain before max, gives 0 and moves to max.
     */
    private static int decode2(byte[] d, int max) {
        int v = 0;
        if (p + 2 > max) {
            p = max;
            return v;
        }
        v += (d[p++] & 0xFF) << 8;
        v += d[p++] & 0xFF;
        return v;
    }

    private static int decodeQty(byte[] d, int max) {
        int t = 0;
        int c = 0;

        while (p < max) {
            c = d[p];

            c &= 0xFF;
            // Bytes with the high bit clear each add 7 bits; the first byte with it set adds its
            // low 7 bits and ends the value, so 0x01 then 0x85 gives 1, then 1 << 7 | 5 = 133.
            if ((c & 0x80) != 0)
                break;
            t <<= 7;
            t |= c;
            p++;
        }

        if (p < max) {
            t <<= 7;
            t |= (c & 0x7F);
            p++;
        }

        return t;
    }

    // 7 bit encoding followed by one trailing byte.
    private static int decodePrice(byte[] d, int max) {
        int t = 0;
        int c = 0;

        while (p < max) {
            c = d[p];

            if ((c & 0x80) != 0)
                break;
            t <<= 7;
            t |= c;
            p++;
        }

        if (p < max) {
            t <<= 7;
            t |= (c & 0x7F);
            p++;
        }

        // For 0x81 then 0x32, the 7-bit part is 1, and the result is 1 << 8 | 0x32 = 306.
        if (p >= max) return t;

        t <<= 8;
        c = d[p++];
        c &= 0xFF;
        t |= c;
        return t;
    }

    @Override
    public void run() {
        while (!stop) {
            // While date is 0 the loop waits an extra second but still fetches.
            if (date == 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }

            byte[] b = WebReader.readUrlAndGetResponseBytes(mkURL());
            // ArrayUtils.getLength returns 0 for a null array, so a null reply skips posting and
            // notifying.
            int n = ArrayUtils.getLength(b);

            if (n > 0) {
                postAll(b, n);
                TradesNotifier.fireAll();
            }

            try {
                // Replies over 2000 bytes halve the wait to 500 ms.
                Thread.sleep(n > 2000 ? 500 : 1000);
            } catch (Exception e) {
            }
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(TradesData.class);
}
