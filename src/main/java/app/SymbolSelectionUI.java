/*
 * Panel with filter controls on top, a symbol table in the center and OK/Cancel at the bottom.
 * Combo-box selections and edits to the name field each end in makeChanges, which reads the
 * current filters and calls one of the model's fill overloads, so the table tracks the filters.
 * The expiry, option-type and strike combos are enabled only for OPTFUT and are rebuilt when the
 * category or symbol type changes. raiseOptevent and raiseStpevent stop programmatic reselections
 * from triggering an extra refill. fcList and icList are static, so all instances share them.
 */
package app;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import symbols.CSymbol;
import symbols.SymbolsInventory;

class SymbolSelectionUI extends JPanel implements ItemListener, DocumentListener {
	private static final long serialVersionUID = 1L;
	private Box filter;
	private JComboBox cats, symType, opType, expDateList, spList;
	private JTextField name;
	private SymbolListsModel model;
	private JTable table;
    boolean raiseExpevent = true;
    boolean raiseOptevent = true;
    boolean raiseStpevent = true;
	private static String[] fcList = null;
	private static String[] icList = null;
    /**
     * The model must exist before makeChanges runs, so the final call here does the first fill
     * using the initial filter values.
     */
    SymbolSelectionUI(IWindow win) {
        setLayout(new BorderLayout());
        filter = Box.createHorizontalBox();
        layoutFilters();
        add(filter, BorderLayout.NORTH);
        model = new SymbolListsModel();
        table = model.mkTable();
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(new OKCancel(win), BorderLayout.SOUTH);
        makeChanges();
    }
    public CSymbol getSymbol() {
        // getSelectedRow is -1 with no selection; no symbol is returned then.
        int row = table.getSelectedRow();
        if (row < 0)
            return null;
        return model.getSymbol(row);
    }
    private void layoutFilters() {

    	// The category list ends with "All"; the model treats that last index as "every contract".
    	fcList = getCatList();
        cats = new JComboBox(fcList);
        cats.addItemListener(this);

        symType = new JComboBox();
    	symType.addItem("FUTCOM");
    	symType.addItem("OPTFUT");
    	// FUTIDX is offered, and the index category list is built, only when the inventory has
    	// index futures.
    	if(SymbolsInventory.getFutureIndexCount() > 0) {
    		symType.addItem("FUTIDX");
    		icList = getIdxCatList();
    	}
    	symType.addItemListener(this);
    	symType.setSelectedIndex(0);


        name = new JTextField(16);
        name.getDocument().addDocumentListener(this);
        String[] expList = getExpiry();
        expDateList = new JComboBox(expList);
        expDateList.setSelectedIndex(0);
        expDateList.addItemListener(this);
        opType = new JComboBox();
        opType.addItem("OPTION");
        opType.addItem("CE");
        opType.addItem("PE");
        opType.setSelectedIndex(0);
        opType.addItemListener(this);
        String[] spListData = getStrike();
        spList = new JComboBox(spListData);
        spList.setSelectedIndex(0);
        spList.addItemListener(this);
        // The initial type is FUTCOM, so the option filters start disabled.
        expDateList.setEnabled(false);
        opType.setEnabled(false);
        spList.setEnabled(false);

        // The order of these adds sets the left-to-right order of the filter row.
        filter.add(cats);
        filter.add(symType);

        filter.add(name);

        filter.add(expDateList);
        filter.add(opType);
        filter.add(spList);
    }


    /**
     * Index 0 is always the "EXPIRY" placeholder, e.g. {"A","B"} becomes {"EXPIRY","A","B"}. On an
     * exception or null, the result is "EXPIRY" alone.
     */
    private String[] getExpiry() {
        // Same as getExpiry below index 0: a failed or null lookup leaves only the placeholder.
        String[] sa = null;
        try {
            sa = SymbolsInventory.getOptionsExpiryDate(true);
        }
        catch (Exception exp) {
            sa=null;
        }
        if (sa == null)
            sa = new String[0];
        String[] a2 = new String[sa.length + 1];
        a2[0] = "EXPIRY";
        System.arraycopy(sa, 0, a2, 1, sa.length);
        return a2;
    }
    
    
    /**
     * Strikes are listed with "STRIKE" at index 0. Here they are not narrowed by expiry or option
     * type; buildSrikePrice replaces the list later with a narrowed one.
     */
    private String[] getStrike() {
        String[] sa = null;
        try {
            sa = SymbolsInventory.getStrikePrice();
        }
        catch (Exception exp) {
            sa=null;
        }
        if (sa == null)
            sa = new String[0];
        String[] a2 = new String[sa.length + 1];
        a2[0] = "STRIKE";
        System.arraycopy(sa, 0, a2, 1, sa.length);
        return a2;
    }
    private String[] getCatList() {
        // For example, 3 categories give {c0, c1, c2, "All"}, so "All" sits at index 3, the
        // category count.
        int n = Categories.getCatsCount();
        String[] sa = new String[n + 1];
        for (int i=0; i<n; i++)
            sa[i] = Categories.getCatString(i);
        sa[n] = "All";
        return sa;
    }
	private String[] getIdxCatList() {
		int n = Categories.getIdxCatsCount();
		String[] sa = new String[n + 1];
		for (int i = 0; i < n; i++)
			sa[i] = Categories.getIdxCatString(i);
		sa[n] = "All";
		return sa;
	}

