/*
 * Turns one combo box into a selector whose list and meaning switch between continuation types,
 * expiry dates, spread pairs and option mode, tracked by symfn. A user selection is reported to
 * SymbolBar.changeFunction, which later calls setFunction. setFunction reads the selected index
 * and writes a function string, token or spread legs onto the CSymbol according to the current
 * mode. The noAction flag lets programmatic selection happen without triggering that reload.
 */
package pelnotor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import symbols.CSymbol;
import symbols.CSymbols;

class SymFunc extends JComboBox implements ItemListener
{
	private static final long serialVersionUID = 1L;
	private static String [] types = {"Rolling" , "Standard" };
	private static String [] spreads = { "Next-Near" , "Far-Near" , "Far-Next"};
	private SymbolBar cc;
	/**
	 * Mode that setFunction dispatches on: 0 continuation, 1 expiry, 2 spread, 3 option, 5 future
	 * index.
	 */
	private int symfn = 0;
	/**
	 * Static, so the option token is shared by every SymFunc instance.
	 */
	private static int optiontoken;
	
	SymFunc(SymbolBar cc)
	{
		super(types);
		this.cc = cc;
		addItemListener(this);
		setToolTipText("Select Continuation Type");
	}
	
	public void setExpiry(String [] expiries)
	{
		symfn = 1;
		setModel( new DefaultComboBoxModel<String>( expiries ));
		setToolTipText("Select Expiry Date");
	}
	
	/**
	 * Matches items by exact string comparison and does nothing if s is absent or already
	 * selected.
	 */
	void selectExpiry(String s)
	{
		int sel = getSelectedIndex();
		int n = getItemCount();
		for ( int i = 0 ; i < n ; i++ )
		{
			String t = getItemAt(i).toString();
			if ( t.compareTo(s) == 0 )
			{
				if ( sel != i )
				{
					// Raised around setSelectedIndex so itemStateChanged returns early and no
					// reload fires.
					noAction = true;
					setSelectedIndex(i);	
					noAction = false;
				}
				break;
			}
		}
	}
	
	void setContinuousStyle()
	{
		symfn = 0;
		setModel( new DefaultComboBoxModel<String>( types ));
		setToolTipText("Select Continuation Type");
	}
	
	void setSpread()
	{
		symfn = 2;
		setModel( new DefaultComboBoxModel<String>( spreads ));
		setToolTipText("Select Spread Type");
	}
	
	void setOptionToken( int tkn )
	{
		optiontoken = tkn;
	}


	
	void setOption(int tkn)
	{
		symfn = 3;
		// A token of 0 means none was given, so the first option token of the first future with
		// options becomes the default.
		if ( tkn == 0 )
		{
			int []tk1= symbols.SymbolsInventory.getAllFuturewithOptions() ;
			int ftk = tk1[0];
			int []tk2 = symbols.SymbolsInventory.getOptTokensforFutToken(ftk);
			int otk = tk2[0];
			optiontoken = otk;
		}
		cc.setSelectedOption(optiontoken);
		setToolTipText("Select Option Features");
	}

	void selectOption(int otoken)
	{
		cc.setSelectedOption(otoken);
	}
	
	private boolean noAction = false ;
	
	public void itemStateChanged(ItemEvent e) 
	{
    	if ( noAction ) return ;
		if ( e.getStateChange() == ItemEvent.SELECTED ) 
		{
	        int selectedIndex = getSelectedIndex();
	        cc.changeFunction(selectedIndex);
    	}
    }
	
	public void setFunction(CSymbol sym)
	{
		switch ( symfn )
		{
		case 0: setCom(sym); break;
		case 1: setCtx(sym); break;
		case 2: setSP(sym);	break;
		case 3: setOpt(sym); break;
		case 5: setFutIdx(sym); break ;
		}		
	}
	
	private void setCom(CSymbol sym)
	{
		String s = "" ;
		try
		{
			// Index 1 ("Standard") gives "Std-5" and any other index, e.g. 0 ("Rolling"), gives
			// "Roll-5".
			s = getSelectedIndex() == 1 ? "Std-5" : "Roll-5" ;
		} catch (Exception exp ) {
			s = "Std-5" ;
		}
		sym.setFn(s) ;
	}
	
	private void setCtx(CSymbol sym)
	{
		int n = sym.getSymbolIndex();
		// The symbol index picks the commodity token and the combo position picks the contract.
		// The leading '#' is what SymbolBar.setSymbol later tests for.
		int token = CSymbols.tlist()[n]; 
		int pos = getSelectedIndex();
		int t = CSymbols.getFutureToken(token, pos);
		sym.setToken(t) ;
		String s = CSymbols.getExpiry(token, pos);
		sym.setFn("#"+s) ;
	}
	
	private void setFutIdx(CSymbol sym) {
		int n = sym.getSymbolIndex();
		int ctoken = sym.getToken() ;
		int token = CSymbols.tlist()[n]; 
		int pos = getSelectedIndex();
		int t = CSymbols.getFutureToken(token, pos);
		sym.setToken(t) ;
		String s = CSymbols.getExpiry(token, pos);
		sym.setFn("#"+s) ;
	}
	
	
	private void setOpt(CSymbol sym) {
		int n = sym.getSymbolIndex();
		int token = CSymbols.tlist()[n]; 
		int pos = getSelectedIndex();
		int t = CSymbols.getOptionToken(token, pos);
		if ( t == 0 )
		{
			int []tk1= symbols.SymbolsInventory.getAllFuturewithOptions() ;
			int ftk = tk1[0]; 
			int []tk2 = symbols.SymbolsInventory.getOptTokensforFutToken(ftk);
			int otk = tk2[0];
			optiontoken = otk;

			int tk3 = symbols.SymbolsInventory.getCommodityTokenFromContractToken(ftk);
			token = tk3;
			t= CSymbols.getOptionToken(token, pos);
		}
		// The expiry written to fn comes from CSymbol's static option token, which also replaces
		// optiontoken here.
		optiontoken = CSymbol.getOtoken() ;
		String s = CSymbols.getExpiryFromOptionToken(optiontoken);
		sym.setFn("#"+s) ;
	}
	
	private void setSP(CSymbol sym)
	{
		int token = sym.getBaseToken(); 
		sym.setSpread(true);
		sym.setSpreadTokens(CSymbols.getDerivativeListForCommodity(token));
		// Maps the spread choice to leg positions: Next-Near is (0,1), Far-Near is (0,2) and
		// Far-Next is (1,2).
		switch (getSelectedIndex() )
		{
		case 0: sym.setSP1SP2(0, 1); break;
		case 1: sym.setSP1SP2(0, 2); break;
		case 2: sym.setSP1SP2(1, 2); break;
		}
	}
}
