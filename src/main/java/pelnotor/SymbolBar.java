/*
 * Lays out a toolbar of type, symbol, function, option-feature, period and extra-trade-date
 * controls. Its child controls call back into changeType, changeSymbol, changeFunction and
 * changePeriod. Those methods reconfigure sibling controls and the chart state, and then
 * fireChanges builds a symbol and passes it to the ChartViewer. setSymbol runs the other way,
 * syncing the controls from an existing symbol and marking that a symbol is set. Until then, type
 * changes do not trigger a reload.
 */
package pelnotor;

import NIndices.NIndices_2;

import charts.ChartState;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import symbols.CIndex;
import symbols.CSymbol;
import symbols.CSymbols;
import symbols.Indices;

public class SymbolBar extends JPanel 
{
	private static final long serialVersionUID = 1L;

	private ChartTypes types;
	private Symbols syms ;
	private SymFunc sfunc;
	private SymbolPeriods periods;
	private OptionFeatures optionsFeature ;
	private NumberAdditionalTradeDates numAdditionalTradeDates;
	private ChartViewer cv ;
	/**
	 * Stays false until setSymbol runs; changeType reloads only after that.
	 */
	private boolean symbolSet = false ; 
	
	SymbolBar(ChartViewer cv)
	{
		this.cv = cv;
		FlowLayout fl = new FlowLayout(); 
		fl.setAlignment(FlowLayout.LEADING);
		fl.setVgap(0);
		fl.setHgap(2);
		setLayout(fl);
		// Each add call appends to a leading-aligned FlowLayout, so the call order is the
		// left-to-right order on screen.
		addTypes();
		addSymbols();
		addFunctions();
		addOptionFeatures();
		addPeriods();
		addNumAdditionalTradeDates();
	}
	
	private void addTypes()
	{
		types = new ChartTypes(this) ;
		add(types);
	}
	
	private void addSymbols()
	{
		syms = new Symbols(this);
		add(syms);
	}
	
	private void addFunctions()
	{
		sfunc = new SymFunc(this);
		add(sfunc);
	}

	
	private void addPeriods()
	{
		periods = new SymbolPeriods(this);
		add(periods);
	}
	
	private void addOptionFeatures()
	{
		optionsFeature = new OptionFeatures(cv);
		add(optionsFeature);
	}
	
	private void addNumAdditionalTradeDates() {
		numAdditionalTradeDates = new NumberAdditionalTradeDates(this);
		add(numAdditionalTradeDates);
	}
	
	/**
	 * Checks run in the order expiry, spread, option, continuation, and the first match decides
	 * the function combo's mode.
	 */
	private void setItemsBasedOnType() {
		int selectedTypeIndex = types.getSelectedIndex(); 

		if ( types.hasExpiry(selectedTypeIndex) )
		{
			this.sfunc.setExpiry( syms.getExpiry(selectedTypeIndex) );
		}
		else if ( types.isSpread(selectedTypeIndex))
		{
			this.sfunc.setSpread();
		}
		else if ( types.isOption(selectedTypeIndex))
		{
			this.sfunc.setOption(0);
		}
		else
		{
			this.sfunc.setContinuousStyle();
		}	
	}
	
	void changeType( int selectedTypeIndex )
	{
		// Extra trade dates apply only to index or contract types.
		numAdditionalTradeDates.setEnabled(types.isIndex(selectedTypeIndex) ||
				types.isContract(selectedTypeIndex)) ;

		cv.changeSymSelector(types.hasExpiry(selectedTypeIndex),
				types.isIndex(selectedTypeIndex),
				types.isSpread(selectedTypeIndex),
				types.isOption(selectedTypeIndex)
				) ;
		sfunc.setEnabled(!types.isIndex(selectedTypeIndex));
		syms.setEnabled(!types.isIndex(selectedTypeIndex));
		periods.setPeriods( types.hasIntraday(selectedTypeIndex));
		
		// Option types replace the symbol and function combos with the option-features panel, and
		// other types do the reverse.
		if ( types.isOption(selectedTypeIndex) == false )
		{
			optionsFeature.setEnabled( false ); 
			optionsFeature.setVisible( false ); 
			sfunc.setVisible( true ); 
			syms.setVisible( true ); 
		}
		else
		{
			optionsFeature.setEnabled( true ); 
			optionsFeature.setVisible( true ); 
			sfunc.setVisible( false ); 
			syms.setVisible( false ); 
		}
		
		// Chart state and the function list are updated before any reload, so fireChanges sees the
		// new type's settings.
		setChartPeriods(types.hasIntraday(selectedTypeIndex));

		setItemsBasedOnType();

		if(symbolSet ){
			fireChanges();
		}
	}
	
