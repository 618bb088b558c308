/*
 * Keeps a static registry of tradable instruments keyed by integer tokens: commodities, indices,
 * futures, index futures and options, each linked to a base commodity token. The package-level
 * register methods fill the maps first, and registerContractWithInventory accepts a contract only
 * if its base token was already registered through registerCommodity or registerIndexCommodity, so
 * base registration must come first. After loading, processComFutOpt and processOptionsExpiryList
 * build the per-commodity and per-expiry maps that the option queries read. normalizeInventory,
 * which several accessors run lazily, prunes commodities that have no futures and builds the
 * name-to-token maps. Contract objects are also handed to ContractsInventory, which serves the
 * expiry, base-price and market-lot lookups; prices fall back to Symbol's last traded or close
 * price.
 */
package symbols;

import app.Categories;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Sets;

import data.Symbol;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SymbolsInventory {
	private static final Logger logger = LoggerFactory.getLogger(SymbolsInventory.class);

	/**
	 * Commodities the logged-on user is entitled to, by token; normalizeInventory later drops any
	 * commodity with no futures or index-future contract.
	 */
	private static final Int2ObjectOpenHashMap<String> commodityTokenToNameMap = new Int2ObjectOpenHashMap<String>();
	/**
	 * Reverse of commodityTokenToNameMap, filled only by normalizeInventory; if two tokens share a
	 * name, the last one iterated wins.
	 */
	private static final Object2IntOpenHashMap<String> commodityNameToTokenMap = new Object2IntOpenHashMap<String>();

	/**
	 * Every accepted contract token, whatever its symType, mapped to its base token; fastutil
	 * returns 0 for an unknown key, and callers rely on that.
	 */
	private static final Int2IntOpenHashMap contractTokenToCommodityTokenMap = new Int2IntOpenHashMap();

	/**
	 * Holds both "F" and "FI" contracts, so an index-future base also counts as having contracts
	 * during normalization.
	 */
	private static final Int2ObjectOpenHashMap<TreeSet<Contract>> commodityTokenToContractsMap = new Int2ObjectOpenHashMap<TreeSet<Contract>>();

	/**
	 * Set once normalizeInventory has run; later registrations are neither pruned nor added to the
	 * reverse name maps.
	 */
	private static volatile boolean isNormalized = false;

	/**
	 * Distinct formatted option expiries in registration order until getOptionsExpiryDate sorts
	 * the list in place; processOptionsExpiryList iterates over it.
	 */
	private static final ArrayList<String> opexplist = new ArrayList<String>();
	/**
	 * Distinct strike prices stored as Integer.toString text, so getStrikePrice can parse each of
	 * them back as an int.
	 */
	private static final ArrayList<String> opsplist = new ArrayList<String>();

	/**
	 * Only plain "F" futures; "FI" tokens go to IdxfutTknList instead, so checkIfFuture is false
	 * for them.
	 */
	private static final List<Integer> futTknList = new ArrayList<Integer>();
	private static final List<Integer> optTknList = new ArrayList<Integer>();
	/**
	 * Appended on every registerCommodity call, duplicates included, and never pruned by
	 * normalizeInventory; processComFutOpt walks this list.
	 */
	private static final List<Integer> comList = new ArrayList<Integer>();
	private static final Map<Integer, Integer> dtOptExpList = new HashMap<Integer, Integer>(); // option expiry dates
	private static final Map<Integer, String> dtOptSpList = new HashMap<Integer, String>(); // option strike price

	/**
	 * Options grouped by base token, ordered by Options' natural ordering.
	 */
	private static final Int2ObjectOpenHashMap<TreeSet<Options>> commodityTokenToOptContractsMap = new Int2ObjectOpenHashMap<TreeSet<Options>>();
	/**
	 * Built by processOptionsExpiryList; empty until it runs, so every expiry-based option query
	 * returns null before that.
	 */
	private static final Map<String, List<Options>> expiryToOptContractsMap = new HashMap<>();
	/**
	 * Filled only through mapOptTokentoFutToken; the same option token may appear more than once
	 * under a future.
	 */
	private static final Map<Integer, List<Integer>> FutcontacttokenToOptcontractlist = new HashMap<>();
	/**
	 * Both per-commodity token maps are built by processComFutOpt from comList and the flat token
	 * lists.
	 */
	private static final Map<Integer, List<Integer>> commodityFutTokens = new HashMap<Integer, List<Integer>>();
	private static final Map<Integer, List<Integer>> commodityOptTokens = new HashMap<Integer, List<Integer>>();
	/**
	 * Option token to the utoken passed at registration; read by getFutTokenforOptionToken.
	 */
	private static final Map<Integer, Integer> OptTknFutTkn = new HashMap<Integer, Integer>();
	private static final String[] optionTypeList = { "CE", "PE" };

	/**
	 * "FI" contract tokens; isFutIdxToken and the base-price methods check this list to tell index
	 * futures apart.
	 */
	private static final List<Integer> IdxfutTknList = new ArrayList<Integer>(); // list of futures tokens for indicies
	/**
	 * Names of base commodities with at least one "FI" contract, each added once.
	 */
	private static final List<String> lstIdxName = new ArrayList<String>(); // list of indicies
	private static final Int2ObjectOpenHashMap<TreeSet<ContractIdx>> commodityTokenToContractsIdxMap = new Int2ObjectOpenHashMap<TreeSet<ContractIdx>>();

	// INDICES
	private static final Int2ObjectOpenHashMap<TreeSet<CIndices>> indexTokenToIndicesIdxMap = new Int2ObjectOpenHashMap<TreeSet<CIndices>>();
	/**
	 * First name wins for a token; registerIndex and getCommodityNameFromFutIndexToken both use
	 * this map.
	 */
	private static final Int2ObjectOpenHashMap<String> indexTokenToNameMap = new Int2ObjectOpenHashMap<String>();

	/**
	 * Fed by registerIndex and registerIndicesWithInventory, while indexList below is fed only by
	 * the latter, so isIndex and isIndices can disagree.
	 */
	private static final List<Integer> idxList = new ArrayList<Integer>(); // list of indicies
	private static final List<Integer> indexList = new ArrayList<Integer>(); // list of indicies

	// Adding for Only commodities

	private static final List<String> onlyCOMList = new ArrayList<String>();

	/**
	 * Commodities registered through registerOnlyCommodity, with no entitlement check; the reverse
	 * map is built by normalizeInventory.
	 */
	private static final Int2ObjectOpenHashMap<String> commodityOnlyTokenToNameMap = new Int2ObjectOpenHashMap<String>();
	private static final Object2IntOpenHashMap<String> commodityOnlyNameToTokenMap = new Object2IntOpenHashMap<String>();

	/**
	 * "FI" contract token to its base token; isIndexFuture and getBaseTokenFromIndexToken read it.
	 */
	private static final Int2IntOpenHashMap indexTokenToCommodityTokenMap = new Int2IntOpenHashMap();

	// Adding for Only indices

	private static final Int2ObjectOpenHashMap<String> indexHTokenToNameMap = new Int2ObjectOpenHashMap<String>();
	/**
	 * Keyed by the history name passed to registerIndicesWithInventory, set only the first time a
	 * token is seen.
	 */
	private static final Map<String, String> indexHNameToNameMap = new HashMap<String, String>();

	/**
	 * Base commodities for index futures; registerContractWithInventory accepts either this map or
	 * commodityTokenToNameMap as proof that the base exists.
	 */
	private static final Int2ObjectOpenHashMap<String> indexcommodityTokenToNameMap = new Int2ObjectOpenHashMap<String>();
	private static final Object2IntOpenHashMap<String> indexcommodityNameToTokenMap = new Object2IntOpenHashMap<String>();
	private static final List<Integer> idxcomList = new ArrayList<Integer>();

	/**
	 * Silently ignores blank names, non-positive tokens and commodities the user is not entitled
	 * to. A repeat token overwrites the name but adds another comList entry.
	 */
	static void registerCommodity(final int commodityToken, final String commodityName) {
		if (StringUtils.isBlank(commodityName)) {
			return;
		}

		if (commodityToken <= 0) {
			return;
		}
		if (!Categories.isLoggedOnUserEntitiledToCommodity(commodityName)) {
			return;
		}

		commodityTokenToNameMap.put(commodityToken, commodityName);
		comList.add(commodityToken);
	}

	// INDICES
	static void registerIndex(final int idxToken, final String idxName) {
		if (StringUtils.isBlank(idxName)) {
			return;
		}

		if (idxToken <= 0) {
			return;
		}
		if (!indexTokenToNameMap.containsKey(idxToken)) {
			indexTokenToNameMap.put(idxToken, idxName);
		}
		if (!idxList.contains(idxToken)) {
			idxList.add(idxToken);
		}
	}

	/**
	 * Registers a base for index futures; it must be called before any "FI" contract on that base,
	 * or the contract is rejected.
	 */
	static void registerIndexCommodity(final int idxToken, final String idxName) {
		if (StringUtils.isBlank(idxName)) {
			return;
		}

		if (idxToken <= 0) {
			return;
		}
		if (!indexcommodityTokenToNameMap.containsKey(idxToken)) {
			indexcommodityTokenToNameMap.put(idxToken, idxName);
		}
		if (!idxcomList.contains(idxToken)) {
			idxcomList.add(idxToken);
		}
	}

	/**
	 * onlyCOMList gets every call's name, duplicates included, while the map keeps the last name
	 * for a token.
	 */
	static void registerOnlyCommodity(final int comToken, final String comName) {
		if (StringUtils.isBlank(comName)) {
			return;
		}

		if (comToken <= 0) {
			return;
		}
		onlyCOMList.add(comName);
		commodityOnlyTokenToNameMap.put(comToken, comName);
	}

	/**
	 * Dispatches on symType: "F" and "FI" create a Contract, and "FI" also creates a ContractIdx;
	 * "O" creates an Options. symType must not be null, because equals is called on it.
	 * Non-positive tokens or expiry and unregistered bases are dropped before anything is stored.
	 */
	static void registerContractWithInventory(final int contractToken, final int baseCommodityToken,
			final int expiry, final int lowPriceRange, final int highPriceRange, final int basePrice,
			final int strikePrice, String opType, final int utoken, final int mklot, final String symType) {
		if (contractToken <= 0 || baseCommodityToken <= 0 || expiry <= 0) {
			return;
		}

		if (!commodityTokenToNameMap.containsKey(baseCommodityToken)
				&& !indexcommodityTokenToNameMap.containsKey(baseCommodityToken)) {
			logger.error(
					"Commodity with token {} is not registered with the inventory. Derivative contracts wont be registered",
					baseCommodityToken);
			return;
		}

		Contract futcon = null;
		Options optcon = null;

		// Done before the symType branches, so isContract becomes true even for a symType that
		// none of them handles.
		contractTokenToCommodityTokenMap.put(contractToken, baseCommodityToken);
		if (symType.equals("F") || symType.equals("FI")) {
			futcon = new Contract(contractToken, baseCommodityToken, expiry, lowPriceRange, highPriceRange, basePrice,
					utoken, mklot);
			ContractsInventory.registerContractWithInventory(futcon);
			TreeSet<Contract> futcontractSet = commodityTokenToContractsMap.get(baseCommodityToken);

			if (futcontractSet == null) {
				futcontractSet = new TreeSet<Contract>();
				commodityTokenToContractsMap.put(baseCommodityToken, futcontractSet);
			}

			// add the newly added contract for this commodity
			futcontractSet.add(futcon);
			// Keeps "FI" contracts out of futTknList; they are tracked in IdxfutTknList further
			// down.
			if (symType.equals("F")) {
				futTknList.add(contractToken);
			}
		} else if (symType.equals("O")) {
			optcon = new Options(contractToken, baseCommodityToken, expiry, lowPriceRange, highPriceRange, basePrice,
					strikePrice, opType, utoken, mklot);
			ContractsInventory.registerOptContractWithInventory(optcon);
			TreeSet<Options> optcontractSet = commodityTokenToOptContractsMap.get(baseCommodityToken);
			if (optcontractSet == null) {
				optcontractSet = new TreeSet<Options>();
				commodityTokenToOptContractsMap.put(baseCommodityToken, optcontractSet);
			}

			// add the newly added contract for this commodity
			optcontractSet.add(optcon);
			// The strike is stored as decimal text, e.g. 1500 becomes "1500", so the string
			// comparisons in the strike queries match this form.
			optTknList.add(contractToken);
			String stkPrice = "";
			String expdt = "";
			stkPrice = Integer.toString(strikePrice);
			if (!opsplist.contains(stkPrice)) {
				opsplist.add(stkPrice);
			}
			// The expiry list holds the Options' formatted text, not the raw int expiry that
			// dtOptExpList keeps.
			expdt = optcon.getFormattedExpiry();
			if (!opexplist.contains(expdt)) {
				opexplist.add(expdt);
			}
			try {
				dtOptSpList.put(contractToken, stkPrice);
				dtOptExpList.put(contractToken, expiry);
				OptTknFutTkn.put(contractToken, utoken); // Option token and Future Token Mapping
			} catch (Exception exp) {
				System.out.println("Strike price and expiry date Mapping exception " + exp.getMessage());
			}
		}

		ContractIdx futidx = null;
		// Runs after the Contract branch above, so an "FI" token appears in both the futures set
		// and the index-future set of its base.
		if (symType.equals("FI")) {
			indexTokenToCommodityTokenMap.put(contractToken, baseCommodityToken);
			futidx = new ContractIdx(contractToken, baseCommodityToken, expiry, lowPriceRange, highPriceRange,
					basePrice, utoken, mklot);
			ContractsInventory.registerContractIdxWithInventory(futidx);
			TreeSet<ContractIdx> futIdxContractSet = commodityTokenToContractsIdxMap.get(baseCommodityToken);

			if (futIdxContractSet == null) {
				futIdxContractSet = new TreeSet<ContractIdx>();
				commodityTokenToContractsIdxMap.put(baseCommodityToken, futIdxContractSet);
			}

			// add the newly added contract for this commodity
			futIdxContractSet.add(futidx);
			IdxfutTknList.add(contractToken);
			String comName = indexcommodityTokenToNameMap.get(baseCommodityToken);

			if (!lstIdxName.contains(comName))
				lstIdxName.add(comName);
		}
	}

	// add the New Indices
	static void registerIndicesWithInventory(final int iToken, final String iName, final String iHName,
			int iPosition) {
		// Each call adds a CIndices to the token's sorted set, but the name maps are written only
		// when the set is first created, so later names for the same token are not recorded.
		CIndices cnx = new CIndices(iToken, iName, iHName, iPosition);
		ContractsInventory.registerContractHIdxWithInventory(cnx);
		TreeSet<CIndices> idxcontractset = indexTokenToIndicesIdxMap.get(iToken);

		if (idxcontractset == null) {
			idxcontractset = new TreeSet<CIndices>();
			indexTokenToIndicesIdxMap.put(iToken, idxcontractset);
			indexHTokenToNameMap.put(iToken, iName); // Map Token to Name
			indexHNameToNameMap.put(iHName, iName); // Map History Name To Name
		}

		idxcontractset.add(cnx);
		if (!idxList.contains(iToken)) {
			idxList.add(iToken);
		}

		if (!indexList.contains(iToken)) {
			indexList.add(iToken);
		}
	}

	/**
	 * Looks the name up among index-future base names; the null and size checks only short-circuit
	 * before contains.
	 */
	public static boolean isFutIdx(String futidxname) {
		boolean rtnValue = false;

		if (lstIdxName != null && lstIdxName.size() > 0 && lstIdxName.contains(futidxname)) {
			rtnValue = true;
		}
		return rtnValue;
	}

	public static boolean isFutIdxToken(int token) {
		boolean rtnVal = false;
		if (IdxfutTknList.contains(token)) {
			rtnVal = true;
		}
		return rtnVal;
	}

	public static int getFutureIndexCount() {
		int rtnVal = 0;
		if (lstIdxName != null) {
			rtnVal = lstIdxName.size();
		}
		return rtnVal;
	}

	/**
	 * Appends without a duplicate check, so mapping the same pair twice lists the option twice.
	 */
	public static void mapOptTokentoFutToken(int oToken, int fToken) {
		if (FutcontacttokenToOptcontractlist.containsKey(fToken)) {
			FutcontacttokenToOptcontractlist.get(fToken).add(oToken);
		} else {
			List<Integer> ls = new ArrayList<>();
			ls.add(oToken);
			FutcontacttokenToOptcontractlist.put(fToken, ls);
		}
	}

	/**
	 * Returns {0} rather than an empty array when nothing is mapped, so callers must treat a
	 * single 0 as "none". The key order follows HashMap iteration and is not sorted.
	 */
	public static int[] getAllFuturewithOptions() {
		int[] rtnLst = null;
		try {
			if (FutcontacttokenToOptcontractlist.size() > 0) {
				Integer[] integerArray = FutcontacttokenToOptcontractlist.keySet().toArray(new Integer[0]);
				rtnLst = ArrayUtils.toPrimitive(integerArray);
			} else {
				return new int[] { 0 };
			}
		} catch (Exception exp) {
			return new int[] { 0 };
		}
		return rtnLst;
	}

	public static boolean checkIfFuture(int token) {
		return futTknList.contains(token);
	}

	public static boolean checkIfOption(int token) {
		return optTknList.contains(token);
	}

	/**
	 * 'F' covers only plain futures; "FI" index-future tokens get 'X' here.
	 */
	public static char getContractType(int token) {
		char rtnVal = 'X';
		if (futTknList.contains(token))
			return 'F';
		else if (optTknList.contains(token))
			return 'O';
		return rtnVal;

	}

	public static String getExpforOptionToken(int token) {
		String rtnVal = "";
		try {
			rtnVal = ContractsInventory.getContractExpiryOptAsString(token);
		} catch (Exception exp) {
			rtnVal = "";
		}
		return rtnVal;
	}

	public static String[] getOptionTypeList() {
		return optionTypeList;
	}

	/**
	 * An unknown option token makes get return null, and unboxing it throws; that exception is
	 * caught and 0 is returned.
	 */
	public static int getFutTokenforOptionToken(int token) {
		int tk = 0;
		try {
			tk = OptTknFutTkn.get(token);
		} catch (Exception exp) {
			tk = 0;
		}
		return tk;
	}

	/**
	 * Uses the same {0} marker as getAllFuturewithOptions for an unknown future or an empty list.
	 */
	public static int[] getOptTokensforFutToken(int token) {
		int[] rtnLst = null;
		try {

			List<Integer> tokenList = FutcontacttokenToOptcontractlist.get(token);
			if (tokenList == null)
				return new int[] { 0 };
			if (tokenList.size() > 0) {
				Integer[] integerArray = tokenList.toArray(new Integer[0]);
				rtnLst = ArrayUtils.toPrimitive(integerArray);
			} else {
				return new int[] { 0 };
			}
		} catch (Exception exp) {
			return new int[] { 0 };
		}
		return rtnLst;
	}

	/**
	 * Must run after all contracts are registered. For each commodity it scans every future and
	 * every option, matching through contractTokenToCommodityTokenMap, so the cost is commodities
	 * × contracts. A commodity with no matches still gets an empty list as long as that token list
	 * is non-empty. Any exception is discarded, which can leave the maps partly rebuilt.
	 */
	public static void processComFutOpt() {
		try {
			if (comList.size() > 0) {
				List<Integer> lst = null;
				for (int i = 0; i < comList.size(); i++) {
					int comTkn = comList.get(i);
					if (futTknList.size() > 0) {
						lst = new ArrayList<Integer>();
						for (int j = 0; j < futTknList.size(); j++) {
							int tkn = futTknList.get(j);
							if (comTkn == contractTokenToCommodityTokenMap.get(tkn)) {
								lst.add(tkn);
							}
						}
						commodityFutTokens.put(comTkn, lst);
					}
					if (optTknList.size() > 0) {
						lst = new ArrayList<Integer>();
						for (int j = 0; j < optTknList.size(); j++) {
							int tkn = optTknList.get(j);
							if (comTkn == contractTokenToCommodityTokenMap.get(tkn)) {
								lst.add(tkn);
							}
						}
						commodityOptTokens.put(comTkn, lst);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Must run after registration and before the expiry queries. For each distinct expiry it
	 * rescans every option token, e.g. 3 expiries and 40 options make 120 lookups. It compares
	 * ContractsInventory's expiry text with the opexplist entry, and an expiry with no match is
	 * left out of the map.
	 */
	public static void processOptionsExpiryList() {
		if (optTknList.size() > 0) {
			List<Options> lst = null;
			Options tmpc = null;
			for (String ex : opexplist) {
				lst = new ArrayList<Options>();
				for (int i = 0; i < optTknList.size(); i++) {
					tmpc = ContractsInventory.getOptContractByToken(optTknList.get(i));
					String tmp = ContractsInventory.getContractExpiryOptAsString(optTknList.get(i));
					if (tmp.equals(ex))
						lst.add(tmpc);
				}
				if (lst.size() > 0)
					expiryToOptContractsMap.put(ex, lst);
			}
		}
	}

	/**
	 * Returns null for an unknown date or on any exception. The size of the temporary array is the
	 * expiry's list size, and the result is trimmed to the entries whose formatted expiry equals
	 * dt.
	 */
	public static int[] getOptTokenListforExpiry(String dt) {
		int[] rtnLst = null;
		try {

			Collection<Options> conList = expiryToOptContractsMap.get(dt);
			if (conList == null || conList.size() == 0)
				return null;
			int[] sa = new int[conList.size()]; // temp array
			int arridx = -1;
			for (Options con : conList) {
				String conDate = con.getFormattedExpiry();
				if (conDate.equals(dt)) {
					arridx += 1;
					sa[arridx] = con.getToken();
				}
			}
			// Added tokens to array, now copy array to the output array
			int arrln = arridx + 1; // max index value plus one is the total length of this array
			rtnLst = new int[arrln];
			for (int i = 0; i < arrln; i++) {
				rtnLst[i] = sa[i];
			}
		} catch (Exception ex) {
			rtnLst = null;
		}
		return rtnLst;
	}

	/**
	 * Gathers option tokens of one type ("CE" or "PE") across every expiry, in HashMap order. The
	 * temporary array is sized by optTknList; if more tokens match than it holds, the index
	 * exception is caught and null is returned. It also returns null when nothing matches.
	 */
	public static int[] getTokenforOptType(String opType) {
		int[] rtnLst = null;
		try {

			// Get all the expiry Dates and retrieve token Info for same.
			Collection<String> expList = expiryToOptContractsMap.keySet();
			if (expList == null || expList.size() == 0)
				return null;
			int arridx = -1;
			int[] sa = new int[getOptionsSize()]; // temp array
			for (String exst : expList) {
				Collection<Options> conList = expiryToOptContractsMap.get(exst);
				if (conList == null || conList.size() == 0)
					return null;
				for (Options con : conList) {
					if (con.getOpType().equals(opType)) {
						arridx += 1;
						sa[arridx] = con.getToken();
					}
				}
			}
			// Added tokens to array, now copy array to the output array
			if (arridx >= 0) {
				rtnLst = new int[arridx + 1];
				System.arraycopy(sa, 0, rtnLst, 0, rtnLst.length);
			}
		} catch (Exception ex) {
			rtnLst = null;
		}
		return rtnLst;
	}

	/**
	 * dtidx 0 means all expiries, otherwise only dt; optidx greater than 0 filters by opType. In
	 * the all-expiries branch, each expiry's tokens are appended to tknLst in turn, e.g. expiries
	 * with 2 and 3 matches give a 5-element result.
	 */
	public static int[] getTokensExpOptTypeList(String dt, int dtidx, String opType, int optidx) {
		int[] rtnLst = null;
		try {

			if (dtidx == 0) {
				Collection<String> expList = expiryToOptContractsMap.keySet();
				if (expList == null || expList.size() == 0)
					return null;
				int arridx;
				int[] tknLst = new int[getOptionsSize()]; // temp array
				int idxtknLst = 0;
				for (String exst : expList) {
					Collection<Options> conList = expiryToOptContractsMap.get(exst);
					if (conList == null || conList.size() == 0)
						return null;
					int[] sa = new int[conList.size()]; // temp array
					arridx = -1;
					for (Options con : conList) {

						if (optidx > 0) // Option Type selected
						{
							if (con.getOpType().equals(opType) == true) {
								arridx += 1;
								sa[arridx] = con.getToken();
							}
						} else {
							arridx += 1;
							sa[arridx] = con.getToken();
						}
					}
					// Added tokens to array, now copy array to the output array
					int arrln = arridx + 1;
					for (int i = 0; i < arrln; i++) {
						tknLst[idxtknLst] = sa[i];
						idxtknLst += 1;
					}
				}
				rtnLst = new int[idxtknLst];

				for (int i = 0; i < idxtknLst; i++) {
					rtnLst[i] = tknLst[i];
				}

				return rtnLst;
			} else {
				// The single-expiry branch filters on the formatted expiry again, and it also
				// checks the type when one is selected.
				Collection<Options> conList = expiryToOptContractsMap.get(dt);
				if (conList == null || conList.size() == 0)
					return null;
				int[] sa = new int[conList.size()]; // temp array
				int arridx = -1;
				for (Options con : conList) {

					String conDate = con.getFormattedExpiry();
					if (optidx > 0) // Option Type selected
					{
						if (conDate.equals(dt) && (con.getOpType().equals(opType))) {
							arridx += 1;
							sa[arridx] = con.getToken();
						}
					} else {
						if (conDate.equals(dt)) {
							arridx += 1;
							sa[arridx] = con.getToken();
						}
					}
				}
				// Added tokens to array, now copy array to the output array
				int arrln = arridx + 1; // max index value plus one is the total length of this array
				rtnLst = new int[arrln];
				for (int i = 0; i < arrln; i++) {
					rtnLst[i] = sa[i];
				}
				return rtnLst;
			}
		} catch (Exception ex) {
			rtnLst = null;
		}
		return rtnLst;
	}

	/**
	 * Behaves like the single-expiry branch of getTokensExpOptTypeList whatever dtidx is; dtidx is
	 * not read.
	 */
	public static int[] getTokensExpOptTypeList1(String dt, int dtidx, String opType, int optidx) {
		int[] rtnLst = null;
		try {
			Collection<Options> conList = expiryToOptContractsMap.get(dt);
			if (conList == null || conList.size() == 0)
				return null;
			int[] sa = new int[conList.size()]; // temp array
			int arridx = -1;
			for (Options con : conList) {
				String conDate = con.getFormattedExpiry();
				if (optidx > 0) // Option Type selected
				{
					if (conDate.equals(dt) && (con.getOpType().equals(opType))) {
						arridx += 1;
						sa[arridx] = con.getToken();
					}
				} else {
					if (conDate.equals(dt)) {
						arridx += 1;
						sa[arridx] = con.getToken();
					}
				}
			}
			// Added tokens to array, now copy array to the output array
			int arrln = arridx + 1; // max index value plus one is the total length of this array
			rtnLst = new int[arrln];
			for (int i = 0; i < arrln; i++) {
				rtnLst[i] = sa[i];
			}
		} catch (Exception ex) {
			rtnLst = null;
		}
		return rtnLst;
	}

	/**
	 * All three filters must match. The strike is compared as text, so "1500" matches a strike of
	 * 1500, but "1500.0" or "01500" does not.
	 */
	public static int[] getTokensExpOptTypeStrike(String dt, String opType, String strike) {
		int[] rtnLst = null;
		try {
			Collection<Options> conList = expiryToOptContractsMap.get(dt);
			if (conList == null || conList.size() == 0)
				return null;
			int[] sa = new int[conList.size()]; // temp array
			int arridx = -1;
			for (Options con : conList) {
				String conDate = con.getFormattedExpiry();
				String stPrice = Integer.toString(con.getStrikePrice());
				if (conDate.equals(dt) && (con.getOpType().equals(opType)) && stPrice.equals(strike)) // strike price
																										// compared as
																										// string
				{
					arridx += 1;
					sa[arridx] = con.getToken();
				}
			}
			// Added tokens to array, now copy array to the output array
			int arrln = arridx + 1; // max index value plus one is the total length of this array
			rtnLst = new int[arrln];
			for (int i = 0; i < arrln; i++) {
				rtnLst[i] = sa[i];
			}
		} catch (Exception ex) {
			rtnLst = null;
		}
		return rtnLst;
	}

	/**
	 * With expidx 0 it collects strikes of every option token from dtOptSpList and ignores expiry
	 * and type. Otherwise it reads one expiry's list and filters by type when optypeidx is not 0.
	 * Either way duplicates are removed by distinct(), which keeps the first-seen order and does
	 * not sort.
	 */
	public static String[] getStrikePrice(String expiry, int expidx, String optype, int optypeidx) {

		String[] rtnLst = null;
		try {
			if (expidx == 0) {
				int[] tkns = ContractsInventory.getAllOptionTokens();
				if (tkns.length == 0)
					return null;
				String[] sa = new String[tkns.length]; // temp array
				int arridx = -1;
				String stp = "";
				for (int i = 0; i < tkns.length; i++) {
					stp = dtOptSpList.get(tkns[i]);
					// Leaves out tokens that have no stored strike.
					if (stp != "" && stp != null) {
						arridx += 1;
						sa[arridx] = stp;
					}
				}
				if (arridx > -1) {
					int arrln = arridx + 1; // max index value plus one is the total length of this array
					String[] result = new String[arrln];
					for (int i = 0; i < arrln; i++) {
						result[i] = sa[i];
					}
					String[] result1 = Arrays.stream(result).distinct().toArray(String[]::new); // to get unique values
																								// in the array
					rtnLst = new String[result1.length];
					rtnLst = result1;
				}
			} else {
				Collection<Options> conList = null;
				conList = expiryToOptContractsMap.get(expiry);
				if (conList == null || conList.size() == 0)
					return null;
				String[] sa = new String[conList.size()]; // temp array
				int arridx = -1;

				// optypeidx 0 means any option type.
				if (optypeidx == 0) {
					for (Options con : conList) {
						String conDate = con.getFormattedExpiry();
						if (conDate.equals(expiry)) {
							arridx += 1;
							sa[arridx] = Integer.toString(con.getStrikePrice());
						}
					}
				} else {
					for (Options con : conList) {
						String conDate = con.getFormattedExpiry();
						if (conDate.equals(expiry) && (con.getOpType().equals(optype))) {
							arridx += 1;
							sa[arridx] = Integer.toString(con.getStrikePrice());
						}
					}
				}
				// Added strike prices to array, now copy array to the output array
				int arrln = arridx + 1; // max index value plus one is the total length of this array
				rtnLst = new String[arrln];
				for (int i = 0; i < arrln; i++) {
					rtnLst[i] = sa[i];
				}
				String[] result1 = Arrays.stream(rtnLst).distinct().toArray(String[]::new); // to get unique values in
																							// the array
				rtnLst = new String[result1.length];
				rtnLst = result1;
				return rtnLst;
			}
		} catch (Exception ex) {
			rtnLst = null;
		}

		return rtnLst;
	}

	/**
	 * Sorts the shared opsplist in place, so the order persists for later readers; it returns null
	 * when no options have been registered.
	 */
	public static String[] getStrikePrice() {
		String[] sa = null;
		if (!opsplist.isEmpty()) {
			// Strikes are sorted by value, so "950" comes before "1000".
			opsplist.sort(Comparator.comparingInt(Integer::parseInt));
			int l = opsplist.size();
			sa = new String[l]; // temp array
			for (int i = 0; i < l; i++) {
				sa[i] = opsplist.get(i);
			}
		}
		return sa;
	}

	/**
	 * Sorts opexplist in place by String order, which follows date order only if the formatted
	 * expiry text sorts that way.
	 */
	public static String[] getOptionsExpiryDate(boolean fomratDate) {
		String[] sa = null;
		if (!opexplist.isEmpty()) {
			try {
				Collections.sort(opexplist);
				int l = opexplist.size();
				sa = new String[l]; // temp array
				for (int i = 0; i < l; i++) {
					sa[i] = opexplist.get(i);
				}
			} catch (Exception ex) {
				sa = new String[0];
			}
		}
		return sa;
	}

	/**
	 * Counts option registrations, duplicates included; callers use it to size temporary arrays.
	 */
	public static int getOptionsSize() {
		int x = 0;
		try {
			x = optTknList.size();
		} catch (Exception e) {

		}

		return x;
	}

	/**
	 * Sets.difference returns a live view of commodityTokenToNameMap, so it is copied before
	 * removal; removing while the view is being iterated would disturb that iteration. The reverse
	 * name maps are then rebuilt from the pruned and other token maps, and entries already in them
	 * are overwritten, not cleared.
	 */
	static void normalizeInventory() {
		// remove all commodities for which we have got no contracts
		IntSet allCommodityTokens = commodityTokenToNameMap.keySet();
		IntSet allCommodityTokensWithContracts = commodityTokenToContractsMap.keySet();
		ImmutableSet<Integer> tokensToRemove = Sets.difference(allCommodityTokens, allCommodityTokensWithContracts)
				.immutableCopy();
		for (Integer token : tokensToRemove) {
			commodityTokenToNameMap.remove(token);
		}

		ObjectIterator<Int2ObjectMap.Entry<String>> iterator = commodityTokenToNameMap.int2ObjectEntrySet().iterator();
		while (iterator.hasNext()) {
			Int2ObjectMap.Entry<String> entry = iterator.next();
			commodityNameToTokenMap.put(entry.getValue(), entry.getIntKey());
		}

		// OnyCOMODITY MAPPING
		iterator = commodityOnlyTokenToNameMap.int2ObjectEntrySet().iterator();
		while (iterator.hasNext()) {
			Int2ObjectMap.Entry<String> entry = iterator.next();
			commodityOnlyNameToTokenMap.put(entry.getValue(), entry.getIntKey());
		}

		iterator = indexcommodityTokenToNameMap.int2ObjectEntrySet().iterator();
		while (iterator.hasNext()) {
			Int2ObjectMap.Entry<String> entry = iterator.next();
			indexcommodityNameToTokenMap.put(entry.getValue(), entry.getIntKey());
		}

		isNormalized = true;
	}

	public static String getCommodityNameFromCommodityToken(final int commodityToken) {
		return commodityTokenToNameMap.get(commodityToken);
	}

	// Indices - base commodities of index futures
	public static String getIndexCommodityNameFromCommodityToken(final int commodityToken) {
		return indexcommodityTokenToNameMap.get(commodityToken);
	}

	/**
	 * Returns fastutil's default int, 0 unless changed, for an unknown name or before
	 * normalizeInventory has run.
	 */
	public static int getCommodityTokenFromCommodityName(final String commodityName) {
		return commodityNameToTokenMap.getInt(commodityName);
	}

	// Indices - base commodities of index futures
	public static int getindexCommodityTokenFromCommodityName(final String commodityName) {
		return indexcommodityNameToTokenMap.getInt(commodityName);
	}

	/**
	 * Delegates to Indices; this class's own index maps are not consulted.
	 */
	public static String getIndexHTokenFromIndexName(final String idxName) {
		return Indices.getIndexHistoryTokenforName(idxName);
	}

	/**
	 * Returns 0 for an unknown contract, since Int2IntOpenHashMap's default return value is 0
	 * unless changed.
	 */
	public static int getCommodityTokenFromContractToken(final int contractToken) {
		return contractTokenToCommodityTokenMap.get(contractToken);
	}

	public static int getBaseTokenFromIndexToken(final int idxToken) {
		return indexTokenToCommodityTokenMap.get(idxToken);
	}

	/**
	 * An unknown contract maps to 0, which the positive check turns into null. A contract whose
	 * base was pruned or was only an index commodity also gives null from the name map.
	 */
	public static String getCommodityNameFromContractToken(final int contractToken) {
		int commodityToken = contractTokenToCommodityTokenMap.get(contractToken);

		if (commodityToken > 0) {
			return commodityTokenToNameMap.get(commodityToken);
		} else {
			return null;
		}
	}
	// INDICES

	public static String getCommodityNameFromFutIndexToken(final int inxFutToken) {
		int commodityToken = indexTokenToCommodityTokenMap.get(inxFutToken);

		if (commodityToken > 0) {
			return indexTokenToNameMap.get(commodityToken);
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the base has no "FI" contracts; otherwise the tokens come in ContractIdx's
	 * sorted order.
	 */
	public static int[] getIndexTokensForCommodity(final int commodityToken) {
		TreeSet<ContractIdx> idxs = commodityTokenToContractsIdxMap.get(commodityToken);

		if (idxs == null) {
			return null;
		}

		IntArrayList idxTokens = new IntArrayList(idxs.size());
		for (ContractIdx idx : idxs) {
			idxTokens.add(idx.getToken());
		}
		return idxTokens.toIntArray();
	}

	// Returns All Futures Tokens for given commodity
	public static int[] getContractTokensForCommodity(final int commodityToken) {
		// The result includes both "F" and "FI" contract tokens for the base, in Contract's sorted
		// order.
		TreeSet<Contract> contracts = commodityTokenToContractsMap.get(commodityToken);

		if (contracts == null) {
			return null;
		}

		IntArrayList derivTokens = new IntArrayList(contracts.size());
		for (Contract contract : contracts) {
			derivTokens.add(contract.getToken());
		}
		return derivTokens.toIntArray();
	}

	// Returns All options Tokens for given commodity
	public static int[] getContractOptTokensForCommodity(final int commodityToken) {
		// Reads the map built by processComFutOpt, so it returns null before that step has run and
		// null for an empty list.
		List<Integer> tokenList = commodityOptTokens.get(commodityToken);
		if (tokenList == null)
			return null;
		if (tokenList.size() > 0) {
			Integer[] integerArray = tokenList.toArray(new Integer[0]);
			int[] intArray = ArrayUtils.toPrimitive(integerArray);
			return intArray;
		} else
			return null;
	}

	/**
	 * The commodity must already have an entry in commodityOptTokens, since that list is
	 * dereferenced directly. For each option in the chosen expiries it scans the commodity's
	 * option tokens and keeps the first one fetchTokenFor accepts. With idxexpdate 0, idxoptype 1,
	 * topttype "PE" and idxstkp 0, the result is every PE option of the commodity across all
	 * expiries. tstkprice is parsed only when idxstkp is above 0, and it must then be an integer
	 * string.
	 */
	public static int[] getOptionListForCommodityExpOptStk(final int commodityToken, String expdate, int idxexpdate,
			String topttype, int idxoptype, String tstkprice, int idxstkp) {
		int[] rtnVal = new int[0];
		// Get all Option tokens for commodity token
		List<Integer> lst = commodityOptTokens.get(commodityToken);

		// Let's get primitive values out of the Integer list
		Integer[] integerArray = new Integer[lst.size()];
		rtnVal = ArrayUtils.toPrimitive(lst.toArray(integerArray));
		if (rtnVal.length == 0 || rtnVal == null) {
			return null;
		}

		int[] dttknss = null;
		int idxtknLst = 0;
		// The commodity's own option count bounds the number of matches, since each option token
		// can match only its own contract once per expiry list.
		dttknss = new int[rtnVal.length];

		Collection<Options> conList;
		if (idxexpdate == 0) {
			// Iterate through all expiries
			Collection<String> expList = expiryToOptContractsMap.keySet();
			if (expList == null || expList.size() == 0)
				return null;
			idxtknLst = 0;
			for (String exst : expList) {
				conList = expiryToOptContractsMap.get(exst);
				if (conList == null || conList.size() == 0)
					return null;

				for (Options con : conList) {
					for (int i = 0; i < rtnVal.length; i++) {
						int commTkn = rtnVal[i]; // Option Token
						int cmptkn = con.getToken();
						String conoptype = con.getOpType();
						int constp = con.getStrikePrice();
						int constp1;
						constp1 = (idxstkp > 0) ? Integer.parseInt(tstkprice) : 0;
						int matchTkn = fetchTokenFor(cmptkn, commTkn, conoptype, constp, idxoptype, idxstkp, topttype, constp1);
						if (matchTkn > 0) {
							dttknss[idxtknLst++] = matchTkn;
							break;
						}
					}
				}
			}
		} else {
			conList = expiryToOptContractsMap.get(expdate);
			if (conList == null || conList.size() == 0)
				return null;

			idxtknLst = 0;
			for (Options con : conList) {
				for (int i = 0; i < rtnVal.length; i++) {
					int commTkn = rtnVal[i]; // Option Token
					int cmptkn = con.getToken();
					String conoptype = con.getOpType();
					int constp = con.getStrikePrice();
					int constp1;
					constp1 = (idxstkp > 0) ? Integer.parseInt(tstkprice) : 0;
					int matchTkn = fetchTokenFor(cmptkn, commTkn, conoptype, constp, idxoptype, idxstkp, topttype,
							constp1);
					if (matchTkn > 0) {
						dttknss[idxtknLst++] = matchTkn;
						break;
					}
				}
			}
		}

		// Trims the buffer to the number of matches found.
		int[] rtnLst = new int[idxtknLst];
		for (int i = 0; i < rtnLst.length; i++) {
			if (dttknss[i] > 0)
				rtnLst[i] = dttknss[i];
		}
		return rtnLst;
	}

	/**
	 * Returns cmptkn only when the two tokens are equal and the selected filters pass, otherwise
	 * 0. The idx flags pick the filters: idxoptype above 0 tests the type and idxstkp above 0
	 * tests the strike. The int strike is widened to float for the comparison, e.g. 1500 ==
	 * 1500.0f. Negative flags fall through every branch and give 0.
	 */
	public static int fetchTokenFor(int cmptkn, int commTkn, String conoptype, int constp, int idxoptype, int idxstkp,
			String topttype, float constp1) {
		int rtnToken = 0;

		if (cmptkn == commTkn) {
			if (idxoptype > 0 && idxstkp == 0) {
				if (conoptype.equals(topttype))
					rtnToken = cmptkn;
			} else if (idxoptype > 0 && idxstkp > 0) {
				if (conoptype.equals(topttype) && (constp == constp1)) {
					rtnToken = cmptkn;
				}
			} else if (idxoptype == 0 && idxstkp == 0) {
				rtnToken = cmptkn;
			} else if (idxoptype == 0 && idxstkp > 0) {
				if (constp == constp1)
					rtnToken = cmptkn;
			}
		}
		return rtnToken;
	}

	// Returns All Futures for given commodity
	public static Collection<Contract> getDerivativesListForCommodity(final int commodityToken) {
		TreeSet<Contract> contracts = commodityTokenToContractsMap.get(commodityToken);

		if (contracts == null) {
			return null;
		}

		return ImmutableSortedSet.copyOf(contracts);
	}

	// Returns All Options for given commodity
	public static Collection<Options> getOptionsListForCommodity(final int commodityToken) {
		TreeSet<Options> contracts = commodityTokenToOptContractsMap.get(commodityToken);

		if (contracts == null) {
			return null;
		}

		return ImmutableSortedSet.copyOf(contracts);
	}

	// Returns All Indices for given commodity
	public static Collection<ContractIdx> getFutureIndexListForCommodity(final int commodityToken) {
		TreeSet<ContractIdx> contractsidx = commodityTokenToContractsIdxMap.get(commodityToken);

		if (contractsidx == null) {
			return null;
		}

		return ImmutableSortedSet.copyOf(contractsidx);
	}

	// Returns Future Token for given commodity Name and Expiry Date
	public static int getFutureTokenforCommodityandExpiry(String commodity, String exp) {
		int rtntkn = 0;
		int atoken = CSymbols.getCommodityTokenFromCommodityName(commodity);
		TreeSet<Contract> contracts = commodityTokenToContractsMap.get(atoken);

		if (contracts == null) {
			return 0;
		}

		String cmpexp;
		for (Contract contract : contracts) {
			cmpexp = contract.getFormattedExpiry();
			if (cmpexp.equals(exp)) {
				rtntkn = contract.getToken();
			}
		}
		return rtntkn;
	}

	// Futures

	public static int getContractExpiryDateAsInt(final int contractToken) {
		return ContractsInventory.getContractExpiryAsInt(contractToken);
	}

	public static int getContractOptExpiryDateAsInt(final int contractToken) {
		return ContractsInventory.getContractOptExpiryAsInt(contractToken);
	}

	// Indices
	public static int getFutureIdxExpiryDateAsInt(final int contractToken) {
		return ContractsInventory.getContractIdxExpiryAsInt(contractToken);
	}

	/**
	 * When unformatted, a non-positive expiry from ContractsInventory becomes "", e.g. 0 gives ""
	 * and 20240125-style ints are printed as plain digits.
	 */
	public static String getContractExpiryDateAsString(final int contractToken, final boolean formatExpiryDate) {
		if (formatExpiryDate) {
			return ContractsInventory.getContractExpiryAsString(contractToken);
		} else {
			int exp = getContractExpiryDateAsInt(contractToken);
			return exp <= 0 ? "" : Integer.toString(exp);
		}
	}

	public static String getOptContractExpiryDateAsString(final int contractToken, final boolean formatExpiryDate) {
		if (formatExpiryDate) {
			return ContractsInventory.getContractExpiryOptAsString(contractToken);
		} else {
			int exp = getContractOptExpiryDateAsInt(contractToken);
			return exp <= 0 ? "" : Integer.toString(exp);
		}
	}

	// INDICES
	public static String getFutureIdxExpiryDateAsString(final int contractToken, final boolean formatExpiryDate) {
		if (formatExpiryDate) {
			return ContractsInventory.getFutureIdxExpiryAsString(contractToken);
		} else {
			int exp = getFutureIdxExpiryDateAsInt(contractToken);
			return exp <= 0 ? "" : Integer.toString(exp);
		}
	}

	/**
	 * Runs normalizeInventory on the first call only, so the token set returned is pruned to
	 * commodities with contracts.
	 */
	public static int[] getAllCommodityTokens() {
		if (!isNormalized) {
			normalizeInventory();
		}
		return commodityTokenToNameMap.keySet().toIntArray();
	}

	public static int[] getAllOnlyCommodityTokens() {
		return commodityOnlyTokenToNameMap.keySet().toIntArray();
	}

	public static int[] getAllIndexFutureCommodityTokens() {
		if (!isNormalized) {
			normalizeInventory();
		}
		return indexcommodityTokenToNameMap.keySet().toIntArray();
	}
	// INDICES

	public static int[] getAllHIndexTokens() {

		return indexHTokenToNameMap.keySet().toIntArray();
	}

	public static int[] getIndexTokens() {
		Integer[] integerArray = new Integer[idxList.size()];
		return ArrayUtils.toPrimitive(idxList.toArray(integerArray));
	}

	static Collection<String> getAllCommodityNames() {
		if (!isNormalized) {
			normalizeInventory();
		}
		return commodityTokenToNameMap.values();
	}

	public static Collection<String> getAllOnlyCommodityNames() {
		if (!isNormalized) {
			normalizeInventory();
		}
		return commodityOnlyTokenToNameMap.values();
	}

	/**
	 * Returns null rather than an empty collection when no index commodities exist.
	 */
	static Collection<String> getAllIndexCommodityNames() {
		if (indexcommodityTokenToNameMap.size() > 0)
			return indexcommodityTokenToNameMap.values();
		else
			return null;
	}

	public static Collection<String> getAllHIndexNames() {
		return indexHTokenToNameMap.values();
	}

	public static int[] getAllContractTokens() {
		return ContractsInventory.getAllContractTokens();
	}

	public static int[] getAllOptionContractTokens() {
		return ContractsInventory.getAllOptionTokens();
	}

	public static int[] getAllIndexContractsTokens() {
		return ContractsInventory.getAllContractIdxTokens();
	}

	// INDICES
	public static int[] getAllHIndexContractsTokens() {
		return ContractsInventory.getAllContractHIdxTokens();
	}

	public static boolean isCommodity(final int token) {
		return commodityTokenToNameMap.containsKey(token);
	}

	public static boolean isFutureIndexCommodity(final int token) {
		return indexcommodityTokenToNameMap.containsKey(token);
	}

	// INDICES
	public static boolean isHIndex(final int token) {
		return indexTokenToNameMap.containsKey(token);
	}

	public static boolean isIndex(final int token) {
		return idxList.contains(token);
	}

	public static boolean isIndices(final int token) {
		return indexList.contains(token);
	}

	public static boolean isCommodity(final String commodityName) {
		return commodityNameToTokenMap.containsKey(commodityName);
	}

	public static boolean isContract(final int token) {
		return contractTokenToCommodityTokenMap.containsKey(token);
	}

	// Indices
	public static boolean isIndexFuture(final int token) {
		return indexTokenToCommodityTokenMap.containsKey(token);
	}

	/**
	 * Contract tokens are tried first, so a token present in both maps resolves through its base
	 * commodity.
	 */
	public static String getCommodityNameFromToken(final int token) {
		if (isContract(token))
			return getCommodityNameFromContractToken(token);
		else if (isCommodity(token))
			return getCommodityNameFromCommodityToken(token);
		return null;
	}

	/**
	 * Checks futures, then options, then index futures, and uses a positive contract base price
	 * when there is one. Otherwise it falls back to Symbol's last traded or close price, and
	 * returns 1.0f when that is not positive.
	 */
	public static float getBasePriceForToken(final int token) {

		// if it is a future
		if (checkIfFuture(token)) {
			Contract contract = ContractsInventory.getContractByToken(token);
			if (contract != null && contract.getBasePrice() > 0) // LQ
				return contract.getBasePrice();

		}
		// if it is an option
		else if (checkIfOption(token)) {
			Options option = ContractsInventory.getOptContractByToken(token);
			if (option != null && option.getBasePrice() > 0) // LQ
				return option.getBasePrice();
		} else if (isFutIdxToken(token)) {
			ContractIdx contract = ContractsInventory.getIdxContractByToken(token);
			if (contract != null && contract.getBasePrice() > 0) // LQ
				return contract.getBasePrice();
		}
		// for all others, get the ltp or close and return it

		float ltp = Symbol.getLastTradedPriceOrClose(token);

		return ((ltp > 0) ? ltp : 1.0f);
	}

	/**
	 * Same lookup as getBasePriceForToken, except the market price fallback is multiplied by 100,
	 * e.g. 12.5 gives 1250.0. A non-positive price still gives 1.0f unscaled.
	 */
	public static float getBasePriceForTokenLQ(final int token) {

		// if it is a future
		if (checkIfFuture(token)) {
			Contract contract = ContractsInventory.getContractByToken(token);
			if (contract != null && contract.getBasePrice() > 0) // LQ
				return contract.getBasePrice();

		}
		// Runs even when a future's base price was not positive; the option check below is only
		// reached when the token is not an index future.
		if (isFutIdxToken(token)) {
			ContractIdx contract = ContractsInventory.getIdxContractByToken(token);
			if (contract != null && contract.getBasePrice() > 0) // LQ
				return contract.getBasePrice();
		}
		// if it is an option
		else if (checkIfOption(token)) {
			Options option = ContractsInventory.getOptContractByToken(token);
			if (option != null && option.getBasePrice() > 0) // LQ
				return option.getBasePrice();

		}

		// for all others, get the ltp or close, scaled by 100

		float ltp = Symbol.getLastTradedPriceOrClose(token);
		float rtnltp = 0;

		if (ltp > 0)
			rtnltp = ltp * 100;
		else
			rtnltp = 1.0f;
		return rtnltp;
	}

	public static float getLastTradedPriceForToken(final int token) {
		// get the ltp or close and return it
		float ltp = Symbol.getLastTradedPriceOrClose(token);
		return ((ltp > 0) ? ltp : 1.0f);
	}

	/**
	 * Unlike getLastTradedPriceForToken, returns Symbol's value unchanged, including zero or
	 * negative values.
	 */
	public static float getOnlyLastTradedPriceForToken(final int token) {
		// get the ltp or close and return it
		return Symbol.getLastTradedPriceOrClose(token);
	}

	public static float getOPPayLastTradedPriceForToken(final int token) {
		// get the ltp here
		return Symbol.getLastTradedPrice(token);
	}

	/**
	 * Returns "0" when no strikes are stored or the token is not an option; in the second case get
	 * returns null and the resulting exception is caught.
	 */
	public static String getStrikePriceforToken(final int token) {
		String rtnVal = "0";
		if (dtOptSpList.size() > 0) {
			try {
				rtnVal = dtOptSpList.get(token).toString();
			} catch (Exception ex) {
				rtnVal = "0";
			}
		}
		return rtnVal;
	}

	/**
	 * Returns 0 for an unknown token or a non-positive lot; any exception from the lookup is
	 * discarded.
	 */
	public static int getFutMarketLot(final int token) {
		int rtnVal = 0;
		try {
			Contract contract = ContractsInventory.getContractByToken(token);

			if (contract != null && contract.getMarketLot() > 0)
				rtnVal = contract.getMarketLot();
		} catch (Exception e) {

		}

		return rtnVal;
	}

	/**
	 * Option counterpart of getFutMarketLot, with the same 0 fallback.
	 */
	public static int getOptMarketLot(final int token) {
		int rtnVal = 0;
		try {
			Options option = ContractsInventory.getOptContractByToken(token);

			if (option != null && option.getMarketLot() > 0)
				rtnVal = option.getMarketLot();
		} catch (Exception e) {

		}

		return rtnVal;
	}
}
