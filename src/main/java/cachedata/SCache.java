/*
 * Process-wide cache of SpreadData per int token, built on first request; get is synchronized, so
 * concurrent first calls share one instance.
 */
package cachedata;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

public class SCache {
	
	private static final Int2ObjectMap<SpreadData> spreadDataMap = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<SpreadData>());
	
	/**
	 * Returns the cached spread data for the token, creating it if needed.
	 */
	public static synchronized SpreadData get(int token) {
		SpreadData hd = spreadDataMap.get(token);
		if (hd == null) {
			hd = new SpreadData(token);
			spreadDataMap.put(token, hd);
		}
		return hd;
	}

	/**
	 * Drops every entry; later get calls build fresh SpreadData.
	 */
	public static void Init() {
		spreadDataMap.clear();
	}
}
