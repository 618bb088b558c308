/*
 * Static facade over SymbolsInventory that a loader fills and callers query for exchange symbols.
 * Loaders call the put methods to register commodities, indices and contracts, with NumberUtils
 * turning numeric text into ints, then call mk to normalize the inventory and raise the
 * initialized flag. Query methods turn commodity tokens into expiry lists, contract tokens or
 * names. They convert collections into arrays whose positions follow the inventory's iteration
 * order, and report no match as 0, an empty string or an empty array.
 */
package symbols;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to initialize the exchange symbols inventory
 *
 * @see SymbolsInventory
 */
public class CSymbols {

    private static final Logger logger = LoggerFactory.getLogger(CSymbols.class);

    /**
     * Set only by mk after normalization; volatile, so a thread polling isInitialized sees the
     * write made by the loading thread.
     */
    private volatile static boolean isInitalized = false;
    private static int strPrc = 0;
    private static String sstrPrc;

    public static void init() {
    	 
    }

    public static String[] list() {
    	 return SymbolsInventory.getAllCommodityNames().toArray(new String[0]);
    }
    public static String[] comlist(){
    	return SymbolsInventory.getAllOnlyCommodityNames().toArray(new String[0]);
    }
    public static String[] iHlist(){
    	return SymbolsInventory.getAllIndexCommodityNames().toArray(new String[0]);
    }
    public static int[] tlist() {
        return SymbolsInventory.getAllCommodityTokens();
    }
    
    public static int[] iflist(){
    	return SymbolsInventory.getAllIndexContractsTokens();
    }
    public static int[] idxlist(){
    	return SymbolsInventory.getAllHIndexContractsTokens();
    }
    /**
     * Maps a token to the token its data is filed under: commodity and index tokens map to
     * themselves, a contract token maps to its commodity, and an unknown token gives 0.
     */
    public static int getAToken(int token) {
    	if (SymbolsInventory.isCommodity(token) || SymbolsInventory.isIndex(token)) return token;
        else if(SymbolsInventory.isContract(token))
        {
        	return SymbolsInventory.getCommodityTokenFromContractToken(token);
        }
        else		
			return 0;

    }

    /**
     * The Indices check runs first, so a token known there gets its short name even if the
     * inventory also lists it; unknown tokens give an empty string.
     */
    public static String getSymbolName(int token) {
    	if(Indices.isIndex(token))	return Indices.getShortName(token);
    	else if (SymbolsInventory.isCommodity(token)) return SymbolsInventory.getCommodityNameFromCommodityToken(token);
    	else if (SymbolsInventory.isContract(token)) return SymbolsInventory.getCommodityNameFromContractToken(token);
    	else return "";
    }

    static void putCom(int tk, String name) {
    	   SymbolsInventory.registerCommodity(tk, name);
    	
    }
    
    static void putIdx(int tk, String name) {
 	   SymbolsInventory.registerIndex(tk, name);
 	  SymbolsInventory.registerIndexCommodity(tk, name);
     }
 
    static void putOnlyCom(int tk,String name){
    	SymbolsInventory.registerOnlyCommodity(tk, name);
    }

    /**
     * Futures carry no strike or option type, so 0 and the marker "XX" fill those slots;
     * NumberUtils.toInt turns null, blank or non-numeric text into 0 rather than throwing.
     */
    public static void putFut(int tk, int atoken, String exp, String lowPriceRange, String highPriceRange,
                              String basePrice, int utoken, String mklot,String symType) {
        SymbolsInventory.registerContractWithInventory(tk, atoken, NumberUtils.toInt(exp, 0),
                NumberUtils.toInt(lowPriceRange, 0), NumberUtils.toInt(highPriceRange, 0),
                NumberUtils.toInt(basePrice, 0),0,"XX", utoken, NumberUtils.toInt(mklot, 0),symType);
    }

