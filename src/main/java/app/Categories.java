/*
 * Builds, from tab-separated entitlement lines passed to mkCat, the categories and commodity names
 * the logged-on user may see. The category named INDEX is filed in a separate group of index
 * fields, and every other category goes in the commodity group. All state is static and shared:
 * mkCat fills the category lists and name-to-unit maps, and the getters turn names into integer
 * tokens through CSymbols at call time, dropping any name whose token is zero or below. Token sets
 * and display-name sets are filled on first use, so every mkCat call should come before those
 * getters run.
 */
package app;

import com.google.common.collect.ImmutableList;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import symbols.CSymbols;

@SuppressWarnings("deprecation")
public class Categories {
	/**
	 * These are sizing hints only; the collections still grow past them.
	 */
	private static final int NUM_EXPECTED_CATEGORIES = 25;
	private static final int NUM_EXPECTED_TOKENS_PER_CATEGORY = 200;
	
	private static final ArrayList<String> categoriesEntitledTo = new ArrayList<String> (NUM_EXPECTED_CATEGORIES);
	private static final HashSet<String> commoditiesEntitledTo = new HashSet<String> (125);
	private static final IntOpenHashSet commodityTokensEntitledTo = new IntOpenHashSet (125);
	private static final IntOpenHashSet contractTokensEntitledTo = new IntOpenHashSet (NUM_EXPECTED_CATEGORIES * NUM_EXPECTED_TOKENS_PER_CATEGORY);
	/**
	 * Maps each commodity category name to its commodity units in input order; a category seen
	 * again keeps its list and gets further units appended to it.
	 */
	private static final HashMap<String, ArrayList<CommodityTokenUnit>> ctoks = new HashMap<String, ArrayList<CommodityTokenUnit>> (NUM_EXPECTED_CATEGORIES) ; // Expecting around 25 categories and 200 tokens apiece
	
	/**
	 * Built once, when the class is first loaded, from the restriction numbers User reports; the
	 * entitlement numbers in mkCat lines and the value 1 in the isLoggedOnUser checks are tested
	 * against it.
	 */
	private static final IntOpenHashSet userContentRestrictions = new IntOpenHashSet (User.getContentRestrictions());
	/**
	 * Holds sorted, duplicate-free names for getAllCommodities.
	 */
	private static final TreeSet<String> commoditiesEntitledToBeShown = new TreeSet<String> ();
	
	/**
	 * Holds only a commodity name; getToken looks the token up in CSymbols on every call, so the
	 * same unit can yield zero or below before symbols load and a real token afterwards.
	 */
	private static final class CommodityTokenUnit {
		private final String symbol;
		
		public CommodityTokenUnit (String symbol) {
			this.symbol = symbol;
		}
		
		public int getToken () {
			return CSymbols.getCommodityTokenFromCommodityName(symbol);
		}
		
		public String getCommodityName () {
			return symbol;
		}
	}
	
	static void init() {}
	
	/**
	 * Parses a line of the form entitlement, tab, then a semicolon list; for example
	 * "5\tMETALS;GOLD;SILVER" gives entitlement 5, category METALS and commodities GOLD and
	 * SILVER. Lines with fewer than two tab fields are ignored, while a first field that is not an
	 * integer makes parseInt throw NumberFormatException.
	 */
	static void mkCat (String category) {
		// StringUtils.split treats a run of tabs as one separator and drops empty fields, so
		// "5\t\tMETALS" still yields two fields.
		String[] fields = StringUtils.split(category, '\t');
		int entitlement;
		if (ArrayUtils.getLength(fields) >= 2) {
			entitlement = Integer.parseInt(fields[0].trim());
			_mkCat(entitlement, fields[1].trim());
		}
	}
	
