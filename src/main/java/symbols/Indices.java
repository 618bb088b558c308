/*
 * Builds a static cache of index contracts from ContractsInventory and answers index lookups from
 * it. init records a Name for each index token, plus the index name by token, the distinct names,
 * the distinct tokens and the token at position 1. isIndex, isIndexCommodity, getIndexNames and
 * getFirstIndexName read those lists, so init must run first. getIndexTokenforName and
 * getIndexHistoryTokenforName rescan ContractsInventory on every call instead.
 */
package symbols;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Indices {

	private static final ArrayList<Name>	indices = new ArrayList<>();

	private static final ArrayList<String> indexNames = new ArrayList<>();

	private static Map<Integer,String> idicesTokenNames = new HashMap<>();

	private static final List<Integer>	indexTokens	= new ArrayList<Integer>();

	private static int					idxFirstToken = 1;

	/**
	 * Any exception while handling one token skips only that token. The contains checks keep a
	 * repeated init from adding duplicates. If several contracts have position 1, the last one
	 * wins; if none has it, the first index token stays 1.
	 */
	public static void init() {
		int[] tkns =ContractsInventory.getAllContractHIdxTokens();
		for (int i=0;i<tkns.length;i++) {
			try{
				CIndices cni = ContractsInventory.getIdxHContractByToken(tkns[i]);
				Name name = Name.create(cni.INDEX_TOKEN, cni.INDEX_NAME, cni.INDEX_NAME);

				if (!indices.contains(name)) {
					indices.add(name);
				}
				if (!idicesTokenNames.containsKey(cni.INDEX_TOKEN)) {
					idicesTokenNames.put(cni.INDEX_TOKEN, cni.INDEX_NAME);
				}
				if (!indexNames.contains(cni.INDEX_NAME)) {
					indexNames.add(cni.INDEX_NAME);
				}
				if (!indexTokens.contains(cni.INDEX_TOKEN)) {
					indexTokens.add(cni.INDEX_TOKEN);
				}
				if (cni.INDEX_POSITION == 1) {
					idxFirstToken = cni.INDEX_TOKEN;
				}
			} catch (Exception e) {
				continue;
			}
		}

		if (indices.size() > 0) {
			// Name sorts by short name, so getFirstIndexName returns the long name of the
			// alphabetically first short name.
			Collections.sort(indices);
		}
	}

	public static boolean isIndex(int token) {
		if (indexTokens.contains(token)) {
			return true;
		}
		return false;
	}

	public static int getFirstIndex() {
		return idxFirstToken;
	}

	public static boolean isIndexCommodity(String iname) {
		if (indexNames.contains(iname)) {
			return true;
		}
		return false;
	}

	public static String[] getIndexNames() {
		// Sorts the shared list in place and returns a new array, so callers that change the
		// result leave indexNames untouched.
		Collections.sort(indexNames);
		String[] strArray = indexNames.toArray(new String[0]);
		String[] rtnIdxs = new String[strArray.length];
		
		for (int i=0;i<strArray.length;i++) {
			rtnIdxs[i] = strArray[i];
		}
		return rtnIdxs;
	}

	public static CIndices getIndex(int token) {
		return ContractsInventory.getIdxHContractByToken(token);
	}
	
	public static int getCount() {
		return indices.size();
	}

	public static String getShortName(int n) {
		return Name.getShortName(n);
	}

	public static String getLongName(int n) {
		return Name.getLongName(n);
	}
	
	public static String getFirstIndexName() {

		if (getCount() > 0) {
			return indices.get(0).getLongName();
		} else {
			return "";
		}
	}

	/**
	 * Scans every index contract, and the last one whose name matches wins.
	 */
	public static int getIndexTokenforName(String idxName) {
		
		int rtnVal = 1; // default when no index matches
		int[] tkns =ContractsInventory.getAllContractHIdxTokens();
		for (int i=0;i<tkns.length;i++) {
			CIndices cni = ContractsInventory.getIdxHContractByToken(tkns[i]);
			if (cni.INDEX_NAME.equals(idxName)) {
				rtnVal = cni.INDEX_TOKEN;
			}
		}
		return rtnVal;
	}
	
	public static String getIndexHistoryTokenforName(String idxName) {
		
		// Same scan as getIndexTokenforName, but it returns the history token and gives "" when
		// nothing matches.
		String rtnVal = "";
		int[] tkns =ContractsInventory.getAllContractHIdxTokens();
		for (int i=0;i<tkns.length;i++) {
			CIndices cni = ContractsInventory.getIdxHContractByToken(tkns[i]);
			if (cni.INDEX_NAME.equals(idxName)) {
				rtnVal = cni.INDEX_HTOKEN;
			}
		}
		return rtnVal;
	}	
}
