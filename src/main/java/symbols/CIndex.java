/*
 * Index symbol whose token and name live in static fields, so each construction overwrites them
 * and every instance reports the latest values. Any two CIndex objects are equal and share hash
 * 199, so a set keeps at most one.
 */
package symbols;

import data.IDXChart;

public class CIndex extends CSymbol
{
    public static int  INDEX_TOKEN = 1;
    public static String INDEX_NAME = "NKRISHI";
    private static String INDEX_FUNCTION = "#20000000";
    public CIndex()
    {
        super(IDXChart.getToken());
        INDEX_TOKEN = IDXChart.getToken();
        INDEX_NAME = Indices.getShortName(INDEX_TOKEN);
        setIndex(true);
        setFn(INDEX_FUNCTION);
    }
    public CIndex(int itkn, String iname)
    {
    	super(itkn);
    	INDEX_TOKEN = itkn;
    	INDEX_NAME = iname;
        setIndex(true);
        setFn(INDEX_FUNCTION);
    }
    
    public String chartDisplayName()
    {
        return INDEX_NAME;
    }
    
    public String getSymbolID()
    {
    	return Indices.getIndexHistoryTokenforName(INDEX_NAME);
    }
    
    public int hashCode()
	{
		return 199;
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof CIndex);
	}
}
