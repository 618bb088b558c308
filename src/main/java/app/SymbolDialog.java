/*
 * Modal dialog that hosts a SymbolSelectionUI and returns the symbol picked in it. selectSymbol
 * positions the dialog and calls setVisible(true), which blocks because the dialog is modal. Once
 * it is hidden, the cancelled flag, set by the IWindow callbacks done and closed, decides between
 * null and the table's selection.
 */
package app;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import symbols.CSymbol;

class SymbolDialog extends JDialog implements IWindow, ChangeListener {
	private static final long serialVersionUID = 1L;
	private boolean cancelled = false;
	private SymbolSelectionUI ui;
	
	SymbolDialog(Frame frame) {
		super(frame, "Select Symbol", true);
		populate();
	}
	
	private void populate() {
		getContentPane().add(ui = new SymbolSelectionUI(this));
		setSize(new Dimension(600, 300));
		addWindowListener(new WatchClose(this));
		}

	CSymbol selectSymbol(Component comp) {
		int h = comp.getHeight();
		// The point is 5 pixels right of and 5 below the component's bottom-left corner, converted
		// to screen coordinates.
		Point p = new Point(5, h+5);
		SwingUtilities.convertPointToScreen(p, comp);
		setLocation(p);
		setVisible(true);
		if (cancelled)
			return null;
		return ui.getSymbol();
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		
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
	
}
