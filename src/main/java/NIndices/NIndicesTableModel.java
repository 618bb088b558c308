/*
 * Supplies six rows of index figures, each a label in column 0 and a formatted value in column 1.
 * Values are read live from Index for the current token when the renderer calls render, not
 * through getValueAt. The token is static, so setting it on one model changes what every instance
 * draws.
 */
package NIndices;

import controls.Draw;

import data.Index;

import javax.swing.table.AbstractTableModel;

class NIndicesTableModel extends AbstractTableModel{
	private static final long serialVersionUID = 1L;
	/**
	 * Static and shared by all instances; it stays at 2 until setToken is called.
	 */
	private static int iToken=2;
	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return names.length;
	}

	/**
	 * The renderer ignores this value and draws from Index, so the "row,col" text only satisfies
	 * the model contract.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		return row+","+col;
	}
	
	public void setToken(int tkn){
		iToken=tkn;
	}
	
	private static String[] names={
		"Prev. Close",//"INDEX_CLOSE",
		"Open",  //"INDEX_OPEN",
		"High",//"INDEX_HIGH"
		"Low",//"INDEX_LOW"
		"Value",  //INDEX_INDEX
		"Change",//"INDEX_CHANGE, "INDEX_CHANGE_PERCENT"
	};
	private static String[] rowid={
			"INDEX_CLOSE",
			"INDEX_OPEN", 
			"INDEX_HIGH",
			"INDEX_LOW",
			"INDEX_INDEX",  
			"INDEX_CHANGE",
			"INDEX_CHANGE_PERCENT"
		};
	
	
	/**
	 * Draws one cell with a bold 10-point Dialog font, using w as the width for left or right
	 * alignment; sel is not read.
	 */
	public void render(Draw d,int w, int h,int row,int col, boolean sel){
		int c=0;
		d.setFontBold("Dialog", 10);
		// With two columns, any cell that is not column 0 is column 1 and shows a right-aligned
		// value.
		if(col==0)
			d.drawStringL(2, 0,w, names[row], 0);
		
		else {

			switch(row){
			case 0: { //"INDEX_CLOSE", shown as returned, without scaling
				float clsid;
				try{
				 	clsid=Index.getClosePrice(iToken);
				}
				catch(Exception exp){
					clsid= (float) 0;
				}
				String s = String.format("%.2f",clsid);
				d.drawStringR(0, 0, w, s, 0);
				break;
			}	
			
			case 1 : {// "INDEX_OPEN"
				float clsid= Index.getOpenPrice(iToken);
				// Raw values are in hundredths: for example, 1234567 is drawn as "12345.67".
				String s = String.format("%.2f",clsid/100f);
				d.drawStringR(0, 0, w, s, 0);		
				break;
			}
			
			case 2 : {// "INDEX_HIGH"
				float clsid= Index.getHighPrice(iToken);
				String s = String.format("%.2f",clsid/100f);
				d.drawStringR(0, 0, w, s, 0);	
				break;
			}
			
			case 3 : {// "INDEX_LOW"
				float clsid= Index.getLowPrice(iToken);
				String s = String.format("%.2f",clsid/100f);
				d.drawStringR(0, 0, w, s, 0);	
				break;
			}
				
			case 4 : {  //INDEX_INDEX
				float clsid= Index.getTradePrice(iToken);
				String s = String.format("%.2f",clsid/100f);
				d.drawStringR(0, 0, w, s, 0);	
				break;
			}
			case 5 :
			case 6 : {  //INDEX_CHANGE, INDEX_CHANGE_PERCENT
				float clsid= Index.getChangePrice(iToken);
				String s = String.format("%.2f",clsid/100f);
				c=0;
				if(s==null) s="";
				if(s.length()>0)
					c=(s.charAt(0)=='-'?0xFF0000:0x008000);
				float clpc = Index.getChangePcPrice(iToken);
				String cls1 = String.format("%.2f",clpc/100f);
				s+=" ("+cls1+"%)";
				d.drawStringR(0, 0, w, s, c);
				break;
			}
			
			}
		}
	}
}
