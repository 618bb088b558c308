/*
 * Symbol identified by a contract token and its base token, plus a function string, index and
 * spread flags, and spread tokens. SymbolsInventory checks classify it as a future, index future,
 * option or index, and that kind decides how expiry and display name are found. equals and
 * hashCode cover the same fields, including the contents of the spread tokens, while toString
 * leaves out fn, sp1 and sp2.
 */
package symbols;

import cachedata.SCache;
import cachedata.SpreadData;

import pelnotor.ISymbol;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CSymbol implements ISymbol
{
	private int token;
	private int atoken; 
	private int otoken; 
	protected String fn;
	private boolean index = false;
	private boolean spread = false;
	private int[] spreadTokens = ArrayUtils.EMPTY_INT_ARRAY;
	private int sp1;
	private int sp2;
    /**
     * Shared by all instances: holds the option token of the most recently constructed option
     * symbol.
     */
    private static int optToken;
	private static int idxftoken;
	public CSymbol(int token)
	{
		// The delegated constructor may replace a zero token, so the adjusted token is read back
		// and fn is rebuilt from it; otherwise fn would keep the expiry looked up for zero.
		this(token, "#" + getExpDate(token));
		token = this.token;
		fn = "#" + getExpDate(token);
		if(SymbolsInventory.checkIfOption(token)){
			otoken=token;
			optToken=token;
		}
		this.token = token;
		atoken = CSymbols.getAToken(this.token);
	}
	public static int getOtoken(){ return optToken; }
	public static int getfidxtoken(){ return idxftoken; }
	public CSymbol(int token, String function)
	{
		// Token 0 means the first option of the first future that has options; both lists must be
		// non-empty, or the indexing throws.
		if(token==0){
			int[] tk1=SymbolsInventory.getAllFuturewithOptions();
			int ftk=tk1[0];
			int[] tk2=SymbolsInventory.getOptTokensforFutToken(ftk);
			int otk=tk2[0];
			token=otk;
		}
		this.token = token;
		atoken = CSymbols.getAToken(this.token);
		fn = function;
	}

	public static String getExpDate(int token)
	{
		String dt = "";
		// The checks run in this order, and a token that matches none of them gets an empty
		// string.
		if(SymbolsInventory.checkIfFuture(token))
		{
			dt = CSymbols.getExpiryFromToken(token); 
		}
		else if(SymbolsInventory.isFutIdxToken(token))
		{
			dt = CSymbols.getExpiryFromIdxFutToken(token); 
		}
		else if(SymbolsInventory.checkIfOption(token))
		{
			dt = CSymbols.getExpiryFromOptionToken(token); 
		}
		return dt;
	}
	public String chartDisplayName()
	{
		String s = "";
		String n = "";
		if(SymbolsInventory.checkIfFuture(token)){
			s = CSymbols.getSymbolName(atoken);	
			// An empty lookup result falls back to the raw symbol name.
			n = NMap.lookUp(s);
			if(n.length()<1) return s;
			else return n;
		} 
		else if(SymbolsInventory.isFutIdxToken(token)){
			s = CSymbols.getSymbolName(atoken);	
			n = NMap.lookUp(s);
			if(n.length()<1) return s;
			else return n;
		}
		else if(SymbolsInventory.checkIfOption(token)){
			// Options are named after the commodity of their underlying future contract.
			int ftoken=SymbolsInventory.getFutTokenforOptionToken(token);
			s=SymbolsInventory.getCommodityNameFromContractToken(ftoken);
			n = NMap.lookUp(s);
			if(n.length()<1) return s;
			else return n;
		} 
		else if(SymbolsInventory.isIndex(token)){
			// Indices use their short name as it is, with no lookup.
			s=Indices.getShortName(token);
			return s;
		}
		else
		{  
			s = CSymbols.getSymbolName(atoken);	
			n = NMap.lookUp(s);
			if(n.length()<1) return s;
			else return n;
		}
	}
	public String getSymbolID()
	{
		// Zero-pads the base token to five digits: 42 becomes 100042, then "00042".
		int id = atoken + 100000;
        return ("" + id).substring(1);
	}
	public boolean isIndex(){ return index; }
	public void setIndex(boolean isindex){ index = isindex;}
	public int getToken(){ return token; }
	public int getBaseToken(){ return atoken; }
	public void setToken(int token){ this.token = token; }
	public int getSymbolIndex()
	{
		// Linear search for the base token; returns -1 when it is not listed.
		int[] list = CSymbols.tlist();
		for(int i=0; i<list.length; i++)
		{
			if(list[i] == atoken) return i;
		}
		return -1;
	}
	public String getFn(){ return fn; }
	public void setFn(String fn){ this.fn = fn; }
	public boolean isSpread(){ return spread; }
	public void setSpread(boolean spread){this.spread = spread; }
	public int[] getSpreadTokens(){ return spreadTokens; }
	public void setSpreadTokens(int[] spreadTokens){ this.spreadTokens = spreadTokens; }
	public void setSP1SP2(int sp1, int sp2)
	{
		this.sp1 = sp1;
		this.sp2 = sp2;
	}
	public int getSP1(){ return sp1; }
	public int getSP2(){ return sp2; }
	/**
	 * Spread data is cached by base token, not by contract token.
	 */
	public SpreadData getSPData(){ return SCache.get(atoken); }
	public String getExpiry(){ return CSymbols.getExpiryFromToken(token); }
	public boolean equals(Object other)
	{
		if(other == null) return false;
		if(this == other) return true;
		// Requires an exact class match, so a subclass instance never equals a plain CSymbol with
		// the same fields.
		if(getClass() != other.getClass()) return false;
		CSymbol that = CSymbol.class.cast(other);
        return new EqualsBuilder()
            .append(token, that.token)
            .append(atoken, that.atoken)
            .append(index, that.index)
            .append(spread, that.spread)
            .append(fn, that.fn)
            .append(sp1, that.sp1)
            .append(sp2, that.sp2)
            .append(spreadTokens, that.spreadTokens)
            .isEquals();
	}
	public int hashCode()
    {
		return new HashCodeBuilder(37, 73)
             .append(token)
             .append(atoken)
             .append(index)
             .append(spread)
             .append(sp1)
             .append(sp2)
             .append(fn)
             .append(spreadTokens)
             .toHashCode();
    }
	public String toString()
	{
		return new ToStringBuilder(this)
			.append("Token", token)
			.append("BaseToken", atoken)
			.append("IsIndex", index)
			.append("IsSpread", spread)
			.append("SpreadTokens", Arrays.toString(spreadTokens))
			.toString();
	}
	public boolean isFuture()
	{
		return  SymbolsInventory.checkIfFuture(token);
	}
	public boolean isOption()
	{
		return  SymbolsInventory.checkIfOption(token);
	}
}
