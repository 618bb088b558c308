package symbols;

public class CObromex extends CSymbol
{
	public static final int OBROMEX_TOKEN = 1; 
	public static final String OBROMEX_NAME = "NKRISHI";
    /**
     * Replaces the "#" plus expiry function that the CSymbol constructor sets.
     */
    private static final String OBROMEX_FUNCTION = "#20000000";
    public CObromex()
    {
        super(OBROMEX_TOKEN);
        setIndex(true);
        setFn(OBROMEX_FUNCTION);
    }
    public String chartDisplayName()
    {
        return OBROMEX_NAME;
    }
    public String getSymbolID()
    {
    	return "I0";
    }
    
    /**
     * All CObromex objects are equal and share one hash, so a set holds at most one.
     */
    public int hashCode()
	{
		return 199;
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof CObromex);
	}
}
