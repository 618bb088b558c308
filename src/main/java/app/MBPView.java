/*
 * Shows a quote window for the token held by MBP: an MBPControl in the centre, a QuoteModel
 * summary table above it, and a ChangeSymbol bar at the top. nameChanged hands a picked token to
 * MBP, and fire() reads MBP's tokens back into the title, the name bar, the control and the table.
 */
package app;

import controls.RTable;
import controls.RTableModel;

import data.MBP;

import images.Images;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;

import symbols.Name;
import symbols.SymbolsInventory;

class MBPView extends JFrame implements IChangeSymbol {
	private static final long serialVersionUID = 1L;
	private MBPControl model;
	private QuoteModel qmodel;
	private RTableModel qtmodel;
	private JTable qtable;
	private ChangeSymbol cs;

	public MBPView() {
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));

		// market quote view
		JPanel p = new JPanel(new BorderLayout());
		model = new MBPControl();
		p.add(model, BorderLayout.CENTER);
		getContentPane().add(p, BorderLayout.CENTER);
		qmodel = new QuoteModel();
		qtable = new RTable(qmodel, (qtmodel = new RTableModel(qmodel)));
		qtable.setRowHeight(20);
		p.add(qtable, BorderLayout.NORTH);

		cs = new ChangeSymbol(this);
		getContentPane().add(cs, BorderLayout.NORTH);

		setTitle("Quote");
		setBounds(100, 100, 500, 370);
	}

	public void setText(String s) {
		setTitle(s);
	}

	/**
	 * Nothing changes while the MBP token is 0 or below. A positive spread token overrides the
	 * plain token and labels the title as a spread quote; otherwise futures and options get their
	 * own prefix and any other token gets none.
	 */
	public void fire() {
		int token = MBP.getToken();
		int sptoken = MBP.getSPToken();
		String s = "";
		if (token > 0) {
			if (sptoken > 0) {
				token = MBP.getSPToken();
				s = "Spread Quote - ";
			} else {
				if (SymbolsInventory.checkIfFuture(token)) {
					s = "Future Quote - ";
				} else if (SymbolsInventory.checkIfOption(token)) {
					s = "Option Quote - ";
				}
			}
			s += Name.getLongName(token);
			setTitle(s);
			cs.setName(Name.getLongName(token));
			model.setToken(token);
			model.fireChange();
			qtmodel.fireTableDataChanged();
		}
	}

	@Override
	public void nameChanged(int token) {
		MBP.SetToken(token);
	}
}
