package charts;

import javax.swing.JComboBox;

/**
 * Picks one of the 16 LineStyles strokes. The items are the style numbers as text, which
 * LineRenderer parses to draw each sample.
 */
class LineStylesComboBox extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	LineStylesComboBox(int selectedIndex) {
		for (int i = 0; i < 16; i++)
			addItem("" + i);
		setRenderer(new LineRenderer());
		setSelectedIndex(selectedIndex);
	}
}
