/*
 * Collects Black-76 inputs in five labeled text fields and, when Compute is pressed, prices the
 * option and hands the result to every registered listener. actionPerformed parses each field with
 * a fallback default, converts days to years and percentages to fractions, and calls the numeric
 * Black76Computer.computeBlack76 overload. setToken fills the fields from an option token so the
 * user starts from the contract's values. addResultListener and removeResultListener change the
 * listener list that the button handler reads.
 */
package app.Options.black76;

import com.google.common.collect.Lists;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.math.NumberUtils;

import symbols.ContractsInventory;
import symbols.Options;
import symbols.SymbolsInventory;

import ui.Colors;

public class Black76InputPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = -6509622237354587793L;
	private JTextField txtBasePrice;
	private JTextField txtStrikePrice;
	private JTextField txtRiskFreeRate;
	private JTextField txtTimeToMaturityDays;
	private JTextField txtVolatility;
	
	/**
	 * Listeners are called in the order added; adding the same one twice makes it receive each
	 * result twice.
	 */
	private List<IBlack76ResultComputationListener> resultListeners = Lists.newArrayListWithCapacity(3);
	

	/**
	 * Create the panel.
	 */
	public Black76InputPanel() {
		this.setBackground(Colors.getThemeBackGroundColor());
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The outer 20-pixel columns and rows act as margins, and only column 2, which holds the
		// text fields, takes extra width.
		gridBagLayout.columnWidths = new int[]{20, 0, 0, 20};
		gridBagLayout.rowHeights = new int[]{20, 0, 0, 0, 0, 0, 0, 0, 0, 20};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		JLabel lblNewLabel = new JLabel("Future Price");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 2;
		this.add(lblNewLabel, gbc_lblNewLabel);
		
		txtBasePrice = new JTextField();
		GridBagConstraints gbc_txtBasePrice = new GridBagConstraints();
		gbc_txtBasePrice.insets = new Insets(0, 0, 5, 0);
		gbc_txtBasePrice.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtBasePrice.gridx = 2;
		gbc_txtBasePrice.gridy = 2;
		this.add(txtBasePrice, gbc_txtBasePrice);
		txtBasePrice.setColumns(10);
		
		JLabel lblStrikePrice = new JLabel("Strike Price");
		GridBagConstraints gbc_lblStrikePrice = new GridBagConstraints();
		gbc_lblStrikePrice.anchor = GridBagConstraints.EAST;
		gbc_lblStrikePrice.insets = new Insets(0, 0, 5, 5);
		gbc_lblStrikePrice.gridx = 1;
		gbc_lblStrikePrice.gridy = 3;
		this.add(lblStrikePrice, gbc_lblStrikePrice);
		
		txtStrikePrice = new JTextField();
		GridBagConstraints gbc_txtStrikePrice = new GridBagConstraints();
		gbc_txtStrikePrice.insets = new Insets(0, 0, 5, 0);
		gbc_txtStrikePrice.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtStrikePrice.gridx = 2;
		gbc_txtStrikePrice.gridy = 3;
		this.add(txtStrikePrice, gbc_txtStrikePrice);
		txtStrikePrice.setColumns(10);
		
		JLabel lblRiskFreeRate = new JLabel("Risk Free Rate %");
		GridBagConstraints gbc_lblRiskFreeRate = new GridBagConstraints();
		gbc_lblRiskFreeRate.anchor = GridBagConstraints.EAST;
		gbc_lblRiskFreeRate.insets = new Insets(0, 0, 5, 5);
		gbc_lblRiskFreeRate.gridx = 1;
		gbc_lblRiskFreeRate.gridy = 4;
		this.add(lblRiskFreeRate, gbc_lblRiskFreeRate);
		
		txtRiskFreeRate = new JTextField();
		GridBagConstraints gbc_txtRiskFreeRate = new GridBagConstraints();
		gbc_txtRiskFreeRate.insets = new Insets(0, 0, 5, 0);
		gbc_txtRiskFreeRate.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtRiskFreeRate.gridx = 2;
		gbc_txtRiskFreeRate.gridy = 4;
		this.add(txtRiskFreeRate, gbc_txtRiskFreeRate);
		txtRiskFreeRate.setColumns(10);
		
		JLabel lblTimeToMaturity = new JLabel("Time To Maturity (Days)");
		GridBagConstraints gbc_lblTimeToMaturity = new GridBagConstraints();
		gbc_lblTimeToMaturity.anchor = GridBagConstraints.EAST;
		gbc_lblTimeToMaturity.insets = new Insets(0, 0, 5, 5);
		gbc_lblTimeToMaturity.gridx = 1;
		gbc_lblTimeToMaturity.gridy = 5;
		this.add(lblTimeToMaturity, gbc_lblTimeToMaturity);
		
		txtTimeToMaturityDays = new JTextField();
		GridBagConstraints gbc_txtTimeToMaturityDays = new GridBagConstraints();
		gbc_txtTimeToMaturityDays.insets = new Insets(0, 0, 5, 0);
		gbc_txtTimeToMaturityDays.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtTimeToMaturityDays.gridx = 2;
		gbc_txtTimeToMaturityDays.gridy = 5;
		this.add(txtTimeToMaturityDays, gbc_txtTimeToMaturityDays);
		txtTimeToMaturityDays.setColumns(10);
		
		JLabel lblVolatility = new JLabel("Volatility");
		GridBagConstraints gbc_lblVolatility = new GridBagConstraints();
		gbc_lblVolatility.anchor = GridBagConstraints.EAST;
		gbc_lblVolatility.insets = new Insets(0, 0, 5, 5);
		gbc_lblVolatility.gridx = 1;
		gbc_lblVolatility.gridy = 6;
		this.add(lblVolatility, gbc_lblVolatility);
		
		txtVolatility = new JTextField();
		GridBagConstraints gbc_txtVolatility = new GridBagConstraints();
		gbc_txtVolatility.insets = new Insets(0, 0, 5, 0);
		gbc_txtVolatility.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtVolatility.gridx = 2;
		gbc_txtVolatility.gridy = 6;
		this.add(txtVolatility, gbc_txtVolatility);
		txtVolatility.setColumns(10);
		
		JButton btnCompute = new JButton("Compute");
		GridBagConstraints gbc_btnCompute = new GridBagConstraints();
		gbc_btnCompute.gridx = 2;
		gbc_btnCompute.gridy = 8;
		this.add(btnCompute, gbc_btnCompute);
		
		// The panel handles the button click itself through actionPerformed.
		btnCompute.addActionListener(this);
	}
	
	public void addResultListener(IBlack76ResultComputationListener listener){
		this.resultListeners.add(listener);
	}
	
	public void removeResultListener(IBlack76ResultComputationListener listener){
		// List.remove drops only the first matching entry; removing a listener that was never
		// added changes nothing.
		this.resultListeners.remove(listener);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Empty or non-numeric text falls back to defaults: price 1.0, strike 1.0, 365 days, rate
		// 6 and volatility 10. Days become years by dividing by 365, so 30 gives about 0.0822.
		// Rate and volatility are entered as percentages, so 6 becomes 0.06.
		Black76Result result = Black76Computer.computeBlack76(
				NumberUtils.toDouble(this.txtBasePrice.getText(), 1.0), 
				NumberUtils.toDouble(this.txtStrikePrice.getText(), 1.0), 
				NumberUtils.toDouble(this.txtTimeToMaturityDays.getText(), 365.0)/365.0, 
				NumberUtils.toDouble(this.txtRiskFreeRate.getText(), 6.0)/100.0, // riskfree rate should be entered as 6 etc
				NumberUtils.toDouble(this.txtVolatility.getText(), 10.0)/100.0); // volatility should be entered as 10% etc 
		
		if(result!=null){
			// Every listener receives the same result object.
			for(IBlack76ResultComputationListener lsnr: this.resultListeners){
				lsnr.onData(result);
			}
		}
		
	}

	/**
	 * Prefills the form for an option token. The base price is the last traded price of the linked
	 * future token, and the strike and days come from the option contract. Rate and volatility are
	 * reset to 6.0 and 10.0, which actionPerformed reads as 6% and 10%.
	 */
	public void setToken(int token) {
		Options option = ContractsInventory.getOptContractByToken(token);
		this.txtBasePrice.setText(Float.toString(SymbolsInventory.getLastTradedPriceForToken(SymbolsInventory.getFutTokenforOptionToken(token))));
		this.txtStrikePrice.setText(Integer.toString(option.getStrikePrice()));
		this.txtTimeToMaturityDays.setText(Long.toString(option.getTimeToMaturityInDays()));
		this.txtRiskFreeRate.setText(Double.toString(6.00));
		this.txtVolatility.setText(Double.toString(10.00));
	}	
}
