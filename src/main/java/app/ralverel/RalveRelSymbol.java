/*
 * Describes a spread symbol keyed by a reference token, whose two leg contract tokens are set
 * afterwards through chained setters. Identity, hashing and display names use only the reference
 * token. The data file name, underlying name and expiry text are built from the legs.
 */
package app.ralverel;

import com.google.common.base.Joiner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import symbols.CSymbol;
import symbols.CSymbols;
import symbols.Name;
import symbols.SymbolsInventory;

public class RalveRelSymbol extends CSymbol
{
    public static final String FN = "RalveRel-";
	
	/**
	 * This is the only key for equals and hashCode, so two instances with the same reference token
	 * are equal whatever their legs hold.
	 */
	private final int spreadReferenceToken;
	private int[] spreadContractTokens = new int[2];

	RalveRelSymbol(int token)
	{
		super(token);
		this.spreadReferenceToken = token;
        this.fn = FN;
	}
	
    RalveRelSymbol spreadContractToken1(int spreadContractToken1)
    {
    	spreadContractTokens[0] = spreadContractToken1;
    	return this;
    }

    RalveRelSymbol spreadContractToken2(int spreadContractToken2)
    {
    	spreadContractTokens[1] = spreadContractToken2;
    	return this;
    }
    
    @Override
	public String getFn() {
		return FN;
	}

    @Override
    public boolean equals(Object o) 
    {
    	if (!(o instanceof RalveRelSymbol)) { // implicit null check
            return false;
		}
    	
    	if (this == o) {
			return true;
		}
    	
    	RalveRelSymbol that = RalveRelSymbol.class.cast(o);
    	
    	return this.spreadReferenceToken == that.spreadReferenceToken;
    }

    @Override
    public String toString() 
	{
		return Name.getLongName(this.spreadReferenceToken);
	}

    @Override
    public int hashCode()
    {
        return spreadReferenceToken;
    }
    
    public int getSpreadReferenceToken() {
		return spreadReferenceToken;
	}
    
    public int[] getSpreadContractTokens() {
		return spreadContractTokens;
	}
    
    /**
     * Joins both leg tokens with a hyphen, so legs 101 and 202 give 101-202.txt; legs never set
     * stay 0 and give 0-0.txt.
     */
    public String getSpreadContractDataFileName() {
    	return Joiner.on('-').join(Integer.toString(spreadContractTokens[0]), Integer.toString(spreadContractTokens[1])) + ".txt";
    }
    
    public String getSpreadContractDataUrl() {
    	return null;
	}
    
	@Override
	public String chartDisplayName() {
		return Name.getLongName(spreadReferenceToken);
	}
    
	public String getUnderlyingContractName() {
		return SymbolsInventory.getCommodityNameFromToken(spreadContractTokens[0]);
	}
	
	/**
	 * Formats each leg expiry as month, apostrophe and two-digit year, and joins the two with '
	 * &'. It then strips every apostrophe, ampersand and space, which leaves the two month-year
	 * texts run together. A leg that fails to parse adds nothing.
	 */
	public String getSpreadExpiry() {
		String spreadExpiry = parsedate(CSymbols.getExpiryFromToken(spreadContractTokens[0])) + " &" + parsedate(CSymbols.getExpiryFromToken(spreadContractTokens[1]));
		spreadExpiry = StringUtils.replaceChars(spreadExpiry, "'&", "");
		return StringUtils.deleteWhitespace(spreadExpiry);
	}
	
	private String parsedate(String expdate) {
		SimpleDateFormat orgnldate = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		StringBuilder sb = new StringBuilder();
		try {
			date = orgnldate.parse(expdate);
			SimpleDateFormat parseddate = new SimpleDateFormat("MMMyy");
			expdate = parseddate.format(date);
			sb.append(expdate);
			sb.insert(3, "'");
		} catch (Exception ex) {
			return "";
		}
		return sb.toString();

	}
	
}
