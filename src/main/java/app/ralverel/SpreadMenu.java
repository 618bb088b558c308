/*
 * Popup menu for a spread row, built from the cmds table. Each non-empty entry becomes an item
 * named by its index, and an empty entry becomes a separator. show records the row's token before
 * displaying the menu, and actionPerformed reads the clicked item's name back as an index to
 * choose the action.
 */
package app.ralverel;

import app.App;

import data.MBP;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class SpreadMenu implements ActionListener {
    private JPopupMenu menu = new JPopupMenu();
    private int token;

    public SpreadMenu() {
        mkMenu(menu);
    }

    public void show(int token, int x, int y, Component comp) {
        this.token = token;
        menu.show(comp, x, y);
    }

    private void mkMenu(JPopupMenu menu) {
        for (int i = 0; i < cmds.length; i++) {
            final String s = cmds[i];
            if (s.length() < 1) {
                menu.addSeparator();
            }
            else {
                final JMenuItem item = new JMenuItem(s);
                item.setName("" + i);
                item.addActionListener(this);
                menu.add(item);
            }
        }
    }

    private static String cmds[] = {

    "View SpreadQuote" };

    @Override
    public void actionPerformed(ActionEvent e) {
        final JMenuItem item = (JMenuItem) e.getSource();
        final int n = Integer.parseInt(item.getName());
        // Index 0, View SpreadQuote, gives MBP the recorded token as both its token and its spread
        // token, then shows MBP.
        switch (n) {
        case 0:
            MBP.SetToken(token);
            MBP.SetSpreadToken(token);
            App.ShowMBP();
            break;
        default:
            break;
        }
    }
}
