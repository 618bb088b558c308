/*
 * Static token-keyed registry of four kinds of contract object: futures, options, index futures
 * and CIndices entries, held in fastutil int maps that avoid boxing keys. Register methods drop
 * null objects and tokens of 0 or below, and a later object with the same token replaces the
 * earlier one. Lookups report a missing token as -1 for int expiries, null for strings and
 * objects, and 0 for strikes, so callers must check for those values.
 */
package symbols;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

public final class ContractsInventory
{
	private static final Int2ObjectOpenHashMap<Contract> contractIdToContractMap = new Int2ObjectOpenHashMap<>();
	private static final Int2ObjectOpenHashMap<Options> optionIdToOptionMap = new Int2ObjectOpenHashMap<>();
	private static final Int2ObjectOpenHashMap<CIndices> contractHIdxIdToContractMap = new Int2ObjectOpenHashMap<>();
	private static final Int2ObjectOpenHashMap<ContractIdx> contractIdxIdToContractMap = new Int2ObjectOpenHashMap<>();

	
	/**
	 * Only positive tokens are stored, so 0, which CSymbols returns for not found, never names a
	 * stored contract.
	 */
	public static void registerContractWithInventory(Contract contract)
	{
		if (contract != null && contract.getToken() > 0)
			contractIdToContractMap.put(contract.getToken(), contract);
	}
	public static void registerOptContractWithInventory(Options contractopt)
	{
		if (contractopt!= null && contractopt.getToken() > 0)
			optionIdToOptionMap.put(contractopt.getToken(), contractopt);
	}
		
	public static void registerContractIdxWithInventory(ContractIdx contractidx)
	{
		if (contractidx!= null && contractidx.getToken() > 0)
			contractIdxIdToContractMap.put(contractidx.getToken(), contractidx);
	}
	public static void registerContractHIdxWithInventory(CIndices contractidx)
	{
		if (contractidx!= null && contractidx.getToken() > 0)
			contractHIdxIdToContractMap.put(contractidx.getToken(), contractidx);
	}
	/**
	 * -1 marks an unknown token and cannot be mistaken for a real yyyyMMdd expiry.
	 */
	public static int getContractExpiryAsInt(int contractToken)
	{
		if (contractIdToContractMap.containsKey(contractToken))
		{
			return contractIdToContractMap.get(contractToken).getExpiry();
		}
		else
		{
			return -1;
		}
	}
	public static int getContractOptExpiryAsInt(int contractToken)
	{
		if (optionIdToOptionMap.containsKey(contractToken))
		{
			return optionIdToOptionMap.get(contractToken).getExpiry();
		}
		else
		{
			return -1;
		}
	}
	public static int getContractIdxExpiryAsInt(int contractToken)
	{
		if (contractIdxIdToContractMap.containsKey(contractToken))
		{
			return contractIdxIdToContractMap.get(contractToken).getExpiry();
		}
		else
		{
			return -1;
		}
	}	
	/**
	 * Formats as dd-MMM-yyyy through Contract.getFormattedExpiry; the result is null both for an
	 * unknown token and for an expiry that fails to parse.
	 */
	public static String getContractExpiryAsString(int contractToken)
	{
		if (contractIdToContractMap.containsKey(contractToken))
		{
			return contractIdToContractMap.get(contractToken).getFormattedExpiry();
		}
		else
		{
			return null;
		}
	}
	public static String getContractExpiryOptAsString(int contractToken)
	{
		if (optionIdToOptionMap.containsKey(contractToken))
		{
			return optionIdToOptionMap.get(contractToken).getFormattedExpiry();
		}
		else
		{
			return null;
		}
	}
	public static String getFutureIdxExpiryAsString(int contractToken)
	{
		if(contractIdxIdToContractMap.containsKey(contractToken))
		{
			return contractIdxIdToContractMap.get(contractToken).getFormattedExpiry();
		}
		else
		{
			return null;
		}
	}
	
	public static String getOptionType(int optionToken){
		if(optionIdToOptionMap.containsKey(optionToken))
		{
			return optionIdToOptionMap.get(optionToken).getOpType();
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * Returns the strike as stored; for an unknown token the 0 result looks the same as a stored
	 * strike of 0.
	 */
	public static int getOptionStrike(int optionToken){
		if(optionIdToOptionMap.containsKey(optionToken))
		{
			return optionIdToOptionMap.get(optionToken).getStrikePrice();
		}
		else
		{
			return 0;
		}
	}
	
	
	/**
	 * Key order follows the hash map, not token or expiry order.
	 */
	public static int[] getAllContractTokens()
	{
		return contractIdToContractMap.keySet().toIntArray();
	}
	public static int[] getAllOptionTokens()
	{
		return optionIdToOptionMap.keySet().toIntArray();
	}
	
	/**
	 * Unlike the other token listings, an empty map gives null rather than an empty array.
	 */
	public static int[] getAllContractIdxTokens()
	{
		if(contractIdxIdToContractMap.size()>0)	return contractIdxIdToContractMap.keySet().toIntArray();
		else
		return null;
	}
	public static int[] getAllContractHIdxTokens(){
		return contractHIdxIdToContractMap.keySet().toIntArray();
	}
	
	public static int getIndexCount(){
		return contractHIdxIdToContractMap.size();
	}
	
	/**
	 * Int2ObjectOpenHashMap.get returns null for a token that was never registered.
	 */
	public static Contract getContractByToken(int token)
	{
		return contractIdToContractMap.get(token);
	}
	public static Options getOptContractByToken(int token)
	{
		try
		{
			return optionIdToOptionMap.get(token);
		}
		catch(Exception ex){
			return null;
		}
	}
	public static CIndices getIdxHContractByToken(int token)
	{
		return contractHIdxIdToContractMap.get(token);
	}
	public static ContractIdx getIdxContractByToken(int token)
	{
		return contractIdxIdToContractMap.get(token);
	}
}