	private static void _mkCat (final int entitilment, final String commas) {
		if (StringUtils.isBlank(commas))
			return;
		// String.split drops trailing empty strings but keeps inner ones, so "METALS;;GOLD" adds a
		// commodity with an empty name, and ";GOLD" leaves a blank category that is rejected
		// below.
		final String[] fields = commas.split(";");
		
		if (fields.length == 0)
			return;
		
		final String categoryName = fields [0];
		if (StringUtils.isBlank(categoryName) ||
		    categoryName.equalsIgnoreCase("ALL") )
			return; // blank and "ALL" categories are not allowed

		// Only process the entry when the user holds its entitlement
		if (userContentRestrictions == null ||
				userContentRestrictions.contains(entitilment)) {
			// Both branches add the category name to their list on every call, so a repeated
			// category appears twice there while its units share one list.
			ArrayList<CommodityTokenUnit> tokenList = null;
			if (categoryName.equals("INDEX")) {

				// Handle Index's seperately from Commodities.
				categoriesIdxEntitledTo.add(categoryName);
				tokenList = getOrCreateIdxList (categoryName);

				// getOrCreateIdxList does not store a new list, so this put is what registers the
				// category for later lines and the getters.
				ctoksIdx.put(categoryName, tokenList);
				for (int i=1; i < fields.length; i++) {
					String commodityName = fields[i];
					if (!commoditiesIdxEntitledTo.contains (commodityName))
						commoditiesIdxEntitledTo.add(commodityName);

					CommodityTokenUnit st = new CommodityTokenUnit(commodityName);
					tokenList.add(st);
				}
				
			}
			else {
				
				// Handle commodities normally.
				categoriesEntitledTo.add(categoryName);
				tokenList = getOrCreateList (categoryName);
				
				
				// getOrCreateList does not store a new list, so this put is what registers the
				// category for later lines and the getters.
				ctoks.put(categoryName, tokenList);
				for (int i=1; i < fields.length; i++) {
					String commodityName = fields[i];
					if (!commoditiesEntitledTo.contains (commodityName))
						commoditiesEntitledTo.add(commodityName);
					
					CommodityTokenUnit st = new CommodityTokenUnit(commodityName);
					tokenList.add(st);
				}
			}
		}
	}
	
	/**
	 * Returns the category's existing list, or a fresh empty one that is not stored; callers must
	 * put the result in ctoks themselves.
	 */
	private static final ArrayList<CommodityTokenUnit> getOrCreateList (final String category) {
		ArrayList<CommodityTokenUnit> l = ctoks.get(category);
		if (l == null)
			l = new ArrayList<CommodityTokenUnit> (NUM_EXPECTED_TOKENS_PER_CATEGORY);
		return l;
	}
	
	/**
	 * Works the same way as getOrCreateList, but against ctoksIdx.
	 */
	private static final ArrayList<CommodityTokenUnit> getOrCreateIdxList (final String category) {
		ArrayList<CommodityTokenUnit> l = ctoksIdx.get(category);
		if (l == null)
			l = new ArrayList<CommodityTokenUnit> (NUM_EXPECTED_TOKENS_PER_CATEGORY);
		return l;
	}

	/**
	 * Sorts the shared list in place, which also changes which category getTokenList,
	 * getContractTokenList, getOptContractTokenList and getCatString return for a given index;
	 * call it before using those indexes.
	 */
	public static final String[] getAllCategories() {
		Collections.sort(categoriesEntitledTo);
		return ImmutableList.copyOf(categoriesEntitledTo).toArray(new String[0]);
	}
	
	public static final String[] getAllCommodities() {

		// Refills only while the set holds at most one name, so once two or more names are
		// present, later mkCat entries are not added; names whose token is not above zero are
		// skipped and can appear on a later call once CSymbols resolves them.
		if (commoditiesEntitledToBeShown.size () <= 1) {
			for (ArrayList<CommodityTokenUnit> lctu : ctoks.values()) {
				for (CommodityTokenUnit ctu : lctu) {
					int token = ctu.getToken();
					if (token > 0)
						commoditiesEntitledToBeShown.add(ctu.getCommodityName());
				}
			}
		}

		return ImmutableList.copyOf(commoditiesEntitledToBeShown).toArray(new String[0]);
	}

	public static final String[] getAllIdxCommodities() {

		if (commoditiesIdxEntitledToBeShown.size () <= 1) {
			for (ArrayList<CommodityTokenUnit> lctu : ctoksIdx.values()) {
				for (CommodityTokenUnit ctu : lctu) {
					int token = ctu.getToken();
					if (token > 0)
						commoditiesIdxEntitledToBeShown.add(ctu.getCommodityName());
				}
			}
		}

		return ImmutableList.copyOf(commoditiesIdxEntitledToBeShown).toArray(new String[0]);
	}