    public static void putOpt(int tk, int atoken, String exp, 
    						  String lowPriceRange, String highPriceRange,
            				  String basePrice, String strikePrice,  String opType,
            				  int utoken, String mklot,String symType) 
    {
        // The strike arrives in hundredths: text "12345" parses to 12345, integer division by 100
        // gives 123 and drops the remainder, and the string round trip yields 123 again;
        // unparseable text gives 0.
        strPrc = NumberUtils.toInt(strikePrice, 0);
        strPrc/=100;
        sstrPrc = ""+strPrc;
        SymbolsInventory.registerContractWithInventory(tk, atoken, NumberUtils.toInt(exp, 0),
                NumberUtils.toInt(lowPriceRange, 0), NumberUtils.toInt(highPriceRange, 0),
                NumberUtils.toInt(basePrice, 0), NumberUtils.toInt(sstrPrc,0), opType , utoken, NumberUtils.toInt(mklot, 0),symType);
    }
    
    public static void putHIndex(int itkn , String iname, String htkn,int ipos){
    	SymbolsInventory.registerIndicesWithInventory(itkn, iname, htkn, ipos);
    }
    
    /**
     * Must run after all put calls; the flag goes up only once normalizeInventory has returned, so
     * isInitialized does not report true while the inventory is still being built.
     */
    public static void mk() {
    	 SymbolsInventory.normalizeInventory();
    	 isInitalized = true;
    }

    /**
     * Index-future commodities keep their contracts in a separate list, so the branch picks the
     * matching source; both paths return one formatted date per contract, duplicates kept.
     */
    public static String[] getFormattedExpList(int commodityToken) 
    {
    	if(SymbolsInventory.isFutureIndexCommodity(commodityToken))
    	{
    		return __getExpiryListForIndexCommodityToken(commodityToken,true);
    	}
    	else
    	{
    		return __getExpiryListForCommodityToken(commodityToken,true);
    	}
    }

    private static final String[] __getExpiryListForCommodityToken(int commodityToken, boolean formatExpiry) 
    {
        // Slots follow the collection's iteration order, so index i here matches position i in
        // getExpiry and getFutureToken.
        Collection<Contract> derivs = SymbolsInventory.getDerivativesListForCommodity(commodityToken);

        if (derivs == null || derivs.size()==0) {
            return new String[0];
        }

        Contract[] src = derivs.toArray(new Contract[0]);
        String[] sa = new String[derivs.size()];

        for(int i=0; i < sa.length; ++i) 
        {
            sa[i] = SymbolsInventory.getContractExpiryDateAsString(src[i].getToken(), formatExpiry);
        }

        return sa;
    }

    
    private static final String[] __getExpiryListForIndexCommodityToken(int commodityToken, boolean formatExpiry) 
    {
        Collection<ContractIdx> derivs = SymbolsInventory.getFutureIndexListForCommodity(commodityToken);

        if (derivs == null || derivs.size()==0) {
            return new String[0];
        }

        ContractIdx[] src = derivs.toArray(new ContractIdx[0]);
        String[] sa = new String[derivs.size()];

        for(int i=0; i < sa.length; ++i) 
        {
            sa[i] = SymbolsInventory.getFutureIdxExpiryDateAsString(src[i].getToken(), formatExpiry);
        }

        return sa;
    }
    
    
    public static String[] getFormattedOptExpList(int commodityToken) {
        return __getOptExpiryListForCommodityToken(commodityToken, true);
    }
    
    private static final String[] __getOptExpiryListForCommodityToken(int commodityToken, boolean formatExpiry) {
        Collection<Options> opts = SymbolsInventory.getOptionsListForCommodity(commodityToken);
        if (opts == null || opts.size()==0)
            return new String[0];

        // Copying into a Contract array requires every Options element to be a Contract; otherwise
        // toArray throws ArrayStoreException.
        Contract[] src = opts.toArray(new Contract[0]);

        // collapse consecutive duplicate expiry dates
        String[] sa = new String[opts.size()];	
        // opts is known to be non-empty here, so src[0] exists; its expiry seeds both the output
        // and the comparison value.
        String d1 = SymbolsInventory.getOptContractExpiryDateAsString(src[0].getToken(), formatExpiry);
        String d2 = "";
        int idx = 0;
        sa[idx] = d1;
        
        // Only adjacent repeats collapse: expiries A, A, B, B give A, B, leaving idx at 1 as the
        // last filled slot.
        for (int i = 1; i < sa.length; i++) {
            d2 = SymbolsInventory.getOptContractExpiryDateAsString(src[i].getToken(), formatExpiry);
            
                if (!d1.equals(d2))
                {
                    sa[++idx] = d2;
                    d1 = d2;
                }
        }
        // Trims the working array, sized for the case of no repeats, to the idx + 1 entries
        // actually written.
        String[] saLst = new String[idx+1];
        for(int i=0; i < saLst.length; ++i ) {
            saLst[i] = sa[i];
        }
        return saLst;
     }
   

