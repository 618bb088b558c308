/*
 * Six-row, two-column model of index statistics: column 0 holds a row label, and column 1 holds a
 * value that render fetches from the index table each time it paints.
 */
package obromex;

import controls.Draw;

import data.Index;
import data.TIndex;

import javax.swing.table.AbstractTableModel;

class ObromexTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	public int getColumnCount()
	{
		return 2;
	}
	public int getRowCount()
	{
		return names.length;
	}
	public Object getValueAt(int r, int c)
	{
		return r + "," + c;
	}

	private static String[] names 	= {"Prev. Close","Open","High","Low", "Value", "Change"};
	private static String[] rowid 	= {"INDEX_CLOSE","INDEX_OPEN","INDEX_HIGH","INDEX_LOW","INDEX_INDEX", "INDEX_CHANGE", "INDEX_CHANGE_PERCENT"};
	public void render(Draw d, int w, int h, int row, int col, boolean sel)
	{	
		int c = 0;
		d.setFontBold("Dialog", 10);
		if(col == 0)
		{
			d.drawStringL(2, 0, w, names[row], 0);
			return;
		}
		String s = getRowValue(row, col);
		switch(row)
		{
			case 0:
				// A "0.00" previous close falls back to the stored close price divided by 100; for
				// example, 123456 gives "1234.56".
				if(s.equals("0.00"))
				{
					try
					{
						float cls = Index.getClosePrice(1);
						s = String.format("%.2f", cls/(float)100);
					}
					catch(Exception exp)
					{
						s = "0.00";
					}
					d.drawStringR(0, 0, w, s, 0);
					break;
				}
				d.drawStringR(0, 0, w, s, 0);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			case 5:
			case 6:
				c = 0;
				if(s == null) s = "";
				// Red for a leading minus, green otherwise, and black when empty; for example,
				// "-12.30" with percent "-0.45" draws "-12.30 (-0.45)" in red.
				if(s.length() > 0) c = s.charAt(0) == '-' ? 0xff0000 : 0x008000;
				String p = getRowValue(6, 0);
				s =  s + " (" + p + ")";
				d.drawStringR(0, 0, w, s, c);
				return;
			default:
				return;
		}
		d.drawStringR(0, 0, w, s, 0);
	}
	/**
	 * Returns empty text when no index table is loaded; otherwise it reads record 1 of the field
	 * named for this row and ignores col.
	 */
	private String getRowValue(int row, int col)
	{
		TIndex tab = Index.getTable();
		if(tab == null) return "";
		int fn = tab.FieldNumber(rowid[row]);
		return tab.Value(1, fn);
	}
}