	/**
	 * The stype argument is not read; the result matches getAllCommodities().
	 */
	public static final String[] getAllCommodities(int stype) {

		if (commoditiesEntitledToBeShown.size () <= 1) {
			for (ArrayList<CommodityTokenUnit> lctu : ctoks.values()) {
				for (CommodityTokenUnit ctu : lctu) {
					int token = ctu.getToken();
					if (token > 0)
						commoditiesEntitledToBeShown.add(ctu.getCommodityName());
				}
			}
		}

		return ImmutableList.copyOf(commoditiesEntitledToBeShown).toArray(new String[0]);
	}

	
	/**
	 * Fills the token sets on the first call, and again on any call while the set is still empty,
	 * each time paying the wait in initTokens.
	 */
	static final int[] getAllTokens () {
		if (commodityTokensEntitledTo.size() == 0)
			initTokens();
		return commodityTokensEntitledTo.toIntArray();
	}
	
	static final int[] getAllIdxTokens () {
		if (commodityIdxTokensEntitledTo.size() == 0)
			initTokensIdx();
		return commodityIdxTokensEntitledTo.toIntArray();
	}
	
	/**
	 * initTokens fills both this set and the commodity set, so this shares the fill with
	 * getAllTokens.
	 */
	static final int[] getAllContractTokens () {
		if (contractTokensEntitledTo.size() == 0)
			initTokens();
		return contractTokensEntitledTo.toIntArray();
	}

	static final int[] getAllFutureIdxTokens () {
		if (futureIdxTokensEntitledTo.size() == 0)
			initTokensIdx();
		return futureIdxTokensEntitledTo.toIntArray();
	}
	
	/**
	 * Polls CSymbols every 100 ms for about 3 seconds at most, then goes on whether or not it is
	 * ready; an interrupt only ends one sleep early. Each resolved commodity token is added, plus
	 * every derivative token CSymbols lists for it.
	 */
	private static final void initTokens () {
		final long sleepFor = 100L;
		final long maxWaitTimeMs = 3000L;
		
		long startTime = System.currentTimeMillis();
		long elapsed = 0L;

		// Loop until we have initalised the symbol object...
		while (!CSymbols.isInitialized () && elapsed <= maxWaitTimeMs) {
			try { Thread.sleep(sleepFor); }
			catch (InterruptedException k) { }
			elapsed = System.currentTimeMillis() - startTime;
		}
		
		for (ArrayList<CommodityTokenUnit> lctu : ctoks.values()) {
			for (CommodityTokenUnit ctu : lctu) {
				int token = ctu.getToken();
				if (token > 0) {
					commodityTokensEntitledTo.add(token);
					int[] derivs = CSymbols.getDerivativeListForCommodity(token);
					if (derivs != null && derivs.length > 0) {
						// IntOpenHashSet ignores repeats, so a derivative shared by two
						// commodities is stored once.
						contractTokensEntitledTo.addAll(Arrays.asList(ArrayUtils.toObject(derivs)));
					}
				}
			}
		}
	}
	
	/**
	 * Runs the same wait and fill as initTokens, over the index units and their index derivative
	 * lists.
	 */
	private static final void initTokensIdx () {
		final long sleepFor = 100L;
		final long maxWaitTimeMs = 3000L;
		
		long startTime = System.currentTimeMillis();
		long elapsed = 0L;

		while (!CSymbols.isInitialized () && elapsed <= maxWaitTimeMs) {
			try { Thread.sleep(sleepFor); } 
			catch (InterruptedException k) { }
			elapsed = System.currentTimeMillis() - startTime;
		}
		
		for (ArrayList<CommodityTokenUnit> lctu : ctoksIdx.values()) {
			for (CommodityTokenUnit ctu : lctu) {
				int token = ctu.getToken();
				if (token > 0) {
					commodityIdxTokensEntitledTo.add(token);
					int[] derivs = CSymbols.getDerivativeListForIdxCommodity(token);
					if (derivs != null && derivs.length > 0) {
						futureIdxTokensEntitledTo.addAll(Arrays.asList(ArrayUtils.toObject(derivs)));
					}
				}
			}
		}
	}
	
