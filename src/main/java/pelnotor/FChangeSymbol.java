/*
 * Symbol-picker panel: a bordered label shows the current symbol and a button opens an
 * FSymbolDialog owned by the panel's window. A chosen symbol replaces the stored one and is either
 * passed to the chart viewer or shown in the label, depending on fromViewer. setSymbol sets the
 * symbol directly without a dialog.
 */
package pelnotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import symbols.CSymbol;
import symbols.FSymbolDialog;

public class FChangeSymbol extends JPanel implements ActionListener, ISymbolSelector {
	private static final long serialVersionUID = 1L;
	private ChartViewer cv;
	private JLabel name;
	private boolean fromViewer = false;
	private ISymbol symbol;

	public FChangeSymbol() {
		setLayout(new BorderLayout());
		name = new JLabel();
		name.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		JButton b = new JButton("...");
		b.setFont(new Font("Dialog", Font.BOLD, 14));
		b.addActionListener(this);
		add(name, BorderLayout.CENTER);
		add(b, BorderLayout.EAST);
	}

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if ( d.width < 180 )
        	d.width = 180;
        return d;
    }
    
    @Override
    public ISymbolSelector mk() {
    	return new FChangeSymbol();
    }

	public ISymbol getSymbol() {
		return symbol;
	}

    public Component getThisComponent() {
    	return (this);
    }

	public void setSymbol(ISymbol sym) {
		symbol = sym;
		if (symbol != null)
			setName(symbol.chartDisplayName());
	}

	public void setName(String n) {
		name.setText(n);
	}

	public void actionPerformed(ActionEvent e) {
		// A null result still overwrites the stored symbol, but the label keeps its old text.
		symbol = getSymbol(name);

		if (symbol == null)
			return;

		if (fromViewer) {
			cv.changeSymbol(symbol);
		} else {
			setName(symbol.chartDisplayName());
		}
	}

	private ISymbol getSymbol(Component name) {
		String selTitle = "Select Symbol";
		CSymbol sym;

		// The dialog needs a Frame or Dialog owner; with neither as the root, for example before
		// the panel sits in a window, no dialog opens and null comes back.
		Component fcomp = SwingUtilities.getRoot(this);
		FSymbolDialog sel;
		if (fcomp instanceof Frame) {
			Frame frame = (Frame) fcomp;
			sel = new FSymbolDialog(frame, selTitle);
		} else if (fcomp instanceof Dialog) {
			Dialog dialog = (Dialog) fcomp;
			sel = new FSymbolDialog(dialog, selTitle);
		} else {
			return null;
		}

		sym = sel.selectSymbol(this);
		return sym;
	}
}