    /**
     * Each combo change fires both a deselect and a select event; only SELECTED events are acted
     * on, so each change refills once.
     */
    public void itemStateChanged(ItemEvent e) {

        Object src = e.getSource();

        String sytype = symType.getSelectedItem().toString();
        // A new category under OPTFUT rebuilds the expiry list for that category. It resets option
        // type and strike to their placeholders and disables them until a real expiry is chosen.
        if (src == cats && e.getStateChange() == ItemEvent.SELECTED ) {
            if (sytype.equals("OPTFUT")) {
                buildExpList();
                expDateList.setEnabled(true);
                expDateList.setSelectedIndex(0);
                opType.removeAllItems();
                opType.addItem("OPTION");
                opType.addItem("CE");
                opType.addItem("PE");
                // The flag stops this reselection from refilling; the single makeChanges at the
                // end of the branch does the refill.
                raiseOptevent = false;
                opType.setSelectedIndex(0);
                raiseOptevent = true;
                opType.setEnabled(false);
                buildSrikePrice();
                raiseStpevent = false;
                spList.setSelectedIndex(0);
                raiseStpevent = true;
                spList.setEnabled(false);
            }
            else {
                expDateList.setEnabled(false);
                opType.setEnabled(false);
                spList.setEnabled(false);
            }
            makeChanges();
            return;
        }
        else if (src == symType && e.getStateChange() == ItemEvent.SELECTED) {
            // For futures types, the option filters are disabled and the category combo switches
            // to the commodity or index category list.
            if (sytype.equals("FUTCOM") || sytype.equals("FUTIDX")){
                expDateList.setEnabled(false);
                opType.setEnabled(false);
                spList.setEnabled(false);
                if(sytype.equals("FUTCOM"))
                	cats.setModel(new DefaultComboBoxModel(fcList));
                else if(sytype.equals("FUTIDX"))
                	cats.setModel(new DefaultComboBoxModel(icList));
            }
            else {
                // Options always use the commodity category list, then rebuild their expiry,
                // option-type and strike lists as in the category branch.
                cats.setModel(new DefaultComboBoxModel(fcList));
                buildExpList();
                expDateList.setEnabled(true);
                expDateList.setSelectedIndex(0);
                opType.removeAllItems();
                opType.addItem("OPTION");
                opType.addItem("CE");
                opType.addItem("PE");
                raiseOptevent = false;
                opType.setSelectedIndex(0);
                raiseOptevent = true;
                opType.setEnabled(false);
                buildSrikePrice();
                raiseStpevent = false;
                spList.setSelectedIndex(0);
                raiseStpevent = true;
                spList.setEnabled(false);
            }
            makeChanges();
            return;
        }
        else if (src == expDateList && e.getStateChange() == ItemEvent.SELECTED) {
            // The refill happens first. Only a real expiry (index > 0) then enables option type
            // and strike, resetting both quietly to their placeholders.
            makeChanges();
            if (expDateList.getSelectedIndex() > 0) {
                opType.setEnabled(true);
                raiseOptevent = false;
                opType.setSelectedIndex(0);
                raiseOptevent  = true;
                spList.setEnabled(true);
                raiseStpevent = false;
                spList.setSelectedIndex(0);
                raiseStpevent = true;
            }
            return;
        }
        else if (src == opType && e.getStateChange() == ItemEvent.SELECTED) {
            // The strike list is rebuilt for the selected expiry and option type on every
            // selection. The table refills only when the flag shows the change did not come from
            // code.
            buildSrikePrice();
            if(raiseOptevent) {
                makeChanges();
            }
            return;
        }
        else if (src == spList && e.getStateChange() == ItemEvent.SELECTED) {
            if(raiseStpevent) {
                makeChanges();
            }
            return;
        }

    }
    /**
     * Any text change refilters. makeChanges upper-cases the text, so matching is by upper-case
     * prefix.
     */
    public void changedUpdate(DocumentEvent e) {
        makeChanges();
    }
    public void insertUpdate(DocumentEvent e) {
        makeChanges();
    }
    public void removeUpdate(DocumentEvent e) {
        makeChanges();
    }