	/**
	 * categoryName must be a key of ctoks, because the list is read with no null check; the result
	 * holds resolved names only, sorted.
	 */
	public static final String[] getAllCommoditiesForCategory (String categoryName) {
		ArrayList<CommodityTokenUnit> ctulist = ctoks.get(categoryName);
		ArrayList<String> comms = new ArrayList<String> (ctulist.size());
		for (CommodityTokenUnit ctu : ctulist) {
			if (ctu.getToken() > 0)
				comms.add(ctu.getCommodityName());
		}
		Collections.sort(comms);
		return comms.toArray(new String[0]);
	}

	/**
	 * Gives the same result as getAllCommoditiesForCategory; option lists are not consulted here.
	 */
	public static final String[] getAllOptionsForCategory (String categoryName) {
		ArrayList<CommodityTokenUnit> ctulist = ctoks.get(categoryName);
		ArrayList<String> comms = new ArrayList<String> (ctulist.size());
		for (CommodityTokenUnit ctu : ctulist) {
			if (ctu.getToken() > 0)
				comms.add(ctu.getCommodityName());
		}
		Collections.sort(comms);
		return comms.toArray(new String[0]);
	}

	/**
	 * n indexes categoriesEntitledTo in its current order and must be in range for ArrayList.get;
	 * the result keeps input order and skips unresolved names.
	 */
	static int[] getTokenList (final int n) {
		String category = categoriesEntitledTo.get(n);
		if (StringUtils.isBlank(category))
			return new int [0];
		if (!ctoks.containsKey(category))
			return new int[0];
		ArrayList<CommodityTokenUnit> tokenList = ctoks.get(category);
		
		IntArrayList tokens = new IntArrayList (tokenList.size());
		for (CommodityTokenUnit ctu : tokenList) {
			int token = ctu.getToken();
			if (token > 0)
				tokens.add(token);
		}
		return tokens.toIntArray();
	}

	/**
	 * stype "F" reads commodity categories and "I" reads the index category; a blank or unknown
	 * name returns an empty array before the list is used.
	 */
	static int[] getTokenListwithName (final String catName, final String stype) {
		ArrayList<CommodityTokenUnit> tokenList = null;

		if ("F".equals(stype)) {
			tokenList = ctoks.get(catName);
			if (StringUtils.isBlank(catName))
				return new int [0];
			if (!ctoks.containsKey(catName))
				return new int[0];
		}
		else if ("I".equals(stype)) {
			tokenList = ctoksIdx.get(catName);
			if (StringUtils.isBlank(catName))
				return new int [0];
			if (!ctoksIdx.containsKey(catName))
				return new int[0];
		}


		IntArrayList tokens = new IntArrayList (tokenList.size());
		for (CommodityTokenUnit ctu : tokenList) {
			int token = ctu.getToken();
			if (token > 0)
				tokens.add(token);
		}
		return tokens.toIntArray();
	}

	
	static int[] getContractTokenList (final int n) {
		String category = categoriesEntitledTo.get(n);
		if (StringUtils.isBlank(category))
			return new int [0];
		if (!ctoks.containsKey(category))
			return new int [0];
		ArrayList<CommodityTokenUnit> tokenList = ctoks.get(category);
		
		IntArrayList tokens = new IntArrayList(tokenList.size());
		for (CommodityTokenUnit ctu : tokenList) {
			int token = ctu.getToken();
			if (token > 0)
				tokens.addElements(0, CSymbols.getDerivativeListForCommodity(token));
		}
		return tokens.toIntArray();
	}

	static int[] getIdxContractTokenList (final int n) {
		String category = categoriesIdxEntitledTo.get(n);
		if (StringUtils.isBlank(category))
			return new int [0];
		if (!ctoksIdx.containsKey(category))
			return new int [0];
		ArrayList<CommodityTokenUnit> tokenList = ctoksIdx.get(category);
		
		IntArrayList tokens = new IntArrayList(tokenList.size());
		for (CommodityTokenUnit ctu : tokenList) {
			int token = ctu.getToken();
			if (token > 0)
				tokens.addElements(0, CSymbols.getDerivativeListForIdxCommodity(token));
		}
		return tokens.toIntArray();
	}

