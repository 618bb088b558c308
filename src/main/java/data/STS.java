/*
 * Keeps up to 32 trades for one selected token in parallel static arrays, read as a TSTS table of
 * nt rows. SetToken switches the token and empties the view, mkReq builds the request text for its
 * trades, and UpdateTrades stores replies for that token only.
 */
package data;

import app.App;

public class STS
{
    private static int NTS = 32;
    private static int time[]  = new int[NTS];
    private static int price[] = new int[NTS];
    private static int qty[]   = new int[NTS];
    private static int tvol[]  = new int[NTS];
    private static int nt = 0;
    private static int token = 0;
    private static int count = 0;

    static void Init()
    {
        nt = 0;
        count = 0; 
        time  = new int[NTS];
        price = new int[NTS];
        qty   = new int[NTS];
        tvol  = new int[NTS];
        // Cleared so the next getTable builds the TSTS again over the new arrays.
        table = null;
        fire();
    }

    public static void SetToken(int tkn)
    {
        if(token == tkn) return;
        token = tkn;
        nt = 0;
        count = 0;
        App.TradesChanged();
    }
    public static int getToken() {
        return token;
    }

    public static int getCount()
    {
        return nt;
    }
    public static String mkReq()
    {
        if(token == 0) return "";
        // While trades are held, requests alternate with "": a request sets count to 1, the next
        // call drops it to 0 and returns "", and the one after requests again.
        if(nt > 0 && count > 0)
        {
            count--;
            return "";
        }
        count = 1;
        return ";ST," + token;
    }

    public static void fire()
    {
        App.TradesChanged();
    }

    public static void UpdateTrades(int tk, int t, int p, int q, int tv)
    {
        if(tk != token) return;
        t += 21600;
        // A trade not older than the one at index 0 restarts the list: with time[0] at 100, a t of
        // 90 goes to index 1, but a t of 120 overwrites index 0.
        if(nt > 0 && time[0] <= t) nt = 0;
        if(nt >= NTS) nt = 0;
        time[nt]  = t;
        price[nt] = p;
        qty[nt]   = q;
        tvol[nt]  = tv;
        nt++;
    }

    private static String[] i_fnames = new String[] {"TRADE_TIME", "TRADE_PRICE", "TRADE_QTY", "TRADE_TVOL"};
    private static char[] i_format = new char[] {'t', 'p', 'd', 'd'};
    private static TSTS table;

    public static TSTS mkSTS()
    {
        Object[] values = new Object[] {time, price, qty, tvol};
        return new TSTS(i_fnames, values, i_format);
    }

    public static TSTS getTable()
    {
        if(table == null) table = mkSTS();
        return table;
    }
}