    private void makeChanges() {
    	String stype = symType.getSelectedItem().toString();
    	// Futures pass the category index, the name prefix and the type. Options pass the selected
    	// index and text of each option combo, where index 0 means "not chosen".
    	if (stype.equals("FUTCOM") || stype.equals("FUTIDX")) {
            model.fill(cats.getSelectedIndex(), name.getText().toUpperCase(),stype);
        }
        else {
            int expidx = expDateList.getSelectedIndex();
            int opidx = opType.getSelectedIndex();
            int spidx = spList.getSelectedIndex();

            String expcb = expDateList.getSelectedItem().toString();
            String optcb = opType.getSelectedItem().toString();
            String spcb = spList.getSelectedItem().toString();

            model.fill(cats.getSelectedIndex(), cats.getSelectedItem().toString(), name.getText().toUpperCase(), expidx, opidx, spidx, expcb, optcb, spcb);
        }
    }

private void buildSrikePrice() {
        String[] a = null;
    try {
        String dtexp = expDateList.getSelectedItem().toString();
        // Strikes depend on both the expiry and the option type, each passed as text plus index.
        // "STRIKE" is prepended as index 0. On any exception the strike combo keeps its previous
        // model.
        a = SymbolsInventory.getStrikePrice(dtexp,expDateList.getSelectedIndex(),
                opType.getSelectedItem().toString(), opType.getSelectedIndex());
        if (a == null)
            a = new String[0];
        String[] a2 = new String[a.length + 1];
        a2[0] = "STRIKE";
        System.arraycopy(a, 0, a2, 1, a.length);
        spList.setModel(new DefaultComboBoxModel(a2));
    }
    catch (Exception exc) {
        a = null;
    }
}
    /**
     * Builds the expiry list from the option contracts of the selected category, or from all
     * contracts for "All". Empty expiry strings are dropped and duplicates removed in first-seen
     * order. For example, contracts with expiries A, A, B give {"EXPIRY", "A", "B"}.
     */
    private void buildExpList() {

        int m = cats.getSelectedIndex();
        int n = Categories.getCatsCount();
        int[] toks;

        if (m >= n)
            toks = Categories.getAllContractTokens();
        else
            toks = Categories.getOptContractTokenList(m);

        String[] result = null;
        String[] elist = null;
        String[] a = null;
        int j = 0;

        // An empty list takes the placeholder-only branch below.
        if (toks.length > 0) {
            // The array is sized for every token; unfilled tail slots stay null, and the stream
            // filter below removes them.
            result = new String[toks.length];
            for(int i=0; i< toks.length; i++) {
                String s = SymbolsInventory.getOptContractExpiryDateAsString(toks[i], true);
                if(s != "" && s!= null) {
                    result[j] = s;
                    j++;
                }

            }
            if (j > 0) {
                result= Arrays.stream(result)
                        .filter(s -> s != null && s.length() > 0)
                        .toArray(String[]::new);
                // distinct on an array stream keeps the first occurrence of each value in its
                // original order.
                String[] result1 = Arrays.stream(result)
                        .distinct().toArray(String[]::new);
                elist =new String[result1.length];
                elist = result1;
            }
        }
        if (elist != null && elist.length > 0) {
            a = new String[elist.length+1];
            int idx=0;
            a[idx] = "EXPIRY";							// placeholder first entry so index 0 is always selectable
            for (int i = 0; i < elist.length; i++) {
                if (elist[i] != null) {
                    idx++;
                    a[idx] = elist[i];
                }
            }
            // The copy is trimmed to the placeholder plus the entries actually written.
            a = Arrays.copyOf(a, idx + 1);
            expDateList.setModel(new DefaultComboBoxModel(a));
        }
        else {
            // With no expiries, each option combo gets only a placeholder. The one-element array
            // is relabeled in turn as EXPIRY, OPTYPE and STRIKE.
            a = new String[1];
            a[0] = "EXPIRY";
            expDateList.setModel(new DefaultComboBoxModel(a));

            raiseExpevent = false;
            expDateList.setSelectedIndex(0);
            raiseExpevent  = true;

            a[0] = "OPTYPE";
            opType.setModel(new DefaultComboBoxModel(a));

            raiseOptevent = false;
            opType.setSelectedIndex(0);
            raiseOptevent  = true;

            a[0] = "STRIKE";
            spList.setModel(new DefaultComboBoxModel(a));

            raiseStpevent = false;
            spList.setSelectedIndex(0);
            raiseStpevent  = true;
        }
    }
}
