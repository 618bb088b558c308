/*
 * Caches one HData per integer token in a synchronised map, creating each entry on first request;
 * Init empties the map.
 */
package cachedata;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import symbols.CIndices;
import symbols.ContractsInventory;
import symbols.SymbolsInventory;

public class HCache 
{
	private static HData di = new HData("I0");
	private static final Int2ObjectMap<HData> hdataMap = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<HData>(SymbolsInventory.getAllContractTokens().length));

	public static HData get(int token) 
	{
		// The explicit lock makes the lookup and the insert one atomic step per token.
		synchronized (hdataMap)
		{
			HData hd = hdataMap.get(token);
			if (hd == null) 
			{
				hd = new HData(tokenString(token));
				hdataMap.put(token, hd);
			}
			return hd;
		}
	}

	public static HData getIData() 
	{
		return di;
	}

	/**
	 * Shares the map with get, so whichever method sees a token first decides whether its HData is
	 * named from the padded token or from the index contract's H token.
	 */
	public static HData getIData(int token) 
	{
		synchronized (hdataMap)
		{
			HData id = hdataMap.get(token);
			if (id == null) 
			{
				final CIndices cni = ContractsInventory.getIdxHContractByToken(token);
				id = new HData(cni.getHToken());
				hdataMap.put(token, id);
			}
			return id;
		}
	}

	/**
	 * Pads to five digits, so token 42 becomes 00042.
	 */
	private static String tokenString(int token) 
	{
		String s = "" + (100000 + token);
		return s.substring(1);
	}

	public static void Init() 
	{
		hdataMap.clear();
	}
}
