/*
 * Static registry of spread contracts, each pairing two leg tokens under one spread reference
 * token. mkSpreadListfromnxsym builds a spread from a single record that carries both legs.
 * mkSpreadList builds one from two calls: an 'r' call stores the first leg, and an 'R' call
 * completes it with the second. Both register a Name, a RalveRelSymbol keyed by spread token, and
 * per-name lists of tokens and expiry labels. The lookups read those maps, and clear resets all of
 * them.
 */
package app.ralverel;

import com.google.common.collect.Ordering;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.CSymbols;
import symbols.Name;
import symbols.SymbolsInventory;

public class SpreadSymbolsData {

    private static final Logger logger = LoggerFactory.getLogger(SpreadSymbolsData.class);

    /**
     * This map decides which tokens count as registered spreads for every token lookup below.
     */
    private static final Int2ObjectOpenHashMap<RalveRelSymbol> spreadReferenceTokenToSymbolMap = new Int2ObjectOpenHashMap<>();
    private static Map<String, IntArrayList> sptokenlistNameMap = new HashMap<>();
    /**
     * Expiry labels of the form MMM'yy & MMM'yy, kept in registration order under the same spread
     * name as the token lists.
     */
    private static Map<String, ArrayList<String>> spreadExplist = new HashMap<>();
    /**
     * spname and firsttoken carry state from an 'r' call to the next 'R' call; the 'R' branch
     * resets both after registering.
     */
    private static String spname = "";
    private static int firsttoken = 0;
    private final static int SPREAD_TOKEN_FILTER = 900000;

    public static void clear() {

        spreadReferenceTokenToSymbolMap.clear();
        sptokenlistNameMap.clear();
        spreadExplist.clear();
        spname = "";
        firsttoken = 0;
    }

    /**
     * The test is purely numeric and does not consult the registry: 900001 passes, 900000 does
     * not.
     */
    public static boolean isSpreadContractToken(int token) {
        return token > SPREAD_TOKEN_FILTER;
    }

    public static void mkSpreadListfromnxsym(String stkn, String sprname, String spexp, String lgtkn1, String lg1,
            String lgtkn2, String lg2) {
        try {
            // A token that fails to parse is logged by the catch below, and the record is not
            // registered.
            final int sptoken = Integer.parseInt(stkn);
            firsttoken = Integer.parseInt(lgtkn1);
            final int secondtoken = Integer.parseInt(lgtkn2);
            final String spname1 = SymbolsInventory.getCommodityNameFromToken(firsttoken);
            final String spname2 = SymbolsInventory.getCommodityNameFromToken(secondtoken);
            final String exp1 = CSymbols.getExpiryFromToken(firsttoken);
            final String exp2 = CSymbols.getExpiryFromToken(secondtoken);
            String spdate = "";
            String lname = "";

            // parsedate returns an empty string for an unreadable expiry, so one side of the label
            // can be blank while the ampersand remains.
            spdate = parsedate(exp1) + " & " + parsedate(exp2);

            // Same commodity on both legs gives the commodity as the name; different commodities
            // are joined with &, unlike mkSpreadList, which joins them with no separator.
            if (spname1.equals(spname2)) {
                spname = spname1;
                lname = spname + " " + spdate;
            }
            else {
                spname = spname1 + "&" + spname2;
                lname = spname1 + parsedate(CSymbols.getExpiryFromToken(firsttoken)) + " &" + spname2
                        + parsedate(CSymbols.getExpiryFromToken(secondtoken));
            }

            Name.create(sptoken, spname, lname);

            RalveRelSymbol ralverelSymbol = new RalveRelSymbol(sptoken).spreadContractToken1(firsttoken)
                    .spreadContractToken2(secondtoken);

            if (!spreadExplist.containsKey(spname)) {
                spreadExplist.put(spname, new ArrayList<String>());
            }

            spreadExplist.get(spname).add(spdate);

            if (!sptokenlistNameMap.containsKey(spname)) {

                sptokenlistNameMap.put(spname, new IntArrayList());
            }

            sptokenlistNameMap.get(spname).add(sptoken);
            spreadReferenceTokenToSymbolMap.put(sptoken, ralverelSymbol);

        }
        catch (

        Exception e) {
            logger.error("Error in building spread tokens list", e);
        }

    }