	private void setChartPeriods(boolean intraday) {
		// The aggregate period is 60 for intraday and 24*3600 = 86400 for daily, matching the
		// seconds threshold used in changePeriod.
		int p = (intraday)? 60 : 24*3600;
		ChartState state = cv.getChart().getState();
		state.setIntraDay(intraday);
		state.setAggregatePeriod(p);
	}
	
	void changeSymbol( int n )
	{
		setItemsBasedOnType();
		fireChanges();
	}
	
	void changeFunction( int n )
	{
		fireChanges();
	}
	
	void changePeriod( int n )
	{
		// Periods below 86400 count as intraday, and extra dates are then enabled only for index
		// or contract types.
		numAdditionalTradeDates.setEnabled( n < 24*60*60 && 
				(types.isIndex(types.getSelectedIndex()) || 
				types.isContract(types.getSelectedIndex())) );
				
		cv.changePeriod(n);		
	}
	
	void changeNumAdditionalTradeDatesToLoad(int numExtraDates) {
		cv.changeNumAdditionalTradeDatesToLoad(numExtraDates);
	}
	
	private void fireChanges()
	{
		int n = types.getSelectedIndex();
		// Index types ignore the symbol and function combos: the token comes from NIndices_2 and
		// the method returns early.
		if (types.isIndex(n)  )
		{
			int idxtkn = NIndices_2.GetToken();
			cv.changeSymbol(new CIndex(idxtkn, Indices.getShortName(idxtkn))); 
			return ;
		}
		symbols.CSymbol sym = null; 
		if ( types.isOption(n) )
		{
			sym = syms.getSymbolOption();
		}
		else
		{
			sym = syms.getSymbol();
		}
		// setFunction runs first so the symbol carries its function or token before the viewer
		// receives it.
		sfunc.setFunction(sym);
		cv.changeSymbol2(sym);
	}
	
	void selectType( String t )
	{
		types.select(t);
	}



	
	public void setSymbol(ISymbol sym)
	{
		symbolSet = true ;  
		syms.selectSymbol( (CSymbol)sym );
		// Spread and index symbols need only the symbol combo synced.
		if ( sym.isSpread() || sym.isIndex()) return ;
		String s= sym.getFn();
		// A fn starting with '#' names one contract, with its expiry as YYYYMMDD after the '#'.
		if ( s.charAt(0) == '#' )
		{
			s = cvt(s.substring(1)) ;
			int token = sym.getToken();
			// Futures and future-index tokens rebuild the expiry list from their commodity token;
			// any other token is treated as an option.
			if(symbols.SymbolsInventory.checkIfFuture(token) || symbols.SymbolsInventory.isFutIdxToken(token))
			{
				int atoken = symbols.SymbolsInventory.getCommodityTokenFromContractToken(token) ;
				sfunc.setExpiry(CSymbols.getFormattedExpList(atoken) );
				sfunc.selectExpiry(s);	
			}
			else
			{
				sfunc.setOptionToken(token) ;
				sfunc.setOption(token);
			}
			return ;

		}
	}

	/**
	 * Slot 0 is empty so month numbers 1 to 12 index directly.
	 */
	private static String [] mon = { "" , "Jan" , "Feb" , "Mar" , "Apr" , "May" , "Jun" , "Jul" , "Aug" , "Sep" , "Oct" , "Nov" , "Dec" };

	private static String cvt(String s)
	{
		// Turns YYYYMMDD into DD-Mon-YYYY, e.g. MM of 03 picks "Mar". Non-digit months throw
		// NumberFormatException.
		int m = Integer.parseInt(s.substring(4,6)) ;
		return s.substring(6) + "-" + mon[m] + "-" + s.substring(0, 4) ;
	}

	public String getSelectedSymbolType() 
	{
		return types.getSelectedItem().toString() ;
	}

	public String getSelectedPeriod() 
	{
		return periods.getSelectedItem().toString() ;
	}

	public void setSelectedPeriod(String periodName) 
	{
		periods.setSelectedItem(periodName);
	}
	
	public void setSelectedOption( int token )
	{
		optionsFeature.setToken(token);
	}
	
	
	public int getSelectedSymbolFunction() 
	{
		return sfunc.getSelectedIndex() ;
	}
	
	public void setSelectedSymbolType( String type )
	{
		selectType( type );
	}

	public void setSelectedSymbolFunction( int idx )
	{
		// idx is selected in the combo before the reload, which uses the combo's selection.
		if (  sfunc.isEnabled() && sfunc.getSelectedIndex() != idx )
		{
			sfunc.setSelectedIndex(idx) ;
			changeFunction(idx) ;
			return ;
		}
	}

	
}
