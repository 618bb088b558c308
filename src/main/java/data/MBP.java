/*
 * Holds market-by-price depth for up to two instruments in fixed static arrays, plus total bid and
 * ask quantities per token. Rows start at 0 for the selected token and at 5 for etoken. PostData
 * feeds it: a 'P' record calls UpdateMBP1, which stores the totals and resets the row counter, and
 * each 'p' record after it calls UpdateMBP2 to fill the next row. getValue serves table cells, and
 * mkReq adds the watched tokens to the poll request that PostData builds.
 */
package data;

import app.App;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

public class MBP {
    private static int NTS = 10;
    /**
     * Parallel arrays indexed by depth row, with bid fields and ask fields at the same index.
     */
    private static int []bprice = new int[NTS], bqty = new int[NTS], bord = new int[NTS];
    private static int []aprice = new int[NTS], aqty = new int[NTS], aord = new int[NTS];
    private static int bt, at;
    /**
     * Index of the next row UpdateMBP2 writes; UpdateMBP1 resets it to 0.
     */
    private static int nt = 0;

    private static int token = 0;
    private static int etoken = 0;
    private static int sptoken = 0;

    private static final Int2IntOpenHashMap asktotal = new Int2IntOpenHashMap();
    private static final Int2IntOpenHashMap bidtotal = new Int2IntOpenHashMap();

    /**
     * Replaces every depth array with zeroed ones and clears all totals, but keeps the token
     * values; listeners are notified only if the current token is positive.
     */
    static void Init() {
        aord = null;
        aqty = null;
        aprice = null;

        bord = null;
        bqty = null;
        bprice = null;

        bprice = new int[NTS];
        bqty = new int[NTS];
        bord = new int[NTS];

        aprice = new int[NTS];
        aqty = new int[NTS];
        aord = new int[NTS];

        bt = at = 0;
        asktotal.clear();
        bidtotal.clear();

        fire(token);
    }

    /**
     * Picking the same token again keeps existing depth; a new token clears depth and drops the
     * spread token, while etoken is kept.
     */
    public static void SetToken(int tkn) {
        if(token == tkn)
            return;

        Init();
        token = tkn;
        sptoken = 0;

        nt = 0;

        fire(token);
    }

    /**
     * Unlike SetToken this always clears, and it leaves token and sptoken as they are.
     */
    public static void SetTokenE(int tkn) {
        Init();
        etoken = tkn;
    }

    public static int getToken() {
        return token;
    }

    public static int getSPToken() {
        return sptoken;
    }

    public static void SetSpreadToken(int tkn) {
        Init();
        sptoken = tkn;
    }

    /**
     * Example: token 123, etoken 0, sptoken 456 gives ";P,123;P,456"; with all three zero the
     * result is empty and PostData appends nothing.
     */
    static String mkReq() {
        String k = "";
        if(token != 0)
            k = k + ";P," + token;
            
        if(etoken != 0)
            k = k + ";P," + etoken;

        if(sptoken != 0)
            k = k + ";P," + sptoken;

        return k;
    }

    public static void fire(int token) {
        if(token > 0)
            App.MBPChanged();
    }

    /**
     * Columns run bid orders, bid quantity, bid price, ask price, ask quantity, ask orders; any
     * other c gives an empty string.
     */
    public static String getValue(int tk, int r, int c) {
        if(tk == etoken)
            r += 5;

        switch(c) {
        case 0:
            return "" + bord[r];

        case 1:
            return "" + bqty[r];

        case 2:
            return fmt(bprice[r]);

        case 3:
            return fmt(aprice[r]);

        case 4:
            return "" + aqty[r];

        case 5:
            return "" + aord[r];

        default:
            return "";
        }
    }

    public static String getTotalBid() {
        return "" + bt;
    }
    
    public static String getTotalAsk() {
        return "" + at;
    }

    /**
     * A fastutil map returns 0 for a missing key, so these give "0", while getAsktotal and
     * getBidtotal give "".
     */
    public static String getTotalBid(int tkn) {
        return "" + bidtotal.get(tkn);
    }
    
    public static String getTotalAsk(int tkn) {
        return "" + asktotal.get(tkn);
    }

    /**
     * Prices are held in hundredths: 12345 becomes "123.45".
     */
    private static String fmt(int p) {
        float fp = p/100.0f;

        return String.format("%.2f", fp);
    }

    /**
     * The counter is reset even when tk is not positive, so the 'p' rows that follow always start
     * at row 0.
     */
    public static void UpdateMBP1(int tk, int bt1, int at1) {
        nt = 0;

        if (tk > 0) {
            at = at1;
            bt = bt1;

            asktotal.put(tk, at1);
            bidtotal.put(tk, bt1);

            fire(tk);
        }
    }

	public static String getAsktotal(int token) {
		if (asktotal.containsKey(token)) {
			return Integer.toString(asktotal.get(token));
		}
		return "";
	}

	public static String getBidtotal(int token) {
		if (bidtotal.containsKey(token)) {
			return Integer.toString(bidtotal.get(token));
		}
		return "";
	}

    /**
     * nt is shared by both tokens; an etoken row lands at nt + 5, so the first etoken row after a
     * reset goes to row 5.
     */
    public static void UpdateMBP2(int tk, int bp, int bq, int bo, int ap, int aq, int ao) {
        int n = nt;
        if(tk == etoken)
            n += 5;

        bprice[n] = bp;
        bqty[n] = bq;
        bord[n] = bo;

        aprice[n] = ap;
        aqty[n] = aq;
        aord[n] = ao;

        nt++;

        fire(tk);
    }
}
