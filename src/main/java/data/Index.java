/*
 * Static store of index values, kept in parallel int arrays of 30 slots where only tokens 1 to 29
 * pass the range checks. Init must run before any getter, Update or mkIndex, since the arrays are
 * null until then. Init also drops the cached table so it is rebuilt over the new arrays. Update
 * writes one field per call, chosen by an op character. The 'i' op also derives the change and
 * percent change from the stored close. mkIndex hands the live arrays, not copies, to a TIndex
 * with fixed column names and formats.
 */
package data;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Index
{
    private static final Logger logger = LoggerFactory.getLogger(Index.class);

    /**
     * Slot 0 is never written through the checked methods.
     */
    private static int NI = 30;

    private static String names[];
    private static int open[], high[], low[], close[], index[], change[], changepc[];

    public static void Init()
    {
    	names = new String[NI];
        open = new int[NI];
        high = new int[NI];
        low = new int[NI];
        close = new int[NI];
        index = new int[NI];
        change = new int[NI];
        changepc = new int[NI];
        table = null;
    }

    public static float getClosePrice(int token) {
        if(token < 1 || token > 29) {
            logger.info("GetClose - Invalid Index token" + token);
            return 0F;
        }
        // Close is stored in hundredths: 1234567 returns 12345.67.
        return ((float)close[token])/100f;
    }
    
    public static int getClosePriceasInt(int token) {
        if(token < 1 || token > 29) {
            logger.info("GetClose - Invalid Index token" + token);
            return 0;
        }
        return close[token];
    }
    
    public static float getTradePrice(int token) {
        if(token < 1 || token > 29) {
            logger.info("GetTrade - Invalid Index token" + token);
            return 0F;
        }
        // Unlike getClosePrice, this returns the stored int without dividing by 100. The other
        // price getters below do the same.
        return index[token];
    }
    
    public static String getIndexName(int token) {
        if(token < 1 || token > 29) {
            logger.info("GetIndexName - Invalid Index token" + token);
            return "";
        }
        return names[token];
    }
    
    

    public static float getOpenPrice(int token) {
        if(token < 1 || token > 29) {
            logger.info("Get Open - Invalid Index token" + token);
            return 0F;
        }
        return open[token];
    }

    public static float getHighPrice(int token) {
        if(token < 1 || token > 29) {
            logger.info("Get High - Invalid Index token" + token);
            return 0F;
        }
        return high[token];
    }

    public static float getLowPrice(int token) {
        if(token < 1 || token > 29) {
            logger.info("Get Low - Invalid Index token" + token);
            return 0F;
        }
        return low[token];
    }

    public static float getChangePrice(int token) {
        if(token < 1 || token > 29) {
            logger.info("getChange - Invalid Index token" + token);
            return 0F;
        }
        return change[token];
    }

    public static float getChangePcPrice(int token) {
        if(token < 1 || token > 29) {
            logger.info("Get Chg pC Invalid Index token" + token);
            return 0F;
        }
        return changepc[token];
    }

    /**
     * Ops 'c', 'h', 'l', 'o' store their field. 'i' stores the index and derives the change from
     * the stored close, so a zero close yields zero change. Any other op is ignored. Any
     * exception, such as calling this before Init, is logged as an invalid token.
     */
    public static void Update(char op, int token, int price)
    {
        try {
            if(token < 1 || token > 29) {
                logger.info("Update OHLC - Invalid Index token - "+op+","+token);
                return;
            }

            int idx = token;
            switch (op)
            {
                case 'c':
                {
                    close[idx] = price;
                    break;
                }
                case 'h':
                {
                    high[idx] = price;
                    break;
                }
                case 'i':
                {
                    index[idx] = price;
                    int c = close[idx];
                    if (c != 0)
                    {
                        change[idx] = price - c;
                        // Hundredths of a percent: close 10000 and price 10250 give change 250 and
                        // changepc 250. The product is an int, so the result is exact only while
                        // |price - c| * 10000 fits in an int.
                        changepc[idx] = (price - c) * 100 * 100 / c;
                    }
                    else
                    {
                        change[idx] = 0;
                        changepc[idx] = 0;
                    }
                    break;
                }
                case 'l':
                {
                    low[idx] = price;
                    break;
                }
                case 'o':
                {
                    open[idx] = price;
                    break;
                }
            }
        } catch(Exception exp) {
            logger.info("Invalid Index token" + token);
        }
    }

    /**
     * Fills close only when it is not yet positive, so a close set by Update wins. There is no
     * range check, so a token outside 0 to 29 throws ArrayIndexOutOfBoundsException.
     */
    public static void setClosefromEOD(int token, int closeVal) {
        if(close[token] <= 0) {
            close[token] = closeVal;
        }
    }


    public static void SetName(int inx, String name)
    {
        if(inx < 1 || inx > 29) {
            logger.info("Invalid Index token" + inx);
            return;
        }
        // Upper-casing happens before the blank check, so a null name throws. A blank name leaves
        // the previous name in place.
        name = name.toUpperCase();
        if (StringUtils.isBlank(name)) return;
        names[inx] = name;
    }


    /**
     * Aligned by position with i_format and with the values array in mkIndex. The three must stay
     * in the same order.
     */
    private static String i_fnames[] =
    {
	    "INDEX_ID", "INDEX_NAME",
        "INDEX_CLOSE", "INDEX_OPEN", "INDEX_INDEX", "INDEX_LOW",
        "INDEX_HIGH", "INDEX_CHANGE", "INDEX_CHANGE_PERCENT"
    };

    private static char i_format[] = {'s', 's', 'p', 'p', 'p', 'p', 'p', 'p', '%'};


    public static TIndex mkIndex()
    {
        // The ID and name columns have no value arrays.
        Object values[] = {null, null, close, open, index, low, high, change, changepc};
        return new TIndex(i_fnames, values, i_format);
    }


    /**
     * Built lazily by getTable. Init resets it so it is never left pointing at the arrays Init
     * replaced.
     */
    private static TIndex table;

    public static TIndex getTable()
    {
        if (table == null) table = mkIndex();
        return table;
    }
}
