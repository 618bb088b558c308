/*
 * Offers a drop-down menu of chart indicators behind a split tool button and adds the chosen
 * indicator to the chart. The constructor builds one popup from the static item tables: a short
 * list placed directly at the top, followed by one submenu per alphabetical range. Each menu item
 * carries its indicator id as its component name. When an item is clicked, actionPerformed turns
 * that id back into an IndicatorType, builds a plot from the chart's state, lets the user edit it,
 * and adds it only when the edit returns true.
 */
package charts.buttons;

import charts.Chart;
import charts.ChartToolSplitButton;
import charts.IndicatorItem;
import charts.plots.IndicatorType;
import charts.plots.Indicators;
import charts.plots.Plot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AddIndicator extends ChartToolSplitButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Items for the A-C submenu; each pairs a visible label with the IndicatorType whose id the
	 * menu item will carry.
	 */
	private static IndicatorItem[] itemsa2c = {
		new IndicatorItem("Acc/Swing Index", IndicatorType.ASWING),
	    new IndicatorItem("Accumulation/Distribution", IndicatorType.AD),
		new IndicatorItem("Aroon", IndicatorType.AROON),
		new IndicatorItem("Aroon Oscillator", IndicatorType.AROONOSC),
		new IndicatorItem("Average True Range", IndicatorType.ATR),
		new IndicatorItem("Bollinger Bands", IndicatorType.BBAND),
		new IndicatorItem("Chaikin A/D Oscillator", IndicatorType.CO),
		new IndicatorItem("Chaikin Money Flow", IndicatorType.CMF),
	    new IndicatorItem("Chande Momentum Oscillator", IndicatorType.CMO),
	    new IndicatorItem("Commodity Channel Index", IndicatorType.CCI)	
	};	
	
	private static IndicatorItem[] itemsd2f = {
		new IndicatorItem("DEMA", IndicatorType.DEMA),	
	    new IndicatorItem("Detrended Price Oscillator", IndicatorType.DPO),
	    new IndicatorItem("Directional Movement System", IndicatorType.DMS),
	    new IndicatorItem("Directional Movement ADXR", IndicatorType.DMADXR),
	    new IndicatorItem("Directional Movement DX", IndicatorType.DMDX),
	    new IndicatorItem("Ease of Movement", IndicatorType.EMV),
	    new IndicatorItem("Envelope", IndicatorType.ENVELOP),
	    new IndicatorItem("Forecast Oscillator", IndicatorType.FOSC)	
	};
	
	private static IndicatorItem[] itemsi2m = {
		new IndicatorItem("Intraday Momentum Index", IndicatorType.IMI),
		new IndicatorItem("Klinger Oscillator", IndicatorType.KVO),
	    new IndicatorItem("Linear Regression Indicator", IndicatorType.LINEARREG),
	    new IndicatorItem("Linear Regression Slope", IndicatorType.LINEARREGSLOPE),
		new IndicatorItem("MACD", IndicatorType.MACD),	
	    new IndicatorItem("Market Facilitation Index", IndicatorType.MFACINDEX),
	    new IndicatorItem("Mass Index", IndicatorType.MASS),
	    new IndicatorItem("Median Price", IndicatorType.MP),
	    new IndicatorItem("Momentum", IndicatorType.MO),
	    new IndicatorItem("Money Flow Index", IndicatorType.MFI),
	    new IndicatorItem("Moving Average", IndicatorType.MOV),
	};	
	
	private static IndicatorItem[] itemsn2q = {
	    new IndicatorItem("Negative Volume Index", IndicatorType.NVI),
	    new IndicatorItem("On Balance Volume", IndicatorType.OBV),
	    new IndicatorItem("Open Interest", IndicatorType.OI),
	    new IndicatorItem("Parabolic SAR", IndicatorType.SAR),
	    new IndicatorItem("Performance", IndicatorType.PER),
	    new IndicatorItem("Positive Volume Index", IndicatorType.PVI),
	    new IndicatorItem("Price Channel", IndicatorType.PC),
	    new IndicatorItem("Price Oscillator", IndicatorType.OSCP),
	    new IndicatorItem("Price ROC", IndicatorType.ROC),
	    new IndicatorItem("Price Volume Trend", IndicatorType.PVT),
		new IndicatorItem("QStick", IndicatorType.QSTICK)	
	};	
	
	private static IndicatorItem[] itemsr2t = {
		new IndicatorItem("Relative Momentum Index", IndicatorType.RMI),
		new IndicatorItem("Relative Strength Index", IndicatorType.RSI),
	    new IndicatorItem("Relative Volatility Index", IndicatorType.RVI),
	    new IndicatorItem("Standard Deviation",IndicatorType.STDEV),	
	    new IndicatorItem("Standard Error",IndicatorType.STERR),
	    new IndicatorItem("Stochastic Momentum Index", IndicatorType.SMI),
	    new IndicatorItem("Stochastic Oscillator", IndicatorType.STOCH),
	    new IndicatorItem("Swing Index", IndicatorType.SWING),
	    new IndicatorItem("TEMA", IndicatorType.TEMA),
	    new IndicatorItem("Time Series Forecast", IndicatorType.TSFO),	
	    new IndicatorItem("TRIX", IndicatorType.TRIX),
	    new IndicatorItem("Typical Price", IndicatorType.TP)
	};	
	
	private static IndicatorItem[] itemsv2w = {	
	    new IndicatorItem("Vertical Horizontal Filter", IndicatorType.VHF),	
	    new IndicatorItem("Volatility (Chakin's)", IndicatorType.VOL),	
	    new IndicatorItem("Volume", IndicatorType.VOLUME),	
	    new IndicatorItem("Volume Oscillator", IndicatorType.OSCV),	
	    new IndicatorItem("Volume ROC", IndicatorType.VROC),	
	    new IndicatorItem("Weighted Close", IndicatorType.WC),	
	    new IndicatorItem("Wilder's Smoothing", IndicatorType.WILDERS),	
	    new IndicatorItem("Williams' %R", IndicatorType.WILLR),	
	    new IndicatorItem("Williams' Acc/Dist", IndicatorType.WILLA)	
	};		
	
	/**
	 * Items placed directly on the popup above the submenus. Several also appear in a lettered
	 * submenu (Average True Range is in A-C as well), and both copies carry the same id, so either
	 * one adds the same indicator.
	 */
	private static IndicatorItem[] itemsnn = {
		new IndicatorItem("Average True Range", IndicatorType.ATR),
		new IndicatorItem("Bollinger Bands", IndicatorType.BBAND),
		new IndicatorItem("Commodity Channel Index", IndicatorType.CCI),
		new IndicatorItem("Directional Movement ADX", IndicatorType.DMADX),
		new IndicatorItem("Directional Movement ADXR", IndicatorType.DMADXR),
		new IndicatorItem("MACD",IndicatorType.MACD),	
	    new IndicatorItem("Open Interest", IndicatorType.OI),	
	    new IndicatorItem("Relative Strength Index", IndicatorType.RSI),	
	    new IndicatorItem("Volume", IndicatorType.VOLUME)
	};
	/**
	 * Built once in the constructor and reused on every click. The submenu overload of addItems
	 * writes into this field, so it must exist before that overload runs.
	 */
	private JPopupMenu menu;
	/**
	 * Chart whose state seeds each new plot and which receives the plots whose edit is accepted.
	 */
	private Chart cv;
	
	public AddIndicator(Chart cv) {	
		super("Indicator", "indicator.png", "Add indicator");
		this.cv = cv;
		menu = new JPopupMenu();
		// The top-level items go in first, so they sit above the lettered submenus; each following
		// call appends one submenu in the order shown.
		addItems(menu, itemsnn);	
		addItems("A-C", itemsa2c);	
		addItems("D-F", itemsd2f);	
		addItems("I-M", itemsi2m);
		addItems("N-Q", itemsn2q);
		addItems("R-T", itemsr2t);
		addItems("V-W", itemsv2w);	
	}
	
	/**
	 * Adds one menu item per entry straight into the given popup, labelled with the entry's name
	 * and with this button as its listener.
	 */
	private void addItems(JPopupMenu m, IndicatorItem[] items) {
		for (int i=0; i<items.length; i++) {
			JMenuItem item = new JMenuItem(items[i].getName());
			item.addActionListener(this);
			// The component name, not the visible label, holds the id as text so that
			// actionPerformed can recover the IndicatorType from the clicked item.
			item.setName(""+items[i].getID());
			m.add(item);
		}
	}
	
	/**
	 * Works like the overload above, but wraps the entries in a new submenu with the given caption
	 * and appends that submenu to the shared popup.
	 */
	private void addItems(String caption, IndicatorItem[] items) {
		JMenu m = new JMenu(caption);
		menu.add(m);
		for (int i=0; i<items.length; i++) {
			JMenuItem item = new JMenuItem(items[i].getName());
			item.addActionListener(this);
			item.setName(""+items[i].getID());
			m.add(item);
		}
	}

	protected void execute() {
		// Opens the popup at the button's lower-left corner, so it drops down just below the
		// button.
		menu.show(this, 0, getHeight());
	}
	
	public void actionPerformed(ActionEvent e) {
		// The cast holds because this listener is registered only on the JMenuItems that addItems
		// builds.
		JMenuItem item = (JMenuItem)e.getSource();
		int n = Integer.parseInt(item.getName());
		IndicatorType indicatorType = IndicatorType.fromId(n);
		Plot plot = Indicators.mk(cv.getState(), indicatorType);
		// A null plot means no plot was made for this type, and the chart is left unchanged.
		if (plot == null)
			return;
		// If edit() returns false, the new plot is dropped and nothing is added.
		if (plot.edit())
			cv.addIndicator(plot);
	}

}