    /**
     * Gives the unformatted expiry of the pos-th contract in iteration order; a missing list or a
     * pos outside 0 to size - 1 gives an empty string.
     */
    public static String getExpiry(int t, int pos) {
        Collection<Contract> derivs = SymbolsInventory.getDerivativesListForCommodity(t);
        if (derivs == null || derivs.size()==0 || pos < 0 ||
                pos >= derivs.size()) {
            return "";
        }
        int token = derivs.toArray(new Contract[0])[pos].getToken();
        return SymbolsInventory.getContractExpiryDateAsString(token, false);
    }

    public static String getExpiryOptions(int t, int pos) {
        Collection<Options> derivs = SymbolsInventory.getOptionsListForCommodity(t);
        if (derivs == null || derivs.size()==0 || pos < 0 ||
                pos >= derivs.size()) {
            return "";
        }
        int token = derivs.toArray(new Options[0])[pos].getToken();
        return SymbolsInventory.getOptContractExpiryDateAsString(token, false);
    }

    public static String getExpiryFutureIndices(int t, int pos){
    	Collection<ContractIdx> derivs = SymbolsInventory.getFutureIndexListForCommodity(t);
        if (derivs == null || derivs.size()==0 || pos < 0 ||
                pos >= derivs.size()) {
            return "";
        }
        int token = derivs.toArray(new ContractIdx[0])[pos].getToken();
        return SymbolsInventory.getFutureIdxExpiryDateAsString(token, false);
    }
    
    public static String getExpiryFromToken(int t) {
        return SymbolsInventory.getContractExpiryDateAsString(t, false);
    }

    public static String getExpiryFromOptionToken(int t) {
        return SymbolsInventory.getOptContractExpiryDateAsString(t, false);
    }
    
    public static String getExpiryFromIdxFutToken(int t) {
        return SymbolsInventory.getFutureIdxExpiryDateAsString(t, false);
    }
    
    /**
     * A TreeSet drops repeated expiries and sorts the rest as strings; with no contracts, the
     * result is a one-element array holding an empty string, not an empty array.
     */
    public static final String[] getAllExpirys() {
        int[] tokens = SymbolsInventory.getAllContractTokens();
        if (tokens.length > 0) {
            TreeSet<String> ts = Sets.newTreeSet();
            for (int token : tokens) {
                ts.add(SymbolsInventory.getContractExpiryDateAsString(token, false));
            }
            return ts.toArray(new String[0]);
        }
        return new String[]{""};
    }
    /**
     * Unlike getAllExpirys, this returns null when ContractsInventory has no index-future tokens,
     * so callers must check for null.
     */
    public static final String[] getAllIdxExpirys() {
        int[] tokens = ContractsInventory.getAllContractIdxTokens();
        if (tokens != null && tokens.length > 0) {
            TreeSet<String> ts = Sets.newTreeSet();
            for (int token : tokens) {
                ts.add(SymbolsInventory.getFutureIdxExpiryDateAsString(token, false));
            }
            return ts.toArray(new String[0]);
        }
        return null;
    }

    /**
     * 0 serves as the not-found token, both for a missing list and for a position outside the
     * array.
     */
    public static int getFutureToken(int t, int pos) {
        Collection<Contract> derivs = SymbolsInventory.getDerivativesListForCommodity(t);
        if (derivs == null || derivs.size()==0) {
            return 0;
        }
        Contract[] src = derivs.toArray(new Contract[0]);
 
        if (pos < 0 || pos >= src.length)
            return 0;

        return src[pos].getToken();
    }

    public static int getOptionToken(int t, int pos) {
        Collection<Options> opts = SymbolsInventory.getOptionsListForCommodity(t);
        if (opts == null || opts.size()==0) {
            return 0;
        }
        Options[] src = opts.toArray(new Options[0]);
 
        if (pos < 0 || pos >= src.length)
            return 0;

        return src[pos].getToken();
    }
    

