/*
 * Immutable descriptor of one index: its token, name, history token and display position.
 * Equality, hashing and ordering all use the token alone, so entries with the same token but
 * different names count as duplicates.
 */
package symbols;

public class CIndices implements Comparable<CIndices>
{
    public final int INDEX_TOKEN;
    public final String INDEX_NAME;
    public final String INDEX_HTOKEN;
    public final int INDEX_POSITION;

    public CIndices(int idxToken, String idxName, String idxHToken, int idxPosition)
    {
        INDEX_TOKEN = idxToken;
        INDEX_NAME = idxName;
        INDEX_HTOKEN = idxHToken;
        INDEX_POSITION = idxPosition;
    }

    public int getToken()
    {
        return INDEX_TOKEN;
    }

    public String getName()
    {
        return INDEX_NAME;
    }

    public String getHToken()
    {
        return INDEX_HTOKEN;
    }

    public int getIndexPosition()
    {
        return INDEX_POSITION;
    }

    @Override
    public boolean equals(Object other)
    {
        if(!(other instanceof CIndices))
        {
            return false;
        }
        CIndices tmp = (CIndices)other;
        return (INDEX_TOKEN == tmp.INDEX_TOKEN);
    }

    @Override
    public int hashCode()
    {
        return INDEX_TOKEN;
    }

    @Override
    public int compareTo(CIndices other)
    {
        // Compares instead of subtracting, so extreme token values cannot overflow; tokens 3 and 7
        // give -1.
        if(INDEX_TOKEN != other.INDEX_TOKEN)
        {
            return (INDEX_TOKEN < other.INDEX_TOKEN ? -1 : 1);
        }
        return 0;
    }

}
