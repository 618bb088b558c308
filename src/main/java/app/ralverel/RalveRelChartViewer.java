package app.ralverel;

import charts.ChartPeriods;
import charts.ChartToolSeparator;
import charts.buttons.AddIndicator;
import charts.buttons.AddOverlay;
import charts.buttons.ShowSemiLog2;
import charts.buttons.ShowXGrid;
import charts.buttons.ShowXHair;
import charts.buttons.ShowYGrid;
import charts.buttons.ZoomOut;
import charts.buttons.ZoomReset;
import charts.buttons.Zoomin;
import charts.data.DB;
import charts.tools.ToolBar;

import pelnotor.ChartViewer;
import pelnotor.IExcelExportBtnListener;
import pelnotor.ISymbol;
import pelnotor.SmartDataLoad;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * The chart viewer displays a chart form end of day data for a particular spread symbol. It has controls for changing the 
 * symbol to be displayed amoing other chart related controls 
 *
 */
class RalveRelChartViewer extends ChartViewer {

	private static final long serialVersionUID = -7638373951791051248L;
	/** The drop down to select symbol to display from */
	private JComboBox spreadContractSymbolsCombo;
	/** The spread symbol which we currently display the chart for */
	private RalveRelSymbol currentSymbolOnDisplay = null;

	/**
	 * Creates a new ChartViewer and sets up necessary event listeners
	 * @param frame Frame of the chart
	 */
	RalveRelChartViewer(JFrame frame) {
		super(frame);
		chart.getState().setIntraDay(false);
		// With intraday switched off, the chart aggregates bars by day to
		// match the end of day data.
		chart.getState().setAggregatePeriod(ChartPeriods.Daily);

		setXlBtnClickListener(new IExcelExportBtnListener() {
			@Override
			public void exportToXl() {
				// currentSymbolOnDisplay stays null until the first setData call. The exporter
				// returns without a dialog when the symbol or the data is null or empty.
				RalveRelDataExporter.exportDataToExcelForSymbol(RalveRelChartViewer.this.frame, currentSymbolOnDisplay, chart.getChartData());
			}
		});
		// Export stays disabled until setData has handed a symbol's data to the chart.
		setXlsExportBtnState(false);
	}

	
	/* (non-Javadoc)
	 * @see pelnotor.ChartViewer#changeSymbol(pelnotor.ISymbol)
	 */
	@Override
	public void changeSymbol(final ISymbol sym) {
		// Selection goes through the combo, so its action listener triggers the load and the
		// drop-down always shows the charted symbol.
		spreadContractSymbolsCombo.setSelectedItem(sym);
		
	}

	/* (non-Javadoc)
	 * @see pelnotor.ChartViewer#changeSymbol2(pelnotor.ISymbol)
	 */
	@Override
	protected void changeSymbol2(final ISymbol sym) {
		spreadContractSymbolsCombo.setSelectedItem(sym);
		
	}

	/* (non-Javadoc)
	 * @see pelnotor.ChartViewer#changeSymbol3(pelnotor.ISymbol)
	 */
	@Override
	protected void changeSymbol3(final ISymbol sym) {
		spreadContractSymbolsCombo.setSelectedItem(sym);

	}

	@Override
	protected void change(final ISymbol sym) {
		// Other symbol types leave the chart unchanged, but export is disabled.
		if(!(sym instanceof RalveRelSymbol)) {
			setXlsExportBtnState(false);
			return;
		}

		final RalveRelSymbol symbolToDisplay = RalveRelSymbol.class.cast(sym);
		frame.setTitle(symbolToDisplay.chartDisplayName());

		/*
		 * Load new data only if the symbol on display is different from currently displayed one
		 */
		if(!symbolToDisplay.equals(currentSymbolOnDisplay)) {
			final SmartDataLoad smartDataLoad = new SmartDataLoad(this, symbolToDisplay, new DB(), new RalveRelDataLoader());
			smartDataLoad.load();
			// The animation runs until setData stops it in its finally block.
			startAnimation();
		} 
	}

