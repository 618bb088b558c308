/*
 * Wraps one component in a panel with a left-aligned titled border and no layout gaps.
 */
package app;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class FilterComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	FilterComponent(String title, JComponent comp) {
		FlowLayout fl = new FlowLayout(FlowLayout.LEADING, 0, 0);
		this.setLayout(fl);
		this.setBorder(new TitledBorder(null, title, TitledBorder.LEFT, TitledBorder.TOP));
		this.add(comp);
	}
}
