/*
 * Shows one option's premium and five Greeks as read-only text fields with four decimals, under a
 * caption label. The constructor builds the whole grid once. After that, updateFromPremiumAndGreek
 * is the only code here that writes the fields, and the caption is set from outside through
 * getLblOutputType. Panels differ only by the field background colour passed in.
 */
package app.Options.black76;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ui.Colors;

public class Black76PriceAndGreeksPanel extends JPanel {
	private static final long serialVersionUID = 498597601691250392L;
	
	/**
	 * The fields are made non-editable in the constructor, so the user can select their text but
	 * not change it; only updateFromPremiumAndGreek fills them.
	 */
	private JTextField txtPremium;
	private JTextField txtDelta;
	private JTextField txtGamma;
	private JTextField txtVega;
	private JTextField txtTheta;
	private JTextField txtRho;
	/**
	 * Created with empty text; the owner of the panel supplies the caption, as OptionPremiumView
	 * does with the call and put titles.
	 */
	private JLabel lblOutputType;
	
	/**
	 * The pattern always prints four decimals and at least one integer digit, so 0.5 becomes
	 * 0.5000 and 12.34567 becomes 12.3457. DecimalFormat is not synchronized and this static
	 * instance is shared by every panel, so formatting should stay on one thread, such as the
	 * Swing event thread.
	 */
	private static final DecimalFormat displayFormat = new DecimalFormat("0.0000");

