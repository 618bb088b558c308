/*
 * Builds a row of cascading combo boxes that filter contract tokens by symbol type, category,
 * commodity, expiry, option type and strike. populate creates the combos in that order, registers
 * this panel as their listener and then selects the first symbol type, which runs actionPerformed
 * to fill categories, commodities and expiries. Each later selection rebuilds the combos after it,
 * and most then call fireEvent, which sends a "filter" ActionEvent to listeners added through
 * addActionListener; those listeners can call getList for the matching token array. Three static
 * flags suppress handling while the code itself resets a dependent combo. The fields tlist and
 * elist hold the tokens and expiries behind the commodity and expiry combos for getList.
 */
package app;

import com.sun.media.jfxmedia.logging.Logger;

import java.awt.AWTEventMulticaster;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

import symbols.CSymbols;
import symbols.ContractsInventory;
import symbols.Options;
import symbols.SymbolsInventory;

/**
 * Listens to its own combos, so a single actionPerformed dispatches on the event source.
 */
class CatFilter extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Category combo; item 0 is "All" for FUTCOM and OPTFUT, while FUTIDX gets the single item
	 * "INDEX".
	 */
	private JComboBox cats;

    /**
     * Commodity combo; after each rebuild item 0 is "All", and with a category chosen item i+1
     * names the commodity whose token sits at tlist[i].
     */
    private JComboBox com;

    /**
     * Expiry combo; item 0 is the "EXPIRY" header and items 1..n mirror elist[0..n-1].
     */
    private JComboBox exp;

    /**
     * Symbol type combo: index 0 FUTCOM, 1 OPTFUT and, only when index futures exist, 2 FUTIDX;
     * several branches test these indices directly.
     */
    private JComboBox symType;

    /**
     * Option type combo headed by "OPTYPE"; the code enables it only on OPTFUT paths.
     */
    private JComboBox optype;

    /**
     * Strike combo headed by "STRIKE"; its items are strike prices as text, which the token
     * queries receive unchanged.
     */
    private JComboBox opstprice;

    /**
     * Commodity tokens behind com, filled by buildComList1; a slot stays 0 when CSymbols.getAToken
     * gives no positive token, and some readers skip slots that are not positive.
     */
    private int[] tlist;

    /**
     * Expiries from the last buildExpList, trimmed so that exp index k maps to elist[k - 1].
     */
    private String[] elist;

    /**
     * Head of the AWTEventMulticaster chain; null until the first listener is added, which
     * fireEvent checks.
     */
    private ActionListener subscribers;
    
    private String[] categories;
    
    /**
     * Items for the initial strike combo, built once by listStrikePrice.
     */
    private String[] strStrikePrice;
    
    /**
     * While false, the optype branch of actionPerformed does nothing; it is cleared only around
     * programmatic optype.setSelectedIndex(0) calls, because JComboBox notifies action listeners
     * of such calls too. Being static, it is shared by every CatFilter.
     */
    private static boolean raiseoptevent = true;
    
    /**
     * Same guard for the strike branch, cleared only around programmatic opstprice selections.
     */
    private static boolean raiseStpevent = true;
    
    /**
     * Same guard for the exp branch, though it is consulted only when OPTFUT is selected; other
     * symbol types fire an event for every expiry change.
     */
    private static boolean raiseExpevent = true;
    
    /**
     * Lays the combos out left to right with no vertical gap and 2 pixels between them on a
     * transparent panel; populate's final selection already runs the first cascade.
     */
    public CatFilter() {
	setOpaque(false);
	FlowLayout fl = new FlowLayout();
	fl.setAlignment(FlowLayout.LEADING);
	fl.setVgap(0);
	fl.setHgap(2);
	setLayout(fl);
	populate();
    }
    
    /**
     * Chains l onto subscribers; adding the same listener twice makes it receive each event twice.
     */
    synchronized void addActionListener(ActionListener l) {
        subscribers = AWTEventMulticaster.add(subscribers, l);
    }

    /**
     * Sends one ActionEvent with id 0 and command "filter", sourced from this panel, on the
     * calling thread.
     */
    private void fireEvent() {
	if(subscribers==null) 
		return;
	ActionEvent e = new ActionEvent(this, 0, "filter");
	subscribers.actionPerformed(e);
    }
    
    /**
     * Returns the symbol type index (0 FUTCOM, 1 OPTFUT, 2 FUTIDX), falling back to 0 if reading
     * the combo throws.
     */
    public int getSymType( ){
    	int seltype = 0;
    	try{
    		seltype = symType.getSelectedIndex();
    	}catch (Exception exp){
    		seltype = 0;
    	}
    	
    	return seltype;   		
    }

    private void populate() {
	symType = new JComboBox();
	symType.addItem("FUTCOM");
    symType.addItem("OPTFUT");
    // FUTIDX is offered only when index futures exist, so symType holds two or three items.
    if(SymbolsInventory.getFutureIndexCount()>0){
    	symType.addItem("FUTIDX");    	
    }
	add(symType);

	categories = listCat();
	cats = new JComboBox(categories);
	// Sized so the category dropdown shows every entry without scrolling.
	cats.setMaximumRowCount(categories.length);
	add(cats);

	com = new JComboBox();
	add(com);
	
	exp = new JComboBox();
	add(exp);
	
	optype = new JComboBox();
	optype.addItem("OPTYPE");
	optype.addItem("CE");
    optype.addItem("PE");
	add(optype);

	if (this.strStrikePrice == null) {
		this.strStrikePrice = listStrikePrice();
	}
	
	// Starts with "STRIKE" plus every known strike; buildOptCombos and buildSrikePrice replace
	// this model later.
	opstprice = new JComboBox(strStrikePrice);
	opstprice.setMaximumRowCount(strStrikePrice.length);
	add(opstprice);
	
		
	// Listeners are attached only after every combo exists, because each branch of actionPerformed
	// reads the other combos.
	cats.addActionListener(this);
	com.addActionListener(this);
	optype.addActionListener(this);
	opstprice.addActionListener(this);
	exp.addActionListener(this);
	symType.addActionListener(this);
	// Runs the cats branch, which fills com for FUTCOM; its fireEvent returns at once because no
	// subscriber exists yet.
	cats.setSelectedIndex(0);
	// Runs the symType branch, so categories, commodities and expiries are all filled before the
	// constructor returns.
	symType.setSelectedIndex(0);
    }
    
    /**
     * Prefixes the known strikes with the "STRIKE" header, so an empty inventory yields a one-item
     * array.
     */
    private String[] listStrikePrice(){
        String[] sps;
        
        String[] definedSP = getAllStrikePrices();
        sps = new String[definedSP.length + 1];
        sps[0] = "STRIKE";
        System.arraycopy(definedSP, 0, sps, 1, definedSP.length);
        
        return sps;    	
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == symType) {
        	
        	// buildCategory selects category 0, which re-enters this method through the cats
        	// branch before the code below runs.
        	buildCategory();
        	
            categories = listCat();      	
        	

        	// FUTIDX has only the "INDEX" category, so the category combo is locked, option
        	// filters are disabled and commodities come from the index branch of buildComList1.
        	if(symType.getSelectedItem().toString().equals("FUTIDX")){
        		cats.setSelectedItem("INDEX");
        		buildComList1(cats.getSelectedIndex());
        		cats.setEnabled(false);
                exp.setEnabled(true);
                optype.setEnabled(false);
                opstprice.setEnabled(false);
        		buildExpList(com.getSelectedIndex());
        	}
        	else{
        		cats.setEnabled(true);
        		buildComList1(cats.getSelectedIndex());
            	// FUTCOM needs only an expiry; option type and strike stay disabled.
            	if(symType.getSelectedItem().toString().equals("FUTCOM")){
                    exp.setEnabled(true);
                    optype.setEnabled(false);
                    opstprice.setEnabled(false);
                    buildExpList(com.getSelectedIndex());
            	}
            	else  if(symType.getSelectedItem().toString().equals("OPTFUT")){	
                	// For OPTFUT the option filters become usable only when a specific commodity
                	// (index above 0) is selected.
                	int n = com.getSelectedIndex();
                	if (n > 0) {
                    optype.setEnabled(true);
                    opstprice.setEnabled(true);
	                } else {
	                    optype.setEnabled(false);
	                    opstprice.setEnabled(false);
	                }
                	buildExpList(n);
            	}
        	}
            
	    	

        } else if (obj == cats) {
            // When a category is selected, build the commodity list
            // and choose All element.
            int n = cats.getSelectedIndex();
            buildComList1(n);
            int symIndex = symType.getSelectedIndex();
            // For OPTFUT a new category invalidates expiry, option type and strike, so each is
            // reset to its header with its flag cleared, so the reset skips its own branch, and
            // then disabled until a commodity is picked.
            if (symIndex == 1) {
                raiseExpevent  = false;
                exp.setSelectedIndex(0);
                raiseExpevent = true;
                exp.setEnabled(false);
                raiseoptevent  = false;
                optype.setSelectedIndex(0);
                raiseoptevent = true;
                optype.setEnabled(false);
                raiseStpevent  = false;
                opstprice.setSelectedIndex(0);
                raiseStpevent = true;
                opstprice.setEnabled(false);
            }
            // Fires for every category change, whatever the symbol type.
            fireEvent();           
        } else if (obj == com) {
            int n = com.getSelectedIndex();
            int symIndex = symType.getSelectedIndex();
            // Cases: FUTCOM or FUTIDX rebuild expiries and fire; OPTFUT with "All" (n 0) resets
            // and disables the dependent combos without firing; OPTFUT with n -1 (no selection)
            // does nothing; OPTFUT with a real commodity takes the else branch.
            if (symIndex == 0 || symIndex == 2 || n <= 0) {
                if (symIndex == 1 && n == 0) {
                    raiseExpevent = false;
                    exp.setSelectedIndex(0);
                    raiseExpevent = true;
                    exp.setEnabled(false);
                    raiseoptevent = false; 
                    optype.setSelectedIndex(0);
                    raiseoptevent = true;
                    optype.setEnabled(false);
                    raiseStpevent  = false;
                    opstprice.setSelectedIndex(0);
                    raiseStpevent = true;
                    opstprice.setEnabled(false);
                } else {
                	 if (symIndex == 0 || symIndex == 2 ) {
                    // Build expiry list for the selected commodity.
                    buildExpList(n);
                    fireEvent();
                	 }
                }
                
                
            } else {
                // OPTFUT with a specific commodity: clear option type and strike, enable expiry
                // and pre-select the first real expiry, if there is one.
                raiseoptevent = false;  
                optype.setSelectedIndex(0);
                raiseoptevent = true;
                optype.setEnabled(false);
                raiseStpevent = false;
                opstprice.setSelectedIndex(0);
                raiseStpevent = true;
                opstprice.setEnabled(false);
                
                exp.setEnabled(true);

                buildExpList(n);
                // Selecting index 1 re-enters the exp branch with raiseExpevent true, which fills
                // option types and strikes for that expiry and fires its own event before the
                // fireEvent below.
                if(exp.getItemCount() >1 ){
                	exp.setSelectedIndex(1);
                }

                fireEvent();
            }
        } else if (obj == exp) {
        	// Enables option filters only for a real expiry, then refreshes both lists; resets
        	// made with raiseExpevent false skip all of this.
        	if(symType.getSelectedItem().toString().equals("OPTFUT")){
	        	if(raiseExpevent){
		        	if(exp.getSelectedIndex()>0){
		                optype.setEnabled(true);
		                opstprice.setEnabled(true);
		                
		            }
		            else{
		                optype.setEnabled(false);
		                opstprice.setEnabled(false);
		            }	        	
		        	// buildOptCombos loads every strike and buildSrikePrice then narrows the list
		        	// to the selected commodity, expiry and option type, so this order matters.
		        	buildOptCombos();
		            buildSrikePrice();
		        	fireEvent();
	        	}
        	}
        	else
        		fireEvent();
        } else if (obj == optype) {
        	// Option type changes act only when the symbol type index is above 0, rebuilding the
        	// strike list for the new type.
        	if(raiseoptevent){
        		if (symType.getSelectedIndex() > 0) {
        			buildSrikePrice();
        			fireEvent();
        		}
        	}
        }
        else if (obj == opstprice) {
        	// A strike change needs no rebuild, only a new filter event.
        	if(raiseStpevent){
        		if (symType.getSelectedIndex() > 0) {
        			fireEvent();
        		}
        	}
        }
    }

    private void buildCategory() {

    	categories=listCat();
    	cats.setModel(new javax.swing.DefaultComboBoxModel(categories));
    	// This selection immediately runs the cats branch of actionPerformed, which rebuilds com
    	// and fires a filter event.
    	cats.setSelectedIndex(0);
	}

	/**
	 * Returns "All" plus every defined category for FUTCOM and OPTFUT, and only "INDEX" otherwise;
	 * the local array shadows the cats field.
	 */
	private String[] listCat() {
        String[] cats = null;
        if (symType.getSelectedItem().toString().equals("FUTCOM") || symType.getSelectedItem().toString().equals("OPTFUT") ) { // FUTCOM or OPTFUT
            String[] definedCategories = Categories.getAllCategories();
            cats = new String[definedCategories.length + 1];
            cats[0] = "All";
            System.arraycopy(definedCategories, 0, cats, 1, definedCategories.length);
        } else {
            cats = new String[1];// FUTIDX
            cats[0] = "INDEX";
        }
        return cats;
    }


    /**
     * Rebuilds com by category index: n 0 lists every commodity, otherwise
     * Categories.getTokenList(n - 1) is used, since combo item n follows the "All" header.
     */
    private void buildComList(int n) {
        String[] names;
        if (n == 0) {
            String nl[] = Categories.getAllCommodities();
            tlist = Categories.getAllTokens();
            names = new String[nl.length + 1];
            names[0] = "All";
            System.arraycopy(nl, 0, names, 1, nl.length);
        } else {
            int toks[] = Categories.getTokenList(n - 1);
            names = new String[toks.length + 1];
            tlist = new int[toks.length];
            names[0] = "All";
            for (int i = 0; i < toks.length; ++i) {
                int t = CSymbols.getAToken(toks[i]);
                if (t > 0) {
                    names[i + 1] = CSymbols.getSymbolName(t);
                    tlist[i] = t;
                }

            }
        }
        com.setModel(new DefaultComboBoxModel(names));
        com.setSelectedIndex(0);
    }

    /**
     * Rebuilds com and tlist for the current symbol type and category n; a specific category is
     * looked up by its displayed name, with "F" for FUTCOM and OPTFUT and "I" for FUTIDX.
     */
    private void buildComList1(int n) {
        String[] names = null;
        if (symType.getSelectedItem().toString().equals("FUTCOM") || symType.getSelectedItem().toString().equals("OPTFUT") ) { // FUTCOM or OPTFUT
            if (n == 0) {
                String nl[] = Categories.getAllCommodities();
                tlist = Categories.getAllTokens();
                names = new String[nl.length + 1];
                names[0] = "All";
                System.arraycopy(nl, 0, names, 1, nl.length);
            } else {
                int toks[] = Categories.getTokenListwithName(cats.getSelectedItem().toString(), "F");
                names = new String[toks.length + 1];
                tlist = new int[toks.length];
                names[0] = "All";
                // names[i + 1] pairs with tlist[i]; when getAToken returns 0 or less, that name
                // stays null and the token slot stays 0.
                for (int i = 0; i < toks.length; ++i) {
                    int t = CSymbols.getAToken(toks[i]);
                    if (t > 0) {
                        names[i + 1] = CSymbols.getSymbolName(t);
                        tlist[i] = t;
                    }
                }
            }
        } else { // FUTIDX
            if (n == 0) {
                String nl[] = Categories.getAllIdxCommodities();
                tlist = Categories.getAllIdxTokens();
                names = new String[nl.length + 1];
                names[0] = "All";
                System.arraycopy(nl, 0, names, 1, nl.length);
            } else {
                int toks[] = Categories.getTokenListwithName(cats.getSelectedItem().toString(), "I");
                names = new String[toks.length + 1];
                tlist = new int[toks.length];
                names[0] = "All";
                for (int i = 0; i < toks.length; ++i) {
                    int t = CSymbols.getAToken(toks[i]);
                    if (t > 0) {
                        names[i + 1] = CSymbols.getSymbolName(t);
                        tlist[i] = t;
                    }
                }
            }
        }
        com.setModel(new DefaultComboBoxModel(names));
        // Selecting "All" re-enters actionPerformed through the com branch, which for FUTCOM and
        // FUTIDX rebuilds expiries and fires an event.
        com.setSelectedIndex(0);
    }

    /**
     * Loads every option type and every strike from SymbolsInventory, each behind its header, and
     * leaves a combo's model unchanged when its list is empty; any exception, such as a null list,
     * is swallowed and the current models stay.
     */
    private void buildOptCombos() {
		String[] opt = null;
		try {
			opt = SymbolsInventory.getOptionTypeList();
			if (opt.length > 0) {
				String[] items = new String[opt.length + 1];
				items[0] = "OPTYPE";
				System.arraycopy(opt, 0, items, 1, opt.length);
				optype.setModel(new DefaultComboBoxModel(items));
				raiseoptevent = false;
				optype.setSelectedIndex(0);
				raiseoptevent = true;
			}
			opt = SymbolsInventory.getStrikePrice();
			if (opt.length > 0) {
				String[] items = new String[opt.length + 1];
				items[0] = "STRIKE";
				System.arraycopy(opt, 0, items, 1, opt.length);
				opstprice.setModel(new DefaultComboBoxModel(items));
				opstprice.setSize(20,200);
				raiseStpevent = false;
				opstprice.setSelectedIndex(0);
				raiseStpevent = true;
			}
		} catch (Exception e) {
			;
		}
	}

    /**
     * Builds strikes from the option tokens matching the selected commodity, expiry and option
     * type: each token is resolved to its contract, whose integer strike is turned into text.
     */
    private void buildSrikePrice(){
    	 String[] strikes = null;
		    try{
		    	
			    String commodity = com.getSelectedItem().toString();
	            int token = CSymbols.getCommodityTokenFromCommodityName(commodity);
	        	
			    String texpdate = exp.getSelectedItem().toString();
			    int tidxexpdate = exp.getSelectedIndex();
				String topttype = optype.getSelectedItem().toString();
				int tidxoptype = optype.getSelectedIndex();
				// Passes the strike header and index 0 instead of the current strike selection.
				String tstkprice = "STRIKE";
				int idxstkprice = 0;
				
				try {			
					int[] dx = SymbolsInventory.getOptionListForCommodityExpOptStk(token,texpdate,tidxexpdate,topttype,tidxoptype,tstkprice,idxstkprice);
					if (dx != null && dx.length > 0) {
						Options option = null;
						strikes = new String[dx.length];
						for (int i = 0; i < strikes.length; i++) {
							option = ContractsInventory.getOptContractByToken(dx[i]);
							strikes[i] = Integer.toString(option.getStrikePrice());
							
						}
					}					
				} catch (Exception exp) {
					// A failed lookup is logged and leaves strikes null, which the code below
					// turns into an empty list.
					Logger.logMsg(1, exp.getMessage());
				}
				
			    // The strikes are sorted by value, so "950" comes before "1000".
			    if (strikes == null )
			    	strikes = new String[0];
			    else
			    	Arrays.sort(strikes, Comparator.comparingInt(Integer::parseInt));

			    // Even with no strikes the combo gets the "STRIKE" header, selected with
			    // raiseStpevent cleared so no filter event fires.
			    String[] items = new String[strikes.length + 1];
				items[0] = "STRIKE";
				System.arraycopy(strikes, 0, items, 1, strikes.length);
				opstprice.setModel(new DefaultComboBoxModel(items));
				raiseStpevent = false;
				opstprice.setSelectedIndex(0);	
				raiseStpevent = true;
			}catch (Exception exc){
				// Any other failure, such as a null selected item or a non-numeric strike during
				// the sort, leaves the current strike model as it was.
				strikes = null;
			}
					
    }
        
    /**
     * Reloads exp for commodity index n: index 0 takes every expiry of the symbol type, while a
     * real commodity takes its own formatted list from CSymbols.
     */
    private void buildExpList(int n) {
        String[] items = null;
        // n must be a valid index of com; the token for "All" is looked up but used only when n is
        // above 0.
        String commodityName = com.getItemAt(n).toString();
        int token = CSymbols.getCommodityTokenFromCommodityName(commodityName);

        if (symType.getSelectedItem().toString().equals("FUTCOM")) { // FUTCOM
            if (n == 0) {
                elist = getAllExpiries();
            } else {
                elist = CSymbols.getFormattedExpList(token);
            }
        } else if (symType.getSelectedItem().toString().equals("FUTIDX")) {
        	if (n == 0) {
        		elist = getAllIdxExpiries();
        	} else {
        		elist = CSymbols.getFormattedExpList(token);
        	}
        } else {
        	if (n== 0) {
        		elist = SymbolsInventory.getOptionsExpiryDate(true);
        	} else {
        	elist = CSymbols.getFormattedOptExpList(token);
        	}
        }
        if (elist != null && elist.length > 0) {
            items = new String[elist.length + 1];
            int idx = 0;
            items[idx] = "EXPIRY";
            // Null expiries are skipped, and elist is trimmed to match the combo items.
            for (int i = 0; i < elist.length; ++i) {
                if (elist[i] != null) {
                    items[++idx] = elist[i];
                }
            }
            // Example: elist {"X", null, "Y"} gives items {"EXPIRY", "X", "Y", null} with idx 2,
            // so copyOf keeps 3 items and elist becomes {"X", "Y"}, matching exp indices 1 and 2.
            items = Arrays.copyOf(items, idx + 1);
            elist = Arrays.copyOfRange(items, 1, items.length);
            exp.setModel(new DefaultComboBoxModel(items));
        } else {
            // With no expiries, all three dependent combos collapse to their headers, each
            // selected with its raise flag cleared so none of their branches runs.
            items = new String[1];
            items[0] = "EXPIRY";
            exp.setModel(new DefaultComboBoxModel(items));
            raiseExpevent = false;
            exp.setSelectedIndex(0);
            raiseExpevent = true;            
            items[0] = "OPTYPE";
		     optype.setModel(new DefaultComboBoxModel(items));
		     raiseoptevent = false;
		     optype.setSelectedIndex(0);
		     raiseoptevent = true;
		     
		     items[0] = "STRIKE";
		     opstprice.setModel(new DefaultComboBoxModel(items));
		     raiseStpevent = false;
		     opstprice.setSelectedIndex(0);
		     raiseStpevent = true;		     
        }
    }

    /**
     * Drops blank entries, de-duplicates and orders the raw strings through a TreeSet in natural
     * String order before formatting; example: {"b", "a", "a", " "} yields the formatted "a" then
     * "b".
     */
    private String[] getAllExpiries() {
        String[] exps = CSymbols.getAllExpirys();
        if (exps == null || exps.length == 0) {
            return new String[0];
        }
        TreeSet<String> ts = new TreeSet<String>();
        for (String exp : exps) {
            if (StringUtils.isNotBlank(exp)) {
                ts.add(exp);
            }
        }
        String[] formattedExps = new String[ts.size()];
        int i = 0;
        for (String exp : ts) {
            formattedExps[i] = CSymbols.formatExpiryDate(exp);
            i++;
        }

        return formattedExps;
    }

    /**
     * Same steps as getAllExpiries, over the index expiries.
     */
    private String[] getAllIdxExpiries() {
    	String[] exps = CSymbols.getAllIdxExpirys();
    	if (exps == null || exps.length == 0) {
    		return new String[0];
    	}
    	TreeSet<String> ts = new TreeSet<String>();
    	for (String exp : exps) {
    		if (StringUtils.isNotBlank(exp)) {
    			ts.add(exp);
    		}
    	}
    	String[] formattedExps = new String[ts.size()];
    	int i = 0;
    	for (String exp : ts) {
    		formattedExps[i] = CSymbols.formatExpiryDate(exp);
    		i++;
    	}
    	
    	return formattedExps;
    }
    
    /**
     * Turns a null strike list into an empty array so callers can take its length.
     */
    private String[] getAllStrikePrices(){
    	String[] sps = SymbolsInventory.getStrikePrice();    	
    	if (sps == null || sps.length == 0) {
            return new String[0];
        }
    	return sps;
    }
    
    /**
     * For FUTCOM and FUTIDX the expiry decides: the header returns every future of the listed
     * commodities, a real expiry only the futures of that expiry.
     */
    public int[] getList() {
        if(symType.getSelectedItem().toString().equals("FUTCOM") || symType.getSelectedItem().toString().equals("FUTIDX") ){
        	if (exp.getSelectedIndex() == 0){
        		return getAllDerivatives();
        	} else {
			// Since elist is trimmed to match exp, exp index k reads elist[k - 1]; the second real
			// expiry, index 2, reads elist[1].
			return getAllDerivatives(this.elist[this.exp.getSelectedIndex() - 1]);
        	}
        }
        else{
	    	// OPTFUT takes the option path; a header at category, commodity or expiry level
	    	// returns getAllOptions(), which reads the commodity, option type and strike
	    	// selections itself.
	    	if (cats.getSelectedIndex() == 0) {
	            return getAllOptions();
	        } else {
	            if (this.com.getSelectedIndex() == 0) {
	            	return getAllOptions();
	            } else {
	            	if (this.exp.getSelectedIndex() == 0) {
	            		return getAllOptions();
	            	} else {
		           		if (symType.getSelectedIndex() == 0) {
		            		return getAllDerivatives(this.elist[this.exp.getSelectedIndex() - 1]);
		            	} else {
		            		if (com.getSelectedIndex() > 0){
			            		return getAllOptions();
		            		} else {
			            	// Option type header: tokens for the expiry; option type without
			            	// strike: by expiry and type; both chosen: by expiry, type and strike.
			            	if (optype.getSelectedIndex() == 0) {	            	
			                  return getAllOptions(this.elist[this.exp.getSelectedIndex() - 1], this.exp.getSelectedIndex());
			            	}else if(opstprice.getSelectedIndex() == 0){
			            		return getOptionsExpOpType();
		            		}else{
		            			return getOptionsExpOpTypeStrike();
		            		}
		            		}
	            		}
		            }
	            }
	       }
	    }
    }
    
    /**
     * Queries tokens by the selected expiry and option type, passing both the text and the index
     * of each.
     */
    private int[] getOptionsExpOpType() {
	    int[] rtnLst = null;
	    
	    rtnLst = SymbolsInventory.getTokensExpOptTypeList(this.exp.getSelectedItem().toString(),this.exp.getSelectedIndex(),this.optype.getSelectedItem().toString(),this.optype.getSelectedIndex());
		    
	    return rtnLst;
	}
      
    
    /**
     * Same kind of query narrowed by the strike text; no indices are passed.
     */
    private int[] getOptionsExpOpTypeStrike() {
	    int[] rtnLst = null;
	    
	    rtnLst = SymbolsInventory.getTokensExpOptTypeStrike(this.exp.getSelectedItem().toString(),this.optype.getSelectedItem().toString(),this.opstprice.getSelectedItem().toString());
		    
	    return rtnLst;
	}

	/**
	 * For "All" it walks tlist, skipping slots that are not positive; otherwise it resolves the
	 * selected name to a token. Futures collect in a 1000-slot buffer, then the first n are copied
	 * to an exact-length array.
	 */
	private int[] getAllDerivatives(){
        int buffer[] = new int[1000];
        int n = 0;
        int sel = com.getSelectedIndex();
        if(sel ==0){
        	for(int i=0; i<tlist.length; ++i){
        		if(tlist[i]>0){
        			int[] derivs = CSymbols.getDerivativeListForCommodity(tlist[i]);
        			for(int j=0; j<derivs.length; ++j){
        				buffer[n++] = derivs[j];
	                }
	            }
	        }
        }
        else {
            String commodity = com.getSelectedItem().toString();
            int token = CSymbols.getCommodityTokenFromCommodityName(commodity);

            int[] derivs = CSymbols.getDerivativeListForCommodity(token);
            for (int j = 0; j < derivs.length; ++j) {
                buffer[n++] = derivs[j];
            }

	    }
        int[] result = new int[n];
        for(int i=0; i<n; ++i){
        	result[i] = buffer[i];
	    }
        return result;
    }
    
    /**
     * With a commodity chosen the combined SymbolsInventory query decides, an empty answer
     * becoming the one-element array {0}; an exception switches to the in-memory filter in the
     * catch block. With "All", options of every positive tlist token are filtered in that same
     * way.
     */
    private int[] getAllOptions(){
    	
    	int buffer[] = new int[4000];
        int n = 0;
        int sel = com.getSelectedIndex();
        int idx = 0;
        int[] tkn = null;
        int token =0;
    	
        if (sel != 0) {
        	
        	String commodity = com.getSelectedItem().toString();
            token = CSymbols.getCommodityTokenFromCommodityName(commodity);
        	
		    String texpdate = exp.getSelectedItem().toString();
		    int tidxexpdate = exp.getSelectedIndex();
			String topttype = optype.getSelectedItem().toString();
			int tidxoptype = optype.getSelectedIndex();
			String tstkprice = opstprice.getSelectedItem().toString();
			int idxstkprice = opstprice.getSelectedIndex();
        	
			
			try {
				tkn = SymbolsInventory.getOptionListForCommodityExpOptStk(
						token, texpdate, tidxexpdate, topttype, tidxoptype,
						tstkprice, idxstkprice);
				if (tkn != null && tkn.length > 0){
					return tkn;
				} else {
					tkn = new int[1];
					tkn[0] = 0;
					return tkn;
				}
			} catch (Exception exp) {
				// Fallback: all options of the commodity, then narrowed by option type and strike
				// in memory.
				Logger.logMsg(1, exp.getMessage());
				int[] derivs = CSymbols.getOptionsListForCommodity(token);
	            for (int j = 0; j < derivs.length; ++j) {
	                buffer[n++] = derivs[j];
	            }
	        		        
		        if (optype.getSelectedIndex() > 0) {
	        		int[] optypeTkns = SymbolsInventory.getTokensExpOptTypeList(this.exp.getSelectedItem().toString(),this.exp.getSelectedIndex(), optype.getSelectedItem().toString(), optype.getSelectedIndex());  	
	        		
	        		if(optypeTkns != null && optypeTkns.length > 0) {
	                	int result[] = new int[n];
		    	        for(int i=0; i<n; ++i){
		    	        	result[i] = buffer[i];
		    		    }
		    	        idx = 0;
	                	int[] rtn = new int[n];
	                	// Keeps the collected tokens also present in optypeTkns, in optypeTkns
	                	// order; rtn has length n, so slots past idx stay 0. Example: buffer {11,
	                	// 12, 13} and optypeTkns {13, 11} give rtn {13, 11, 0} with idx 2.
	                	for(int i = 0; i < optypeTkns.length; i++){
	                		for(int j=0; j < n; j++){
	                			if(result[j]== optypeTkns[i]){	                				
	                				rtn[idx] = result[j];
	                				idx++;
	                			}	                			
	                		}
	                	}
	                	// Strike filter: position i keeps rtn[i] when its strike text equals the
	                	// selection and is 0 otherwise, so the array length stays idx.
	                	if (opstprice.getSelectedIndex() > 0){
	                		String stVal = opstprice.getSelectedItem().toString();
	                		int[] rtnstplist = new int[idx];
	                		for(int i=0; i < idx; i++) {
	                			String stp = SymbolsInventory.getStrikePriceforToken(rtn[i]);
	                			if(stp.equals(stVal)) {
	                				rtnstplist[i] = rtn[i];
	                			}
	                 		}
	                		return  rtnstplist;
	                	}
	                	else
	                		return rtn;
	                }
	                
	            }
	        }
		}
        else {
	        for(int i=0; i<tlist.length; ++i){
        		if(tlist[i]>0){
        			int[] derivs = CSymbols.getOptionsListForCommodity(tlist[i]);
        			for(int j=0; j<derivs.length; ++j){
        				buffer[n++] = derivs[j];
        			}
        		}
        	}
	        if (optype.getSelectedIndex() > 0) {
        		int[] optypeTkns = SymbolsInventory.getTokensExpOptTypeList(this.exp.getSelectedItem().toString(),this.exp.getSelectedIndex(), optype.getSelectedItem().toString(), optype.getSelectedIndex());  	
        		
        		if(optypeTkns != null && optypeTkns.length > 0) {
                	int result[] = new int[n];
	    	        for(int i=0; i<n; ++i){
	    	        	result[i] = buffer[i];
	    		    }
	    	        idx = 0;
                	int[] rtn = new int[n];
                	for(int i = 0; i < optypeTkns.length; i++){
                		for(int j=0; j < n; j++){
                			if(result[j]== optypeTkns[i]){	                				
                				rtn[idx] = result[j];
                				idx++;
                			}	                			
                		}
                	}
                	if (opstprice.getSelectedIndex() > 0){
                		String stVal = opstprice.getSelectedItem().toString();
                		int[] rtnstplist = new int[idx];
                		for(int i=0; i < idx; i++) {
                			String stp = SymbolsInventory.getStrikePriceforToken(rtn[i]);
                			if(stp.equals(stVal)) {
                				rtnstplist[i] = rtn[i];
                			}
                 		}
                		return  rtnstplist;
                	}
                	else
                		return rtn;
                }
                
            }
        }
        // Reached when no option type filter applied (header selected, or optypeTkns null or
        // empty): returns every collected token at exact length.
        int result[] = new int[n];
        for(int i=0; i<n; ++i){
        	result[i] = buffer[i];
	    }
        return result;
    }
    
    /**
     * Matches the expiry text against each commodity's formatted list and uses the matching
     * position j as the index for CSymbols.getFutureToken, relying on that list's order being the
     * futures order.
     */
    private int[] getAllDerivatives(String expiry) {
        int buffer[] = new int[2500];
        int n = 0;
        int sel = com.getSelectedIndex();
        if (sel == 0) {
            for (int i = 0; i < tlist.length; ++i) {
                String[] formatted = CSymbols.getFormattedExpList(tlist[i]);
                for (int j = 0; j < formatted.length; ++j) {
                    if (expiry.compareTo(formatted[j]) == 0) {
                        buffer[n++] = CSymbols.getFutureToken(tlist[i], j);
                    }
                }
            }
        } else {
            String commodityName = com.getSelectedItem().toString();
            int token = CSymbols.getCommodityTokenFromCommodityName(commodityName);

            String[] formatted = CSymbols.getFormattedExpList(token);
            for (int j = 0; j < formatted.length; ++j) {
                if (expiry.compareTo(formatted[j]) == 0) {
                    buffer[n++] = CSymbols.getFutureToken(token, j);
                }
            }

        }
        int[] result = new int[n];
        for (int i = 0; i < n; ++i) {
            result[i] = buffer[i];
        }
        return result;
    }
    
    /**
     * idx is the exp selection: 0 with "All" gives every option contract, 0 with one commodity
     * gives that commodity's contracts, and a real expiry gives the expiry's tokens whatever the
     * commodity. An empty lookup falls through to the empty array below, since buffer is never
     * filled here.
     */
    private int[] getAllOptions(String expiry, int idx) {
        int buffer[] = new int[2500];
        int n = 0;
        int sel = com.getSelectedIndex();
        if (sel == 0) {
	        if (idx == 0) {
        	    int[] tkn = SymbolsInventory.getAllOptionContractTokens();
        	    return tkn;
	        } else {
	            int[] tkn = SymbolsInventory.getOptTokenListforExpiry(expiry);
	            if (tkn.length > 0) {
	        	    return tkn;
	            }
	        }
        } else {
           if (idx == 0) {
               String commodityName = com.getSelectedItem().toString();
               int token = CSymbols.getCommodityTokenFromCommodityName(commodityName);

        	   int[] tkn = SymbolsInventory.getContractOptTokensForCommodity(token);
               if (tkn.length > 0) {
                   return tkn;
               }
           } else {
	           int[] tkn = SymbolsInventory.getOptTokenListforExpiry(expiry);
	           if (tkn.length > 0) {
	               return tkn;
	           }
           }
	    }
        int[] result = new int[n];
        for (int i = 0; i < n; ++i) {
            result[i] = buffer[i];
        }
        return result;
	}
}
