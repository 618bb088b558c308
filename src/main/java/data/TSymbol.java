/*
 * Table of per-symbol fields looked up by token, where Symbol.getSymNo maps a token to its CTable
 * row. Field 0 gives the Name id, fields 1 and 2 the long name, and others come from the CTable
 * either formatted or raw. sort reorders a token array by one column through Symbol.shsort.
 */
package data;

import symbols.Name;

public class TSymbol
{
    private CTable table;

    TSymbol(String[] names, Object[] values, char[] format, Object[] ticks)
    {
        table = new CTable(names, values, format, ticks);
    }

    public int FieldNumber(String id)
    {
        return table.FieldNumber(id);
    }

    public char Tick(int token, int fn)
    {
        int row = Symbol.getSymNo(token);
        return table.Tick(row, fn);
    }

    public String ValueNoF(int token, int fn)
    {
        return ValueG(token, fn, false);
    }

    public String Value(int token, int fn)
    {
        return ValueG(token, fn, true);
    }

    private String ValueG(int token, int fn, boolean isformatted)
    {
        Name name = Name.get(token);
        // A token with no Name yields "" for every field.
        if(name == null) return "";
        int row = Symbol.getSymNo(token);
        if(fn == 1 || fn == 2) return name.getLongName();
        if(fn == 0) return "" + name.getID();
        return isformatted ? table.Value(row, fn) : table.ValueNoF(row, fn);

    }

    public void sort(int col, int toks[], boolean rev)
    {
        Object[] vv = table.getValues();
        // Columns 0 and 2, and the tick column (chars), are never sorted.
        if(col == 1)
        {
            Symbol.shsort(toks, rev);
        }
        else if(col == vv.length - 7)
        {
            Symbol.shsort(toks, (long[])vv[col], rev);
        }
        else if(vv[col] instanceof int[])
        {
            Symbol.shsort(toks, (int[])vv[col], rev);
        }
    }
}
