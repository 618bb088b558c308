/*
 * Shared chart fonts. boxHeight is the line height of font, measured once through a JLabel's
 * FontMetrics when the class loads.
 */
package cchart;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;

class SChartFonts
{
	static Font font  = new Font("Dialog", Font.PLAIN, 12);
	static Font fontt = new Font("Dialog", Font.PLAIN, 11);
	static Font fontl = new Font("Dialog", Font.BOLD  , 11);
	static int boxHeight;

	static {
		JLabel label=new JLabel();
		FontMetrics fm= label.getFontMetrics(font);
		boxHeight=fm.getHeight();
	}
}