	/**
	 * Works like getContractTokenList but gathers the CSymbols option lists.
	 */
	static int[] getOptContractTokenList (final int n) {
		String category = categoriesEntitledTo.get(n);
		if (StringUtils.isBlank(category))
			return new int [0];
		if (!ctoks.containsKey(category))
			return new int [0];
		ArrayList<CommodityTokenUnit> tokenList = ctoks.get(category);
		
		IntArrayList tokens = new IntArrayList(tokenList.size());
		for (CommodityTokenUnit ctu : tokenList) {
			int token = ctu.getToken();
			if (token > 0)
				tokens.addElements(0, CSymbols.getOptionsListForCommodity(token));
		}
		return tokens.toIntArray();
	}
	
	/**
	 * This method checks to see if the logged on user's content restrictions
	 * allow access to the passed in category.
	 */
	public static boolean isLoggedOnUserEntitiledToCategory (String category) {
        // No restrictions, or entitlement 1 present
        if (userContentRestrictions == null ||
        		userContentRestrictions.contains(1))
            return true;
        else
            return categoriesEntitledTo.contains(category);
    }
	
	/**
	 * This method checks to see if the logged on user's content restrictions
	 * allow access to the passed in commodity.
	 */
    public static boolean isLoggedOnUserEntitiledToCommodity (String commodity) {
        // No restrictions, or entitlement 1 present
        if (userContentRestrictions == null ||
        		userContentRestrictions.contains(1))
            return true;
        else
            return commoditiesEntitledTo.contains(commodity);
    }

    /**
	 * This method checks to see if the logged on user's content restrictions
	 * allow access to the passed in token as belonging
	 * to one of currently loaded categories.
	 */
    public static boolean isLoggedOnUserEntitledToToken (int token) {
        // No restrictions, or entitlement 1 present
        if (userContentRestrictions == null ||
        		userContentRestrictions.contains(1))
            return true;
        // For restricted users without entitlement 1, this call triggers initTokens, so the first
        // check may wait up to about 3 seconds; a token is accepted if found in either the
        // commodity set or the derivative contract set.
        if (commodityTokensEntitledTo.size() == 0)
        	initTokens();
        
        if (commodityTokensEntitledTo.contains(token))
        	return true;
        else
        if (contractTokensEntitledTo.contains(token))
        	return true;
        else
        return false;
    }

	/**
	 * This count pairs with getCatString and the token-list methods that take an index.
	 */
	static int getCatsCount() {
		return categoriesEntitledTo.size();
	}

	static String getCatString(int n) {
		return categoriesEntitledTo.get(n);
	}

	static int getIdxCatsCount() {
		return categoriesIdxEntitledTo.size();
	}

	static String getIdxCatString(int n) {
		return categoriesIdxEntitledTo.get(n);
	}

//Indexes	
	private static final HashMap<String, ArrayList<CommodityTokenUnit>> ctoksIdx = new HashMap<String, ArrayList<CommodityTokenUnit>> (NUM_EXPECTED_CATEGORIES) ; // Expecting around 25 categories and 200 tokens apiece
	/**
	 * The index group mirrors the commodity fields above and is used only for the INDEX category.
	 */
	private static final ArrayList<String> categoriesIdxEntitledTo = new ArrayList<String> (NUM_EXPECTED_CATEGORIES);
	private static final HashSet<String> commoditiesIdxEntitledTo = new HashSet<String> (125);
	private static final IntOpenHashSet commodityIdxTokensEntitledTo = new IntOpenHashSet (125);
	private static final IntOpenHashSet futureIdxTokensEntitledTo = new IntOpenHashSet (NUM_EXPECTED_CATEGORIES * NUM_EXPECTED_TOKENS_PER_CATEGORY);
	private static final TreeSet<String> commoditiesIdxEntitledToBeShown = new TreeSet<String> ();
	

}
