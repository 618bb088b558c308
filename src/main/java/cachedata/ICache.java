/*
 * Caches one IData per token in a synchronised map, plus a fixed shared instance for token 1 that
 * is kept outside it; Init clears only the map.
 */
package cachedata;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

public class ICache
{
    private static final IData di = new IData(1, true);
    private static final Int2ObjectMap<IData> idataMap = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<IData>());

    public static IData get(int token) 
    {
    	synchronized (idataMap) {
    	IData hd = idataMap.get(token);
        if(hd == null) {
            hd = new IData(token, false);
            idataMap.put(token, hd);
        }
        return hd;
    	}
    }

    public static IData getIData() {
        return di;
    }

    /**
     * Uses the same map as get, so the flag a token's IData carries, false from get or true from
     * here, depends on which method saw the token first.
     */
    public static IData getIData(int token) {
    	synchronized (idataMap) {
        IData id = idataMap.get(token);
        if(id == null) {
            id = new IData(token, true);
            idataMap.put(token, id);
        }
        return id;
    	}
    }

    public static void Init() 
    {
    	idataMap.clear();
    }

}