	@Override
	public void setData(final ISymbol sym, final DB d) {
		if(!(sym instanceof RalveRelSymbol)) {

		}
		final RalveRelSymbol symbolToDisplay = RalveRelSymbol.class.cast(sym);
		try {
			chart.setSymbol(sym);
			chart.setName(symbolToDisplay.chartDisplayName());
			chart.setData(d, false);
			chart.zoomReset();

			// Export is enabled only after the chart accepted the data. If an exception is thrown,
			// the button keeps its previous state.
			setXlsExportBtnState(true);
		} catch(final Exception ex) {
			ex.printStackTrace();
		} finally {
			// These steps run even when chart setup throws. The symbol is still recorded, so
			// reselecting it does not reload it.
			stopAnimation();

			currentSymbolOnDisplay = symbolToDisplay;

			// An empty date array still counts as the symbol on display; the user only gets a
			// message.
			if(d.getDateTime().length == 0) {
				JOptionPane.showMessageDialog(this, "No data available for spread contract symbol " + symbolToDisplay.toString());
			}
		}
	}

	@Override
	protected void populateTop() {
		/* Create the drop down for symbol selection */
		final JPanel tp = new JPanel(new BorderLayout());
		add(tp, BorderLayout.NORTH);		

		final FlowLayout fl1 = new FlowLayout();
		fl1.setAlignment(FlowLayout.LEFT);
		fl1.setVgap(1);
		final JPanel b1 = new JPanel(fl1);
		tp.add(b1, BorderLayout.NORTH);
		
		final RalveRelSymbol[] symbolsToDisplay = SpreadSymbolsData.getAllRegisteredSpreadSymbols().toArray(new RalveRelSymbol[0]);
		// The drop-down lists symbols in the order of their toString text.
		Arrays.sort(symbolsToDisplay, new Comparator<RalveRelSymbol>() {
			@Override
			public int compare(RalveRelSymbol first, RalveRelSymbol second) {
				return first.toString().compareTo(second.toString());
			}
		});
		
		spreadContractSymbolsCombo = new JComboBox<RalveRelSymbol>(new DefaultComboBoxModel<RalveRelSymbol>(symbolsToDisplay));
		// The listener is added after the model is built. The model's initial selection of the
		// first item therefore fires no event and loads nothing.
		spreadContractSymbolsCombo.addActionListener(new SpreadContractSymbolsComboActionListener());
		b1.add(spreadContractSymbolsCombo);
		/*
		 * Add export to excel button
		 */
		b1.add(Box.createHorizontalGlue());
		addExportToExcelButton(b1);


		final FlowLayout fl2 = new FlowLayout();
		fl2.setAlignment(FlowLayout.LEFT);
		fl2.setVgap(1);
		final JPanel b2 = new JPanel(fl2);
		tp.add(b2, BorderLayout.SOUTH);
		b2.add(new AddOverlay(chart));
		b2.add(new AddIndicator(chart));
		b2.add(new ChartToolSeparator());
		b2.add(new ShowXHair(chart));
		b2.add(new ShowSemiLog2(chart));
		b2.add(new ChartToolSeparator());
		b2.add(new Zoomin(chart));
		b2.add(new ZoomOut(chart));
		b2.add(new ZoomReset(chart));
		b2.add(new ChartToolSeparator());
		b2.add(new ShowXGrid(chart));
		b2.add(new ShowYGrid(chart));

		b2.add(new ToolBar(chart.getState()));
	}

	/**
	 * Action listener to handle change in selection of symbol
	 */
	private class SpreadContractSymbolsComboActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			// Only the symbol combo's own events are handled.
			if(event.getSource() != spreadContractSymbolsCombo) { 	
				return;
			}
			
			final Object item = spreadContractSymbolsCombo.getSelectedItem();	
			if(!(item instanceof RalveRelSymbol)) {
				return;
			}
			
			final RalveRelSymbol selectedSymbol = RalveRelSymbol.class.cast(item);
			/** Load and display new data for the selected symbol only if it is different from the one which is currently being displayed */
			if(!selectedSymbol.equals(currentSymbolOnDisplay)) {
				change(selectedSymbol);
			}
		}
	}
}
