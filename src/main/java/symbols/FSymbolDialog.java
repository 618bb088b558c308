/*
 * Modal dialog that lets the user pick a symbol and then one of its expiries, and returns a
 * CSymbol for the matching future token. populate builds a symbol combo box, an expiry combo box,
 * an OK/Cancel bar and a close watcher. Each symbol selection runs actionPerformed, which refills
 * the expiry list for that symbol. selectSymbol places the dialog under a component, blocks while
 * it is shown, and then reads the cancelled flag that done and closed set.
 */
package symbols;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class FSymbolDialog extends JDialog implements IWindow, ActionListener {

	private static final long	serialVersionUID	= 1L;
	private boolean				cancelled			= false;
	private JComboBox 	syms;
	private JComboBox		exp;

	public FSymbolDialog(Frame frame, String title) {
		super(frame, title, true);
		populate();
	}
	
	public FSymbolDialog(Dialog dialog, String title) {
		super(dialog, title, true);
		populate();
	}

	/**
	 * setVisible(true) blocks because the dialog is modal, so the lines after it run only once the
	 * dialog is hidden. The symbol combo index is used directly as an index into CSymbols.tlist(),
	 * so that array must line up with CSymbols.list().
	 */
	public CSymbol selectSymbol(Component comp) {
		int h = comp.getHeight();
		// Places the dialog 5 pixels right of the component's left edge and 5 pixels below its
		// bottom, converted from the component's coordinates to the screen.
		Point p = new Point(5, h + 5);
		SwingUtilities.convertPointToScreen(p, comp);
		setLocation(p);
		setVisible(true);
		if (cancelled) {
			return null;
		}
		final int token = CSymbols.tlist()[syms.getSelectedIndex()];
		final int pos = exp.getSelectedIndex();
		int t = CSymbols.getFutureToken(token, pos);
		CSymbol sym = new CSymbol(t);
		String s = CSymbols.getExpiry(token, pos);
		sym.setFn("#" + s);
		return sym;
	}

	private void populate() {
		Box vbox = Box.createVerticalBox();
		syms = new JComboBox(CSymbols.list());
		syms.addActionListener(this);
		exp = new JComboBox();
		vbox.add(syms);
		vbox.add(exp);
		getContentPane().add(vbox, "Center");
		getContentPane().add(new COKCancel(this), "South");
		pack();
		addWindowListener(new CWatchClose(this));
		// Must follow addActionListener: JComboBox fires an action event here, so the expiry list
		// is filled before the first show.
		syms.setSelectedIndex(0);
	}

	@Override
	public void Hide() {
		setVisible(false);
	}

	@Override
	public void done() {
		cancelled = false;
	}

	@Override
	public void closed() {
		cancelled = true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == syms) {
			int n = syms.getSelectedIndex();
			if (n < 0) {
				return;
			}
			// refill the expiry list for the chosen symbol
			final int token = CSymbols.tlist()[n];
			String[] sa = CSymbols.getFormattedExpList(token);
			// A fresh model replaces the previous symbol's expiries, so the expiry index that
			// selectSymbol reads always refers to the current symbol.
			exp.setModel(new DefaultComboBoxModel(sa));
			return;
		}

	}

}
