/*
 * Lists the chart kinds with predicates for each. Unknown must stay the last constant:
 * getAllValidValues drops it, and fromInt uses length - 1 as its bound, so index i maps to the
 * ordinal i of a valid type.
 */
package pelnotor;

import com.google.common.collect.Lists;

import java.util.List;

enum ChartType {
	Commodity,
	FUTCOM,
	OPTFUT,
	Index,
	Spread,
	Unknown; 
	public static ChartType[] getAllValidValues() {
	    List<ChartType> names = Lists.newArrayListWithExpectedSize(values().length-1);
	    for (ChartType t1 : values()) 
	    	if (t1 != Unknown) 
	    		names.add(t1);
	    return names.toArray(new ChartType[names.size()]);
	}
    
	
	/**
	 * Any failure from valueOf, such as a name with no matching constant, gives Unknown instead of
	 * an exception.
	 */
	public static ChartType fromString(String s) {
		try {return valueOf(s);} catch (Exception ex) { return Unknown; 	}
	}
	public static ChartType fromInt(int i) {
		if(i >= 0 && i < values().length - 1)
				return values()[i];
			return Unknown;
	}
	
	public boolean isCommodity() {
		return this == Commodity;
	}
	public boolean isContract() {
		return this == FUTCOM;
	}
	public boolean  isSpread() {
		return this == Spread;
	}
	
	public boolean  isIndex() {
		return this == Index;
	}
	public boolean  isOption() {
		return this == OPTFUT;
	}
	
	public boolean hasExpiry() {
		return this == ChartType.FUTCOM;
	}
	/**
	 * True for FUTCOM, OPTFUT, Index and Spread.
	 */
	public boolean hasIntraday() {
		return this != ChartType.Commodity && this != Unknown;
	}	

	@Override
	public String toString() {
		return name();
	}
}
