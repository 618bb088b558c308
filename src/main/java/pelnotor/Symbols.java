/*
 * Holds the commodity combo, filled from CSymbols.list(). Item positions are assumed to line up
 * with the tokens in CSymbols.tlist(), so getSymbol and getExpiry map the selected index to a
 * token. Action events forward to SymbolBar.changeSymbol unless canTrigger is off during
 * repopulation.
 */
package pelnotor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import symbols.CSymbol;
import symbols.CSymbols;

class Symbols extends JComboBox implements ActionListener , PopupMenuListener
{
	private static final long serialVersionUID = 1L;

	private SymbolBar cc ;
	
	Symbols(SymbolBar cc)
	{
		super ( CSymbols.list() );
		this.cc = cc;
		setToolTipText("Select Commodity");
		addActionListener(this);
	}
	
	void selectSymbol( symbols.CSymbol sym )
	{
		// A negative index leaves the current selection unchanged.
		int n = sym.getSymbolIndex() ;
		if ( n >= 0 )
			setSelectedIndex(n) ;
	}

	void setSymbols(String stype)
	{
		// removeAllItems and addItem fire action events, so canTrigger is off to stop a reload for
		// every item.
		canTrigger = false ;
		this.removeAllItems();
		String [] symsList = null ;
		try
		{
			// If CSymbols.list() throws, the combo is left empty.
			symsList = CSymbols.list();   
		}
		catch (Exception e )
		{
		}
		if ( symsList != null )
			try
			{
				for ( int i = 0 ; i < symsList.length ; i++ )
					addItem(symsList[i]);
			}
			catch (Exception e )
			{
			}
		canTrigger = true ;
	}
	
	void setSymbols()
	{
		canTrigger = false ;
		this.removeAllItems();
		String [] symsList = null ;
		try
		{
			symsList = CSymbols.list();   
		}
		catch (Exception e )
		{
		}
		if ( symsList != null )
			try
			{
				for ( int i = 0 ; i < symsList.length ; i++ )
					addItem(symsList[i]);
			}
			catch (Exception e )
			{
			}
		canTrigger = true ;
	}

	public String [] getExpiry(int n)
	{
		// With no selection or an index past the token list it returns an empty array; with no
		// token list it returns null.
		if ( n < 0 )
		{
			return new String [0] ;
		}
		int[] symList = CSymbols.tlist() ;
		String[] rtnSn = null ;
		if ( symList != null )
		{
			if ( symList.length > n )
			{
				int t = symList[n];
				rtnSn = CSymbols.getFormattedExpList(t) ;				
				return rtnSn ;
			}
			else
				return new String [0] ;
		}
		else
			return null ;
		
	}

	public String [] getExpiry()
	{
		int n = getSelectedIndex() ;
		if ( n < 0 )
		{
			return new String [0] ;
		}
		int[] symList = CSymbols.tlist() ;
		String[] rtnSn = null ;
		if ( symList != null )
		{
			if ( symList.length >= n )
			{
				int ct = symList[n];
				rtnSn = CSymbols.getFormattedExpList(ct) ;				
				return rtnSn ;
			}
			else
				return null ;
		}
		else
			return null ;
		
	}
	
	/**
	 * Static, so turning it off in one instance silences actionPerformed in all of them.
	 */
	private static boolean canTrigger = true ;
	
	public void actionPerformed(ActionEvent e) 
	{
		if ( canTrigger ) cc.changeSymbol(getSelectedIndex());
	}

	public void popupMenuCanceled(PopupMenuEvent e) 
	{
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
	{
		cc.changeSymbol(getSelectedIndex());
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
	{
	}
	
	public symbols.CSymbol getSymbol()
	{
		int n = getSelectedIndex() ;
		if ( n < 0 )
		{
			return null ;
		}
		int[] symList = CSymbols.tlist() ;
		CSymbol  sym = null ; 
		if ( symList != null )
		{
			if ( symList.length >= n )
			{
				int t = symList[n];
				sym = new CSymbol(t); 
				return sym ;
			}
			else
				return null ;
		}
		else
			return null ;		
	}
	
	
	public symbols.CSymbol getSymbolOption()
	{
		int t = 0 ;
		CSymbol  
		sym = null ; 
		// Option symbols are built from CSymbol's static option token, whatever the combo
		// selection is.
		t = CSymbol.getOtoken();
		sym = new CSymbol(t);
		return sym ;		
	}
	
}