	/**
	 * The colour is applied to all six fields so that two panels can be told apart; the panel
	 * background itself follows the theme colour.
	 */
	public Black76PriceAndGreeksPanel(Color txtFieldBackgroundColor) {
		setBackground(Colors.getThemeBackGroundColor());
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 are fixed 20-pixel margins, column 1 holds the right-aligned labels and
		// column 2 holds the fields.
		gridBagLayout.columnWidths = new int[]{20, 0, 0, 20};
		// Rows 0 and 8 are 20-pixel margins, row 1 holds the caption, and rows 2 to 7 hold
		// premium, delta, gamma, vega, theta and rho in that order.
		gridBagLayout.rowHeights = new int[]{20, 0, 0, 0, 0, 0, 0, 0, 20};
		// Only column 2 has real weight, so almost all extra width goes to the fields; the
		// Double.MIN_VALUE on the trailing margin is the usual filler weight.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		// Every content row has zero weight, so the tiny weight on the bottom margin row takes any
		// extra height and keeps the rows packed at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		this.lblOutputType = new JLabel("");
		GridBagConstraints gbc_lblOutputType = new GridBagConstraints();
		// The caption sits over the field column, not the label column, with only a 5-pixel gap
		// below.
		gbc_lblOutputType.insets = new Insets(0, 0, 5, 0);
		gbc_lblOutputType.gridx = 2;
		gbc_lblOutputType.gridy = 1;
		add(lblOutputType, gbc_lblOutputType);
		JLabel lblPremium = new JLabel("Premium");
		GridBagConstraints gbc_lblPremium = new GridBagConstraints();
		// Each label has a 5-pixel gap to its right and below it, and is anchored EAST so it sits
		// against its field.
		gbc_lblPremium.insets = new Insets(0, 0, 5, 5);
		gbc_lblPremium.anchor = GridBagConstraints.EAST;
		gbc_lblPremium.gridx = 1;
		gbc_lblPremium.gridy = 2;
		add(lblPremium, gbc_lblPremium);
		
		txtPremium = new JTextField();
		txtPremium.setBackground(txtFieldBackgroundColor);
		txtPremium.setEditable(false);
		GridBagConstraints gbc_txtPremium = new GridBagConstraints();
		gbc_txtPremium.insets = new Insets(0, 0, 5, 0);
		// HORIZONTAL fill lets the field stretch with column 2; setColumns(10) only sets its
		// preferred width.
		gbc_txtPremium.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtPremium.gridx = 2;
		gbc_txtPremium.gridy = 2;
		add(txtPremium, gbc_txtPremium);
		txtPremium.setColumns(10);
		
		JLabel lblDelta = new JLabel("Delta");
		GridBagConstraints gbc_lblDelta = new GridBagConstraints();
		gbc_lblDelta.anchor = GridBagConstraints.EAST;
		gbc_lblDelta.insets = new Insets(0, 0, 5, 5);
		gbc_lblDelta.gridx = 1;
		gbc_lblDelta.gridy = 3;
		add(lblDelta, gbc_lblDelta);
		
		txtDelta = new JTextField();
		txtDelta.setBackground(txtFieldBackgroundColor);
		txtDelta.setEditable(false);
		GridBagConstraints gbc_txtDelta = new GridBagConstraints();
		gbc_txtDelta.insets = new Insets(0, 0, 5, 0);
		gbc_txtDelta.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtDelta.gridx = 2;
		gbc_txtDelta.gridy = 3;
		add(txtDelta, gbc_txtDelta);
		txtDelta.setColumns(10);
		
		JLabel lblGamma = new JLabel("Gamma");
		GridBagConstraints gbc_lblGamma = new GridBagConstraints();
		gbc_lblGamma.anchor = GridBagConstraints.EAST;
		gbc_lblGamma.insets = new Insets(0, 0, 5, 5);
		gbc_lblGamma.gridx = 1;
		gbc_lblGamma.gridy = 4;
		add(lblGamma, gbc_lblGamma);
		
		txtGamma = new JTextField();
		txtGamma.setBackground(txtFieldBackgroundColor);
		txtGamma.setEditable(false);
		GridBagConstraints gbc_txtGamma = new GridBagConstraints();
		gbc_txtGamma.insets = new Insets(0, 0, 5, 0);
		gbc_txtGamma.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtGamma.gridx = 2;
		gbc_txtGamma.gridy = 4;
		add(txtGamma, gbc_txtGamma);
		txtGamma.setColumns(10);
		
		JLabel lblVega = new JLabel("Vega");
		GridBagConstraints gbc_lblVega = new GridBagConstraints();
		gbc_lblVega.anchor = GridBagConstraints.EAST;
		gbc_lblVega.insets = new Insets(0, 0, 5, 5);
		gbc_lblVega.gridx = 1;
		gbc_lblVega.gridy = 5;
		add(lblVega, gbc_lblVega);
		
		txtVega = new JTextField();
		txtVega.setBackground(txtFieldBackgroundColor);
		txtVega.setEditable(false);
		GridBagConstraints gbc_txtVega = new GridBagConstraints();
		gbc_txtVega.insets = new Insets(0, 0, 5, 0);
		gbc_txtVega.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtVega.gridx = 2;
		gbc_txtVega.gridy = 5;
		add(txtVega, gbc_txtVega);
		txtVega.setColumns(10);
		
		JLabel lblTheta = new JLabel("Theta");
		GridBagConstraints gbc_lblTheta = new GridBagConstraints();
		gbc_lblTheta.anchor = GridBagConstraints.EAST;
		gbc_lblTheta.insets = new Insets(0, 0, 5, 5);
		gbc_lblTheta.gridx = 1;
		gbc_lblTheta.gridy = 6;
		add(lblTheta, gbc_lblTheta);
		
		txtTheta = new JTextField();
		txtTheta.setBackground(txtFieldBackgroundColor);
		txtTheta.setEditable(false);
		GridBagConstraints gbc_txtTheta = new GridBagConstraints();
		gbc_txtTheta.insets = new Insets(0, 0, 5, 0);
		gbc_txtTheta.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtTheta.gridx = 2;
		gbc_txtTheta.gridy = 6;
		add(txtTheta, gbc_txtTheta);
		txtTheta.setColumns(10);
		
		JLabel lblRho = new JLabel("Rho");
		GridBagConstraints gbc_lblRho = new GridBagConstraints();
		gbc_lblRho.anchor = GridBagConstraints.EAST;
		// The last row has no bottom gap because the 20-pixel margin row follows it.
		gbc_lblRho.insets = new Insets(0, 0, 0, 5);
		gbc_lblRho.gridx = 1;
		gbc_lblRho.gridy = 7;
		add(lblRho, gbc_lblRho);
		
		txtRho = new JTextField();
		txtRho.setBackground(txtFieldBackgroundColor);
		txtRho.setEditable(false);
		GridBagConstraints gbc_txtRho = new GridBagConstraints();
		gbc_txtRho.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtRho.gridx = 2;
		gbc_txtRho.gridy = 7;
		add(txtRho, gbc_txtRho);
		txtRho.setColumns(10);
	}

	/**
	 * Writes each value through the shared four-decimal format, in the same row order as the
	 * layout. greeks must be non-null, since a getter is called on it for every field.
	 */
	public void updateFromPremiumAndGreek(double premium, Black76Greek greeks) {
		txtPremium.setText(getFormattedDoubleValue(premium));
		txtDelta.setText(getFormattedDoubleValue(greeks.getDelta()));
		txtGamma.setText(getFormattedDoubleValue(greeks.getGamma()));
		txtVega.setText(getFormattedDoubleValue(greeks.getVega()));
		txtTheta.setText(getFormattedDoubleValue(greeks.getTheta()));
		txtRho.setText(getFormattedDoubleValue(greeks.getRho()));
	}

	private static final String getFormattedDoubleValue(double value) {
		return displayFormat.format(value);
	}

	/**
	 * Returns the live label, so text set on it by the owner shows directly in this panel.
	 */
	public JLabel getLblOutputType() {
		return lblOutputType;
	}
}