    /**
     * An 'r' call remembers the first leg's token and commodity name and returns without
     * registering anything. An 'R' call pairs that leg with secondtoken and uses reftoken as the
     * spread token. If either leg has no commodity name, the 'R' call returns early and the
     * remembered leg is kept. Other codes do nothing.
     */
    public static void mkSpreadList(Character code, int reftoken, int secondtoken) {
        try {
            if (code == 'r') {
                spname = SymbolsInventory.getCommodityNameFromToken(secondtoken);
                firsttoken = secondtoken;
                return;
            }
            else if (code == 'R') {
                final String cname1 = SymbolsInventory.getCommodityNameFromToken(firsttoken);
                final String cname2 = SymbolsInventory.getCommodityNameFromToken(secondtoken);
                if (cname1 == null || cname2 == null) {

                    return;
                }

                final int sptoken = reftoken;

                RalveRelSymbol ralverelSymbol = new RalveRelSymbol(sptoken).spreadContractToken1(firsttoken)
                        .spreadContractToken2(secondtoken);
                String spdate = "";
                String lname = "";
                if (cname1.equals(cname2)) {
                    spdate = parsedate(CSymbols.getExpiryFromToken(firsttoken)) + " & "
                            + parsedate(CSymbols.getExpiryFromToken(secondtoken));
                    // The short name here is the one remembered by the preceding 'r' call.
                    lname = spname + " " + spdate;

                    Name.create(sptoken, spname, lname);
                }

                else {

                    lname = cname1 + parsedate(CSymbols.getExpiryFromToken(firsttoken)) + " &" + cname2
                            + parsedate(CSymbols.getExpiryFromToken(secondtoken));
                    spdate = parsedate(CSymbols.getExpiryFromToken(firsttoken)) + " & "
                            + parsedate(CSymbols.getExpiryFromToken(secondtoken));
                    spname = cname1 + cname2;

                    Name.create(sptoken, spname, lname);
                }

                if (!spreadExplist.containsKey(spname)) {
                    spreadExplist.put(spname, new ArrayList<String>());
                }

                spreadExplist.get(spname).add(spdate);

                if (!sptokenlistNameMap.containsKey(spname)) {

                    sptokenlistNameMap.put(spname, new IntArrayList());
                }

                sptokenlistNameMap.get(spname).add(sptoken);

                // Reset so the next spread starts from a fresh 'r' call.
                spname = "";
                firsttoken = 0;
                spreadReferenceTokenToSymbolMap.put(sptoken, ralverelSymbol);

            }
        }
        catch (

        Exception e) {
            logger.error("Error in building spread tokens list", e);
        }
    }

    /**
     * Reformats a yyyyMMdd expiry as a month abbreviation in the default locale, an apostrophe and
     * a two-digit year. The apostrophe is inserted after the third character. Input that does not
     * parse, including null, gives an empty string.
     */
    public static String parsedate(String expdate) {

        final SimpleDateFormat orgnldate = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        StringBuilder sb = new StringBuilder();

        try {
            date = orgnldate.parse(expdate);
            SimpleDateFormat parseddate = new SimpleDateFormat("MMMyy");
            expdate = parseddate.format(date);
            sb.append(expdate);
            sb.insert(3, "'");

        }
        catch (Exception e) {

            return "";

        }

        return sb.toString();
    }

    static int[] getAllSpreadTokenList() {
        return spreadReferenceTokenToSymbolMap.keySet().toIntArray();
    }

    static Collection<RalveRelSymbol> getAllRegisteredSpreadSymbols() {
        return spreadReferenceTokenToSymbolMap.values();
    }

    static RalveRelSymbol getRalveRelSymbolBySpreadReferenceToken(final int spreadRefToken) {
        if (isValidSpreadReferenceToken(spreadRefToken)) {
            return spreadReferenceTokenToSymbolMap.get(spreadRefToken);
        }
        else {
            return null;
        }
    }

    /**
     * Names come from each symbol's underlying contract name, with nulls dropped and the rest
     * sorted; one entry remains per spread, so a name repeats, and SpreadFilter removes the
     * repeats.
     */
    public static String[] getSpreadsymbolList() {
        return spreadReferenceTokenToSymbolMap.values().stream().map(symbol -> symbol.getUnderlyingContractName())
                .filter(Objects::nonNull).sorted(Ordering.natural()).toArray(x -> new String[x]);
    }

    public static String getSpreadNameByToken(int token) {

        String spreadExpiry = spreadReferenceTokenToSymbolMap.get(token).toString();
        // Apostrophes and ampersands are removed from the symbol's toString text, and then all
        // whitespace is removed.
        spreadExpiry = StringUtils.replaceChars(spreadExpiry, "'&", "");
        return StringUtils.deleteWhitespace(spreadExpiry);
    }

    public static String getExpirybyName(String spreadName) {

        try {
            // The labels come back in List.toString form, bracketed and comma separated; an
            // unknown name ends in the catch and gives an empty string.
            return spreadExplist.get(spreadName).toString();
        }
        catch (Exception exp) {

            return "";
        }
    }

    /**
     * Registration is checked first, so an unknown token gives an empty string.
     */
    public static String getSpreadExpiryByToken(final int token) {
        if (isValidSpreadReferenceToken(token)) {
            return spreadReferenceTokenToSymbolMap.get(token).getExpiry();
        }
        else {
            return "";
        }
    }

    static int[] getSpreadTokensListByName(String name) {

        IntArrayList sptokens = sptokenlistNameMap.get(name);
        return sptokens.toIntArray();
    }

    public static String[] getSpreadExpListByName(String name) {
        ArrayList<String> explist = spreadExplist.get(name);
        return explist.toArray(new String[explist.size()]);
    }

    /**
     * Validity depends on registration in the symbol map, not on the numeric range used by
     * isSpreadContractToken.
     */
    public final static boolean isValidSpreadReferenceToken(int spreadRefToken) {
        return spreadReferenceTokenToSymbolMap.containsKey(spreadRefToken);
    }
}
