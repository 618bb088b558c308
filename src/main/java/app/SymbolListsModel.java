/*
 * Single-column table model listing symbol long names for the selection dialog. Each fill overload
 * chooses a source token array from Categories or SymbolsInventory based on the category index and
 * the filters. It then copies the matching tokens into ftoks, counts them in nsyms and fires a
 * data-changed event so the JTable reloads. getRowCount, getValueAt and getSymbol all read ftoks
 * up to nsyms. Before the first fill, nsyms is 20 and ftoks is all zeros.
 */
package app;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import symbols.CSymbol;
import symbols.Name;
import symbols.SymbolsInventory;

class SymbolListsModel extends AbstractTableModel {
    static final long serialVersionUID = 0;
    static final String[] cols = {"Name"};
    /**
     * Holds the most recent source array. It persists between calls, so a fill call whose branches
     * all skip reuses the previous array.
     */
    private int[] toks;
    private int nsyms =20;
    /**
     * Only the first nsyms entries are meaningful; the rest are left over from earlier fills.
     */
    private int[] ftoks = new int[70000];

    public int getColumnCount() {
        return cols.length;
    }
    public int getRowCount() {
        return nsyms;
    }
    public Object getValueAt(int row, int col) {
        // Rows outside 0..nsyms-1 display as empty strings.
        if (row < 0 || row >= nsyms)
            return "";
        switch (col) {
        case 0: return Name.getLongName(ftoks[row]);
        case 1: return Name.getLongName(ftoks[row]);
        }
        return "";
    }
    public String getColumnName(int n) {
        if (n>=0 && n< cols.length)
            return cols[n];
        return "";
    }
    JTable mkTable() {
        JTable table = new JTable(this);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return table;
    }
    CSymbol getSymbol(int n) {
        return new CSymbol(ftoks[n]);
    }

    public void fill(int m, String name,String sytype) {
    	// The type string picks the source: FUTCOM reads commodity contract lists and FUTIDX reads
    	// index lists.
    	if (sytype == "FUTCOM") {
        int n = Categories.getCatsCount();
        // An index at or past the category count is the "All" entry that the UI appends last. For
        // example, with 5 categories, m = 5 selects all tokens.
        if (m >= n)
            toks = Categories.getAllContractTokens();
        else
            toks = Categories.getContractTokenList(m);
    	}
    	else if (sytype == "FUTIDX") {
   		 int n = Categories.getIdxCatsCount();
   		 if (m >= n)
   			 toks = Categories.getAllFutureIdxTokens();
   		 else
   			 toks = Categories.getIdxContractTokenList(m);
    		
    	}
        nsyms = 0;
        int n = toks.length;
        // With an empty name, every nonzero token is kept. Otherwise a token is kept when its long
        // name starts with the given prefix; for example, "GOL" keeps names beginning with GOL.
        if (name == null || name.length()<1) {
            for (int i=0; i<n; i++)
                if (toks[i] != 0)
                    ftoks[nsyms++] = toks[i];
        }
        else {
            for (int i=0; i<n; i++) {
                String s = Name.getLongName(toks[i]);
                if (s.startsWith(name, 0))
                    ftoks[nsyms++] = toks[i];
            }
        }
        fireTableDataChanged();
    }

    /**
     * Option overload. Expiry index 0 is the placeholder and lists the category's option
     * contracts, or all option contracts for "All". A positive expiry index narrows by expiry
     * date, then by option type when oidx > 0, then by strike when sidx > 0.
     */
    public void fill(int m, String cName, String name, int eidx, int oidx, int sidx, String exp, String opt, String stp) {
        int n = 0;
        if (eidx == 0) {
            n = Categories.getCatsCount();
            if (m >= n)
                toks = SymbolsInventory.getAllOptionContractTokens();
            else
                toks = Categories.getOptContractTokenList(m);

            nsyms = 0;
            n = toks.length;
        }
        else if (eidx > 0) {
            if (oidx == 0)
                toks = SymbolsInventory.getOptTokenListforExpiry(exp);
            else if (sidx == 0)
                toks = SymbolsInventory.getTokensExpOptTypeList(exp, eidx, opt, oidx);
            else
                toks = SymbolsInventory.getTokensExpOptTypeStrike(exp, opt, stp);
        }
        nsyms = 0;
        n = toks.length;
        // Same prefix filtering as the futures overload; the caller upper-cases the name.
        if (name == null || name.length()<1) {
            for (int i=0; i<n; i++)
                if (toks[i] != 0)
                    ftoks[nsyms++] = toks[i];
        }
        else {
            for (int i=0; i<n; i++) {
                String s = Name.getLongName(toks[i]);
                if (s.startsWith(name, 0))
                    ftoks[nsyms++] = toks[i];
            }
        }
        fireTableDataChanged();
    }
}
