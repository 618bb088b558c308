/*
 * Builds a row of three cascading Swing combo boxes (expiry, option type, strike) that narrow an
 * options chain, and reports each user change to registered listeners as a "filter" ActionEvent.
 * Callers run populate() to create the boxes, then setToken() to store the commodity token and
 * token count, then setValuestoCombo() to fill the boxes. Choosing an expiry rebuilds the
 * option-type and strike lists, and choosing a type rebuilds the strikes. getList() turns the
 * current selections into token numbers through SymbolsInventory or CSymbols. The raiseOptevent
 * and raiseStpevent flags silence notifications while the code itself resets a selection.
 */
package app.Options;

import java.awt.AWTEventMulticaster;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import symbols.CSymbols;
import symbols.SymbolsInventory;

class OptionsFilter extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JComboBox optionTypeList;
	private JComboBox expiryDateList;
	private JComboBox strikePriceList;

	/**
	 * Listener chain grown by AWTEventMulticaster; it stays null until the first addActionListener
	 * call, and fireEvent checks for that before dispatching.
	 */
	private ActionListener subscribers;

	/**
	 * Static, so every instance shares one commodity token; getList uses it for the commodity-wide
	 * lookups.
	 */
	private static int comToken;
	/**
	 * While false, actionPerformed ignores events from its box, because JComboBox fires an action
	 * event on setSelectedIndex and the code selects items itself during rebuilds.
	 */
	private boolean raiseOptevent = true;
	private boolean raiseStpevent = true;
	
	/**
	 * buildExpiry lists expiry dates only when this exceeds 1; otherwise the expiry box holds just
	 * its placeholder.
	 */
	public static int tknCount = 0;

	public OptionsFilter() {
		setOpaque(false);
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.LEADING);
        fl.setVgap(0);
        fl.setHgap(2);
        setLayout(fl);
	}

	synchronized void addActionListener(final ActionListener l) {
		subscribers = AWTEventMulticaster.add(subscribers, l);
	}

	/**
	 * Must run before setValuestoCombo or getList, since both dereference the combo fields created
	 * here.
	 */
	public void populate() {
		expiryDateList = new JComboBox();
		optionTypeList = new JComboBox();
		strikePriceList = new JComboBox();
		
        add(expiryDateList);
        add(optionTypeList);
        add(strikePriceList);
		
		expiryDateList.addActionListener(this);
		optionTypeList.addActionListener(this);
		strikePriceList.addActionListener(this);
	}

	/**
	 * Each build runs under its own catch, so a failure in one still lets the later ones run. The
	 * order matters because the option-type and strike lists depend on how many expiry items
	 * exist.
	 */
	public void setValuestoCombo() {
		try {
			buildExpiry();
		} catch (Exception e) {
		}
		try {
			buildOPT();
		} catch (Exception e) {
		}
		try {
			buildStrike();
		} catch (Exception e) {
		}

		// Selecting the first expiry fires the box's action event, so actionPerformed rebuilds the
		// option types and strikes and notifies subscribers.
		expiryDateList.setSelectedIndex(0);
	}

	private void buildExpiry() {
		String[] items = null;		
		if (tknCount > 1) {
			String[] elist = SymbolsInventory.getOptionsExpiryDate(true);			
			if (elist != null && elist.length > 0) {
				// Non-null entries are packed after the placeholder, e.g. {"A", null, "B"} gives
				// {"EXPIRY", "A", "B"}.
				items = new String[elist.length+1];
				int idx = 0;
				items[idx] = "EXPIRY";
				for (int i=0;i<elist.length;i++) {
					if (elist[i] != null) {
						idx += 1;
						items[idx] = elist[i];					
					}
				}
				// Trims the slots left unused by skipped nulls; three dates with one null leave
				// idx at 2, which gives a three-item list.
				items = Arrays.copyOf(items, idx + 1);
				expiryDateList.setModel(new DefaultComboBoxModel(items));
			} else {
				items = new String[1];
				items[0] = "EXPIRY";
				expiryDateList.setModel(new DefaultComboBoxModel(items));			
			}
		} else { 
			items = new String[1];
			items[0] = "EXPIRY";
			expiryDateList.setModel(new DefaultComboBoxModel(items));
		}
	}


	
	private void buildStrike() {
		String[] items = null;
		// Index 0 always holds the placeholder, so more than one item means at least one real
		// expiry exists.
		if (expiryDateList.getItemCount() > 1) {
			
			String exp = expiryDateList.getSelectedItem().toString();
			int idxexp = expiryDateList.getSelectedIndex();

			String opt = optionTypeList.getSelectedItem().toString();
			int idxopt = optionTypeList.getSelectedIndex();

			// The lookup receives both the text and the position of each selection.
			String[] slist = SymbolsInventory.getStrikePrice(exp, idxexp, opt, idxopt);		
			if (slist != null && slist.length > 0) {
				items = new String[slist.length+1];
				int idx = 0;
				items[idx] = "STRIKE";
				for (int i=0;i<slist.length;i++) {
					if (slist[i]!=null) {
						idx += 1;
						items[idx] = slist[i];
					}
				}					
			} else {
				items = new String[1];
				items[0] = "STRIKE";			
			}
		} else {
			items = new String[1];
			items[0] = "STRIKE";
		}

		strikePriceList.setModel(new DefaultComboBoxModel(items));
		raiseStpevent = false;
		strikePriceList.setSelectedIndex(0);		
		raiseStpevent = false;
	}
 	
	private void buildOPT() {
		String[] items = null;
		// CE and PE are offered only when real expiries exist; otherwise the box holds only the
		// placeholder.
		if (expiryDateList.getItemCount() > 1) {
			items = new String[3];
			items[0] = "OPTYPE";
			items[1] = "CE";
			items[2] = "PE";			
		} else {
			items = new String[1];
			items[0] = "OPTYPE";
		}
		
		optionTypeList.setModel(new DefaultComboBoxModel(items));
		// Blocks the action event fired by setSelectedIndex, so actionPerformed does not rebuild
		// the strikes or notify subscribers in the middle of a rebuild.
		raiseOptevent = false;	
		optionTypeList.setSelectedIndex(0);		
		raiseOptevent = true;
	}

	private void fireEvent() {
		if (subscribers == null) return;		
		final ActionEvent e = new ActionEvent(this, 0, "filter");
		subscribers.actionPerformed(e);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		Object obj = e.getSource();
		if (obj == expiryDateList) {
			  buildOPT();
			  buildSrikePrice();
			  fireEvent();
		} else if (obj == optionTypeList) {
			  if (raiseOptevent) {
				  buildSrikePrice();
				  fireEvent();
			  }				  
		} else if (obj == strikePriceList) {
			  if (raiseStpevent) {
				  fireEvent();
			  }
		} 
	}

	/**
	 * Rebuilds the strike box from the current expiry and type. A null result becomes an empty
	 * array, so {"100","200"} yields {"STRIKE","100","200"} and null yields just {"STRIKE"}. An
	 * exception thrown before setModel, such as one from a null selection, leaves the box as it
	 * was.
	 */
	private void buildSrikePrice() {
		String[] strikes = null;
		try {
			String dtexp = expiryDateList.getSelectedItem().toString();

			strikes = SymbolsInventory.getStrikePrice(dtexp, expiryDateList.getSelectedIndex(), optionTypeList.getSelectedItem().toString(),
					optionTypeList.getSelectedIndex());

			if (strikes == null) {
				strikes = new String[0];
			}

			String[] items = new String[strikes.length + 1];
			items[0] = "STRIKE";
			System.arraycopy(strikes, 0, items, 1, strikes.length);
			strikePriceList.setModel(new DefaultComboBoxModel(items));

			raiseStpevent = false;
			strikePriceList.setSelectedIndex(0);		
			raiseStpevent = true;

		} catch (Exception exc) {
			strikes = null;
		} 		
	}

	/**
	 * Order is not kept because a HashSet collects the values; {"A","B","A"} returns "A" and "B"
	 * in an unspecified order.
	 */
	public String[] getActualList(String[] list) {// removes duplicated values in options chain

		int end = list.length;
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < end; i++) {
			set.add(list[i]);
		}
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Call before setValuestoCombo, because buildExpiry reads tknCount.
	 */
	public void setToken(int token,int tknCnt) {
		comToken = token;
		tknCount = tknCnt;
	}

	/**
	 * If the expiry is still on its placeholder, every option of the commodity is returned. A
	 * chosen expiry with the strike placeholder filters by expiry and type, and a chosen strike
	 * narrows further. A null lookup becomes an empty array.
	 */
	public int[] getList() {
		int[] rtnLst = null;

		String exp = expiryDateList.getSelectedItem().toString();
		int idxexp = expiryDateList.getSelectedIndex();
		
		String opt = optionTypeList.getSelectedItem().toString();
		int idxopt = optionTypeList.getSelectedIndex();
	
		String stk = strikePriceList.getSelectedItem().toString();
		int idxstk = strikePriceList.getSelectedIndex();
		
		if (expiryDateList.getSelectedIndex() > 0) {
			if (idxstk > 0) { 			
				rtnLst = SymbolsInventory.getOptionListForCommodityExpOptStk(comToken,
					exp, idxexp, opt, idxopt, stk, idxstk);
			} else {
				rtnLst = SymbolsInventory.getTokensExpOptTypeList(exp,idxexp, opt, idxopt);
			}
		} else {											
			rtnLst = CSymbols.getOptionsListForCommodity(comToken);						
		}
				
		if (rtnLst == null) {
			rtnLst = new int[0];
		}

		return rtnLst;
	}



}
