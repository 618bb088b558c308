/*
 * Panel with a combo box that filters the spread watch to ALL spreads or to one underlying
 * contract name from SpreadSymbolsData. Each selection change is passed to the listeners added
 * through addActionListener as an action event with the command filter. getList then returns the
 * tokens for the current choice.
 */
package app.ralverel;

import java.awt.AWTEventMulticaster;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class SpreadFilter extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
    private JComboBox spreadlist;

    public SpreadFilter() {
        setOpaque(false);
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.LEADING);
        fl.setVgap(0);
        fl.setHgap(2);
        setLayout(fl);
        populate();
    }

    /**
     * AWTEventMulticaster chains the listeners into one, and this stays null until the first
     * listener is added.
     */
    private ActionListener subscribers;

    synchronized void addActionListener(ActionListener l) {
        subscribers = AWTEventMulticaster.add(subscribers, l);
    }

    public void populate() {
        final String[] clist = SpreadSymbolsData.getSpreadsymbolList();
        // The LinkedHashSet drops duplicate names and keeps the sorted order of the source list.
        final String[] actualList = getActualList(clist);
        spreadlist = new JComboBox(actualList);
        // ALL sits at index 0, ahead of the contract names.
        spreadlist.insertItemAt("ALL", 0);
        spreadlist.setMaximumRowCount(clist.length);
        add(spreadlist);
        spreadlist.addActionListener(this);
        // Selecting ALL here fires actionPerformed, but while the constructor runs there is no
        // subscriber yet, so fireEvent returns early.
        spreadlist.setSelectedIndex(0);
    }

    private void fireEvent() {
        if (subscribers == null)
            return;
        final ActionEvent e = new ActionEvent(this, 0, "filter");
        subscribers.actionPerformed(e);
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        fireEvent();
    }

    public void clear() {
        spreadlist.setSelectedItem("ALL");
    }

    public int[] getList() {
        final String name = (String) spreadlist.getSelectedItem();

        // ALL maps to every registered spread token; any other name maps to the tokens filed under
        // that name.
        if (name == "ALL") {
            return SpreadSymbolsData.getAllSpreadTokenList();
        }
        return SpreadSymbolsData.getSpreadTokensListByName(name);
    }

    public String[] getActualList(String[] list) {
        final int end = list.length;
        final Set<String> set = new LinkedHashSet<String>();
        for (int i = 0; i < end; i++) {
            set.add(list[i]);
        }
        return set.toArray(new String[set.size()]);
    }
}