    public static int getFutureIndexToken(int t, int pos) {
        Collection<ContractIdx> fidxs = SymbolsInventory.getFutureIndexListForCommodity(t);
    	if (fidxs == null || fidxs.size()==0) {
            return 0;
        }
        ContractIdx[] src = fidxs.toArray(new ContractIdx[0]);
 
        if (pos < 0 || pos >= src.length)
            return 0;

        return src[pos].getToken();
    }
    
    /**
     * Copies the tokens into an array one slot longer with 0 in the last slot, so {101, 102}
     * becomes {101, 102, 0}; if none are found, the result is {0} and an error is logged.
     */
    public static int[] getDerivativeListForIdxCommodity(int commodityToken) 
    {
    	int[] idxTokens = SymbolsInventory.getIndexTokensForCommodity(commodityToken);

        if (idxTokens == null || idxTokens.length==0) 
        {
            logger.error("No Index Future found for commodity with token {}", commodityToken);
            return new int[] {0};
        }

        int[] src = idxTokens;
        int[] sa = new int[src.length+1];

        System.arraycopy(src, 0, sa, 0, src.length);

        sa[sa.length-1] = 0;     // add a 0 terminator

        return sa;
    }
    
    /**
     * Uses the same 0-terminated layout, so callers can loop until they reach 0, and an empty
     * result is simply a list that ends at once.
     */
    public static int[] getDerivativeListForCommodity(int commodityToken) {
        int[] derivTokens = SymbolsInventory.getContractTokensForCommodity(commodityToken);

        if (derivTokens == null || derivTokens.length==0) {
            logger.error("No contracts found for commodity with token {}", commodityToken);
            return new int[] {0};
        }

        int[] src = derivTokens;
        int[] sa = new int[src.length+1];

        System.arraycopy(src, 0, sa, 0, src.length);

        sa[sa.length-1] = 0;     // add a 0 terminator

        return sa;
    }

    public static int[] getOptionsListForCommodity(int commodityToken) {
        int[] optTokens = SymbolsInventory.getContractOptTokensForCommodity(commodityToken);

        if (optTokens == null || optTokens.length==0) {
            return new int[] {0};
        }

        int[] src = optTokens;
        int[] sa = new int[src.length+1];

        System.arraycopy(src, 0, sa, 0, src.length);

        sa[sa.length-1] = 0;     // add a 0 terminator

        return sa;
    }
    /**
     * Index-future names resolve through the index-commodity table and all others through the
     * commodity table; a blank name, or any exception from either lookup, gives 0, logged only at
     * debug level.
     */
    public static final int getCommodityTokenFromCommodityName(String CommodityName) {
		if(StringUtils.isBlank(CommodityName)) return 0;
		try {
			if(SymbolsInventory.isFutIdx(CommodityName)) return SymbolsInventory.getindexCommodityTokenFromCommodityName(CommodityName);
			else return SymbolsInventory.getCommodityTokenFromCommodityName(CommodityName);
		} catch (Exception e) {
			logger.debug("Unable to find commodity token for commodity named {}",
					CommodityName);
			return 0;
		}
	}

    /**
     * Slot 0 is empty so the parsed month number indexes the array directly, 1 for Jan through 12
     * for Dec.
     */
    private static String[] mon = new String[]{"", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Expects yyyyMMdd text, so MM = 03 gives dd-Mar-yyyy; input shorter than six characters
     * throws StringIndexOutOfBoundsException, a non-numeric month NumberFormatException, and a
     * month above 12 ArrayIndexOutOfBoundsException.
     */
    public static String formatExpiryDate(String expiryDate) {
        int m = Integer.parseInt(expiryDate.substring(4, 6));
        return expiryDate.substring(6) + "-" + mon[m] + "-" + expiryDate.substring(0, 4);
    }
    
    /**
     * Compact option form: the day followed by the month abbreviation, with no separator or year,
     * so MM = 03 gives dd followed by Mar.
     */
    public static String formatExpiryDateOptions(String expiryDate) {
    	int m = Integer.parseInt(expiryDate.substring(4, 6));
    	return expiryDate.substring(6) + mon[m];
    }
    

    public static boolean isInitialized() {
        return isInitalized;
    }

}
