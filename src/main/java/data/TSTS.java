/*
 * Wraps the STS trade arrays as a CTable whose visible rows run from 0 to STS.getCount() minus
 * one; any other row gives an empty string.
 */
package data;

public class TSTS 
{
    private CTable table;

    TSTS(String[] names, Object[] values, char[] format)
    {
        table = new CTable(names, values, format);
    }

    public int FieldNumber(String id)
    {
        return table.FieldNumber(id);
    }

    public int RowsCount()
    {
        return STS.getCount();
    }

    public String Value(int row, int fn)
    {
        int n = RowsCount();
        if(row < 0 || row >= n) return "";
        return table.Value(row, fn);
    }
}
