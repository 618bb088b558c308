/*
 * Presents the index list as a table whose rows start at 1 and are counted by Indices. Fields 0
 * and 1 are the short and long names from Indices, and other fields come from a CTable.
 */
package data;

import symbols.Indices;

public class TIndex
{
    private CTable table;

    TIndex(String[] names, Object[] values, char[] format)
    {
        table = new CTable(names, values, format);
    }

    public int FieldNumber(String id)
    {
        return table.FieldNumber(id);
    }

    public int RowsCount()
    {
        return Indices.getCount();
    }

    public String Value(int row, int fn)
    {
        int n = RowsCount();
        if(row < 1 || row > n) return "";
        if(fn == 0) return Indices.getShortName(row);
        if(fn == 1) return Indices.getLongName(row);
        return table.Value(row, fn);
    }
}
