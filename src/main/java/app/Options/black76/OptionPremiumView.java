/*
 * Window that lays out the Black 76 input panel and two result panels, one tinted for calls and
 * one for puts, in a fixed-size flow. It registers itself with the input panel as result listener.
 * onData splits each Black76Result into its call and put halves and writes each half to the
 * matching panel. setToken titles the window with the instrument's long name and hands the token
 * to the input panel.
 */
package app.Options.black76;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;

import symbols.Name;

import ui.Colors;

public class OptionPremiumView extends JFrame implements IBlack76ResultComputationListener {
	private static final long serialVersionUID = 2147142071707068846L;
	
	/**
	 * Light tints for the output fields, so the call panel and the put panel can be told apart.
	 */
	private static final Color callGreeksBackGroudTextColor = new Color(255, 245, 238);
	private static final Color putGreeksBackGroudTextColor = new Color(240, 248, 255);
	
	private final Black76InputPanel inputPanel;
	
	private final Black76PriceAndGreeksPanel callPanel;
	private final Black76PriceAndGreeksPanel putPanel;
	private final JLabel lblInputs;
	
	public OptionPremiumView() {
		inputPanel = new Black76InputPanel();
		callPanel = new Black76PriceAndGreeksPanel(callGreeksBackGroudTextColor);
		putPanel = new Black76PriceAndGreeksPanel(putGreeksBackGroudTextColor);
		lblInputs = new JLabel("Inputs");
		getContentPane().setBackground(Colors.getThemeBackGroundColor());
		
		setResizable(false);
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(inputPanel);
		
		// Puts the Inputs heading at column 2, row 1 of the input panel, the same cell the result
		// panels use for their captions.
		GridBagConstraints gbc_lblInputs = new GridBagConstraints();
		gbc_lblInputs.insets = new Insets(0, 0, 5, 5);
		gbc_lblInputs.gridx = 2;
		gbc_lblInputs.gridy = 1;
		inputPanel.add(lblInputs, gbc_lblInputs);
		
		getContentPane().add(callPanel);
		getContentPane().add(putPanel);
		
		inputPanel.addResultListener(this);
		
		callPanel.getLblOutputType().setText("Call Premium and Greeks");
		putPanel.getLblOutputType().setText("Put Premium and Greeks");
	}

	public void setToken(int token) {
		setTitle("Black 76 - " + Name.getLongName(token));
		inputPanel.setToken(token);
	}

	@Override
	public void onData(Black76Result res) {
		callPanel.updateFromPremiumAndGreek(res.getCallPremium(), res.getCallGreeks());
		putPanel.updateFromPremiumAndGreek(res.getPutPremium(), res.getPutGreeks());
	}
}
