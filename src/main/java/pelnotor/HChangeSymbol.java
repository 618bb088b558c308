/*
 * Same picker layout as FChangeSymbol, but it opens an untitled CSymbolDialog: a label shows the
 * symbol and the "..." button starts a selection whose result goes to the label or the viewer.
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
import symbols.CSymbolDialog;

public class HChangeSymbol extends JPanel implements ActionListener, ISymbolSelector {
	private static final long serialVersionUID = 1L;
	private ChartViewer cv;
	private JLabel name;
	private boolean fromViewer = false;
	private ISymbol symbol;

	public HChangeSymbol() {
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
    	return new HChangeSymbol();
    }
    
	public ISymbol getSymbol() {
		return symbol;
	}

    public Component getThisComponent() {
    	return (this);
    }

	public void setSymbol(ISymbol sym) {
		symbol = sym;
		// A null argument stores null but leaves the label text as it was.
		if (symbol != null)
			setName(symbol.chartDisplayName());
	}

	public void setName(String n) {
		name.setText(n);
	}

	public void actionPerformed(ActionEvent e) {
		// The pick result overwrites the stored symbol even when it is null; only a non-null
		// result updates the label or goes to the viewer, depending on fromViewer.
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
		CSymbol sym;

		// getRoot walks up to the top container; only a Frame or Dialog can own the CSymbolDialog,
		// so any other root, or none, returns null without opening anything.
		Component fcomp = SwingUtilities.getRoot(this);
		CSymbolDialog sel;
		if (fcomp instanceof Frame) {
			Frame frame = (Frame) fcomp;
			sel = new CSymbolDialog(frame);
		} else if (fcomp instanceof Dialog) {
			Dialog dialog = (Dialog) fcomp;
			sel = new CSymbolDialog(dialog);
		} else {
			return null;
		}

		sym = sel.selectSymbol(this);
		return sym;
	}
}
