/*
 * Keeps end-of-day values per instrument token in a static map. put parses one comma-separated
 * line into EODValues through its builder, and the static getters read those values back. Unknown
 * tokens fall back to a shared all-zero entry under token -1. Level getters divide the stored
 * value by 100, while high, low, volume and OI come back as stored.
 */
package app.eod;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import org.apache.commons.lang3.StringUtils;

public class EodData {
	
	
	private static final Int2ObjectOpenHashMap<EODValues> EODVALUESDATA=new Int2ObjectOpenHashMap<EODValues>();
	
	
	public static void put(final String s){
		
		// StringUtils.split merges adjacent commas and drops empty fields, so a blank field shifts
		// later values left. A non-numeric field throws NumberFormatException.
		String[] data=StringUtils.split(s, ',');
	    
		if(data.length<8)
			return;
		
		int token=Integer.parseInt(data[1]);
		if(0==token)
			return ;
		
		int o,h,l,c,v,oi;
		o=Integer.parseInt(data[2]);
		h=Integer.parseInt(data[3]);
		l=Integer.parseInt(data[4]);
		c=Integer.parseInt(data[5]);
		v=Integer.parseInt(data[6]);
		oi=Integer.parseInt(data[7]);
		
		EODValues.EODValuesForTokenBuilder  builder=new EODValues.EODValuesForTokenBuilder(token);
		    EODValues eodValuesDataForToken=
		    		builder.open(o).high(h).low(l).close(c).volume(v).oi(oi).createEODValuesObject();
		    
		    // Replaces any earlier entry for the token, including the -1 fallback when a line
		    // carries token -1.
		    EODVALUESDATA.put(token,eodValuesDataForToken);
		
		  	 
	}
	
	
	private static EODValues eodDataValues(int token){
		
		if(EODVALUESDATA.containsKey(token)){
			return EODVALUESDATA.get(token);
		}
		
		// The fallback is built once with all-zero inputs, so every derived level is 0.
		int defaultNonExistentToken=-1;
		if(EODVALUESDATA.containsKey(defaultNonExistentToken)){
			return EODVALUESDATA.get(defaultNonExistentToken);
		}
		
		EODValues.EODValuesForTokenBuilder  builder=new EODValues.EODValuesForTokenBuilder(defaultNonExistentToken);
	    EODValues eodValuesDataForToken=
	    		builder.open(0).high(0).low(0).close(0).volume(0).oi(0).createEODValuesObject();
	    
	    EODVALUESDATA.put(defaultNonExistentToken,eodValuesDataForToken);
	    
		return eodValuesDataForToken;
	}
	
	
	public static float getPP(int token) {
		// Unlike the other getters, returns -1 for an unknown token instead of using the fallback
		// entry.
		return EODVALUESDATA.containsKey(token) ? EODVALUESDATA.get(token).getPP()/100:-1;
	}


	public static float getRL1(int token){
		 // Example: high 300, low 100, close 200 give PP 200 and RL1 2*200-100=300, returned as
		 // 3.0.
		 return eodDataValues(token).getRL1()/100;
	   }
	
	public static float getRL2(int token){
		 return eodDataValues(token).getRL2()/100;
	   }
	public static float getSL1(int token){
		 return eodDataValues(token).getSL1()/100;
	   }
	public static float getSL2(int token){

		 return eodDataValues(token).getSL2()/100;
	   }
	public static int getOI(int token){

		 return eodDataValues(token).getOI();
	   }
	
	public static int getHighPrice(int token){
		 return eodDataValues(token).getHighPrice();
	   }
	
	public static int getLowPrice(int token){
		 return eodDataValues(token).getLowPrice();
	   }
	
	public static int  getVolume(int token){
		 return eodDataValues(token).getVolume();
	   }

	
	public static int getGaltaTia(int token) {
		 return eodDataValues(token).getUnusualVol();
	}
	 
}
