/*
 * Modal dialog for picking a comparison symbol, with a symbol list chosen by the chart compare
 * type and a Standard/Rolling mode. selectSymbol shows it below a component, blocks until it
 * closes, and builds a CSymbol from the picked entry, or returns null if it was cancelled.
 */
package symbols;

import app.App;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class CSymbolDialog extends JDialog implements IWindow, ActionListener
{
	private static final long serialVersionUID = 1L;
	private boolean cancelled = false;
	private JComboBox syms;
	private JComboBox mode;
	private static String[] modes = {"Standard", "Rolling"};
	public CSymbolDialog(Frame frame)
	{
		super(frame, "Select Symbol", true);
		populate();
	}
	public CSymbolDialog(Dialog dialog)
	{
		super(dialog, "Select Symbol", true);
		populate();
	}
	public CSymbol selectSymbol(Component comp)
	{
		int h = comp.getHeight();
		// Places the dialog 5 pixels right of the component's left edge and 5 below its bottom, in
		// screen coordinates.
		Point p = new Point(5, h + 5);
		SwingUtilities.convertPointToScreen(p, comp);
		setLocation(p);
		setVisible(true);
		if(cancelled) return null;
		int token;
		boolean isIndex;
		if(App.getChartCompareType().equals("Index")) 
		{
			// The combo lists built in populate must line up entry by entry with these token
			// arrays, and the compare type must not change between populate and this call.
			token = CSymbols.idxlist()[syms.getSelectedIndex()];
			isIndex = true;
		}
		else 
		{
			token = CSymbols.tlist()[syms.getSelectedIndex()];
			isIndex = false;
		}
		CSymbol sym = new CSymbol(token);
		// The mode replaces the expiry-based function set by the constructor.
		String s = mode.getSelectedIndex()==0 ? "Std-5": "Roll-5";
		sym.setFn(s);
		sym.setIndex(isIndex);
		return sym;
	}
	private void populate()
	{
		Box vbox = Box.createVerticalBox();
		if(App.getChartCompareType().equals("Index"))
		{
			syms = new JComboBox(CSymbols.iHlist());
		}
		else
		{
			syms = new JComboBox(CSymbols.list());
		}
		mode = new JComboBox(modes);
		vbox.add(syms);
		vbox.add(mode);
		getContentPane().add(vbox, BorderLayout.CENTER);
		getContentPane().add(new COKCancel(this), BorderLayout.SOUTH);
		pack();
		addWindowListener(new CWatchClose(this));
	}
	public void Hide(){ setVisible(false); }
	public void done(){ cancelled = false; }
	public void closed(){ cancelled = true; }
	public void actionPerformed(ActionEvent e)
	{
	}
}
