/*
 * Shows the scanner's stored rows as a table, newest first, by mapping each table row to Scanner
 * storage counted back from storedRowCount. Each stored row's tab-separated fields feed five
 * columns. The token column becomes a ticker name with an expiry label, the price column turns
 * hundredths into grouped decimal text, and the criterion column is coloured by kind. A popup
 * opens the board menu for the row's token.
 */
package app.scanner;

import app.BoardMenu;

import controls.Draw;
import controls.Table;

import java.awt.Color;
import java.awt.Point;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

import ui.Colors;

public class ScannerControl extends Table
{
    private static final long serialVersionUID = 1L;
    /**
     * Five headings for the first five of the six tab fields in a scanner row; the trailing volume
     * field is not shown.
     */
    private static String cols[] = { "Nr Time", "Commodity", "Price", "OI", "Criterion" };
    private static int colwidth[] = { 100, 275, 115, 95, 280 };
    private int selectedCol = 2;
    private boolean down[] = new boolean[cols.length];
    private int selectedRow = -1;
    private BoardMenu bmenu = new BoardMenu();
    
    public ScannerControl()
    {
        down[selectedCol] = true;
        
        setHeaderHeight(24);
        setRowHeight(20);
        setText("Live Scanner");
        setColumnWidth(colwidth);
    }

    public int getColumnCount(){return cols.length;}

    public String getColumnName(int n){return cols[n];}

    /**
     * The row count follows Scanner directly, so new rows appear once the table repaints.
     */
    public int getRowCount(){return Scanner.storedRowCount;}

    public void columnClicked(int col){}

    public void rowSelected(int row){}

    public void render(Draw d, int w, int h, int row, int col, boolean sel)
    {
        if (row == selectedRow) sel = true;
        
        int c = Colors.getRow1Color();
        
        // Header cells arrive with a negative row number; body rows alternate between two colours
        // unless selected.
        if (row < 0) c = Colors.getHeaderColor();
            else if (sel)
            {
                c = Colors.getSelectionColor();
            } else if (row % 2 == 0) c = Colors.getRow0Color(); 
        d.fillRectangle(0, 0, w, h, c);
            
        if (row < 0)
        {
            d.drawRectangle(-1, 0, w + 1, h, 0);
            String s = getColumnName(col);
            d.setFontBold("Arial", 8);
            d.drawStringC(0, 0, w, s, 0);
        }
        else
        {
            d.setFontBold("Arial", 8);
            String s = getColValue(row, col);
            int p, wp, rp;
            switch (col)
        {
            case 0:
                d.drawStringL(2, 0, w, s, Colors.getTextColor());
                break;
            case 1:
                s = Scanner.getFutureTickerName(Integer.parseInt(s));
                d.drawStringL(2, 0, w, s, Colors.getTextColor());
                break;
            case 2:
            	// Prices are stored in hundredths: "1234567" gives whole part 12345 and remainder
            	// 67, shown as "12,345.67". Adding 100 keeps two digits, so remainder 5 becomes
            	// "05". Non-numeric text is drawn as is.
            	if (StringUtils.isNumeric(s))
                {
                    p = Integer.parseInt(s);
                    wp = p / 100;
                    rp = p % 100;
                    s = fprice(wp + "") + "." + (100 + rp + "").substring(1);
                }
                d.drawStringR(0, 0, w, s, Colors.getTextColor());
                break;
            case 3:
                d.drawStringR(0, 0, w, s, Colors.getTextColor());
                break;
            case 4:
            	int cc = new Color(0, 185, 0).getRGB();
            	
                // Day lows, all-time lows and falling-OI rows (after the leading id is removed)
                // use the alternative colour; every other criterion stays green.
                if(s.equals(ScannerLevels.LOW.getScannerLevel()) || s.equals(ScannerLevels.ALLTIMELOW.getScannerLevel())) cc = 16711680;
                else if((s.charAt(0)) == '6') {
                	// a leading '6' marks a falling change in OI
                	s = s.substring(1);
                	cc = 16711680;
                }
                
                d.drawStringL(2, 0, w, s, cc);
                break;
	    	}
        }
    }

    private String getColValue(int row, int col){
    	
      // Reverses the index so row 0 shows the most recently stored entry.
      int r = getRowCount() - 1 - row;
      String md = Scanner.getData(r);
      if(StringUtils.isEmpty(md)) return "";
      
      String[] mf = md.split("\t");
      if (mf.length < 1) return "";
      
      return mf[col];
    }
    
    private static String fprice(String p)
    {
        // Inserts a comma every three digits from the right. For "1234567" the leading chunk is n
        // % 3 = 1 digit, giving "1,234,567". When n % 3 is 0 there is no leading chunk, and the
        // first group gets no comma.
        int n = p.length();
        if (n <= 3) return p;
        int k = n % 3;
        String s = "";
        if (k != 0) s = p.substring(0, k);
        while (k < n)
        {
            if (k != 0) s = s + ",";
            s = s + p.substring(k, k + 3);
            k += 3;
        }
        return s;
    }
    
	public void showPopupMenu(int row, int x, int y)
	{
		int r = getRowCount() - 1 - row;
		String data = Scanner.getData(r);
		
		if(StringUtils.isEmpty(data)) return;
		
		String[] mf = data.split("\t");
		int token = Integer.parseInt(mf[1]);
		
		Point pt = new Point(x, y);
	    // The popup position arrives in screen coordinates and is converted to this table's
	    // coordinates before the menu is shown.
	    SwingUtilities.convertPointFromScreen(pt, this);
	    bmenu.show(token, pt.x, pt.y, this);	
	}
}
