/*
 * Hosts a Swing chart panel with a symbol bar, date calendar, compare menu, plot buttons and an
 * Excel export button, and refreshes the current symbol's data on a repeating timer. Switching
 * symbols runs change(), which makes a fresh SmartDataLoad for this viewer and shows a wait
 * animation on the frame's glass pane; setData() then hides the animation, syncs the calendar,
 * loads the DB into the chart and re-applies the saved zoom. The start/end fields carry that zoom
 * range across reloads: change() zeroes them, and onTimer() copies them from the x-axis just
 * before reloading. getStateString() and initializeFromStateString() write and read the symbol,
 * indicators, overlays and compares as a delimited string, and copyStateFrom() copies the same
 * pieces directly from another viewer.
 */
package pelnotor;

import NIndices.NIndices_2;

import app.Categories;
import app.Feature;
import app.FeatureMaster;
import app.excel.ExcelDataExportPeriodLevels;

import cal2.CalendarControl;

import charts.AnimWait;
import charts.Chart;
import charts.ChartConstants;
import charts.ChartState;
import charts.ChartTime;
import charts.ChartToolSeparator;
import charts.IChartAnimation;
import charts.buttons.AddIndicator;
import charts.buttons.AddOverlay;
import charts.buttons.ChangeChartStyle2;
import charts.buttons.ShowSemiLog2;
import charts.buttons.ShowXGrid;
import charts.buttons.ShowXHair;
import charts.buttons.ShowYGrid;
import charts.buttons.ZoomOut;
import charts.buttons.ZoomReset;
import charts.buttons.Zoomin;
import charts.data.DB;
import charts.io.DataLoader;
import charts.plots.CompareIndex;
import charts.plots.CompareLine;
import charts.plots.IndicatorType;
import charts.plots.Indicators;
import charts.plots.MovingAverage;
import charts.plots.Plot;
import charts.tools.ToolBar;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;

import symbols.CIndex;
import symbols.CSymbol;
import symbols.Indices;

/**
 * Also acts as the chart's animator (set in the constructor), so the chart can call
 * startAnimation/stopAnimation on it.
 */
public class ChartViewer extends JPanel implements IChartAnimation {
	private static final long serialVersionUID = 1L;

	protected Chart chart;
	protected JFrame frame;
	private SymbolBar sbar;
	private CalendarControl from;
	private ISymbol sym;
	private Timer timer;
	/**
	 * Zoom range re-applied by setData; when both are 0, end > start fails and the chart is
	 * zoom-reset instead.
	 */
	private int start;
	private int end;
	/**
	 * Loader for the current symbol, replaced on every change(); onTimer and onPeriodChange reuse
	 * it and rely on their sym null check to skip calls made before the first change().
	 */
	private SmartDataLoad ld;
	private ChangeChartStyle2 styles;
	private JButton btnExportToExcel = null;
	private IExcelExportBtnListener xlsBtnLsnr = null;
	private List<IChartViewerUpdateListener> viewUpdateListeners = new ArrayList<IChartViewerUpdateListener>();
    private static final Logger logger = LoggerFactory.getLogger(ChartViewer.class);
    
    /**
     * Refresh period in seconds (default 10); initializeFromStateString also uses it as the most
     * seconds to wait for chart data.
     */
    private static final int timerInterval = ConfigurationManager.getIntValue("chartview.update.interval", 10);
    /**
     * When false, startAnimation, stopAnimation and removeAnimationWait all return at once, so no
     * wait overlay is ever shown.
     */
    private static final boolean animateChartRefresh = ConfigurationManager.getBooleanValue("chartview.update.animate", true);
    
    //separators of the persisted state string
    private static final String fieldSeparator 		= "/////";
    private static final String fieldGroupSeparator = ";;;;;";
    private static final String spreadTokenSeparator = "_____";

	/**
	 * The chart must exist before populateTop(), because populateTopControls hands it to every
	 * button. The timer is only built here; it first starts when change() calls restart().
	 */
	public ChartViewer(JFrame frame) {
		frame.setIconImage(Images.LoadImage("icon.png"));
		this.setLayout(new BorderLayout());
		this.frame = frame;
		chart = new Chart();
		chart.getState().setChartAnimator(this);
		//data is set later using setData()
		DataLoader ld = new DataLoader();
        chart.getState().setMkChartData(ld);
		add(chart, BorderLayout.CENTER);
		populateTop();
		// Runs on the Swing event thread; with the default of 10 both the period and the first
		// delay are 10000 ms.
		timer = new Timer(timerInterval * 1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onTimer();
			}
		});
		timer.setInitialDelay(timerInterval * 1000);
		// Stops the periodic reloads once the frame is closed.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (timer != null)
					timer.stop();
			}
		});
		// Zooming a chart that has no data yet may throw; the exception is ignored so construction
		// still completes.
		try {
		    chart.zoomReset();
		}catch(Exception e){}
	}
	
	/**
	 * Stops the timer and drops the chart, symbol and symbol bar; getChart() returns null
	 * afterwards.
	 */
	public void dispose() {
		if (timer != null)
			timer.stop();
		chart = null;
		sym = null;
		sbar = null;
	}
	
	public void selectType(String t) {
		sbar.selectType(t);
	}

	public Chart getChart() {
		return chart;
	}

	/**
	 * Updates the symbol bar and then loads; does nothing for null or for a symbol equal to the
	 * current one (ObjectUtils.notEqual handles a null current symbol).
	 */
	public void changeSymbol(ISymbol sym) {
		if (sym != null && ObjectUtils.notEqual(this.sym, sym)) {
			sbar.setSymbol(sym);
			changeSymbol2(sym);
		}
	}

	/**
	 * Unlike changeSymbol, leaves the symbol bar alone; after loading it sets the frame title and
	 * notifies update listeners in the order they were registered.
	 */
	protected void changeSymbol2(ISymbol sym) {
		if (sym != null && ObjectUtils.notEqual(this.sym, sym)) {
			change(sym);
			frame.setTitle(sym.chartDisplayName());
			for(IChartViewerUpdateListener lsnr:viewUpdateListeners){
				lsnr.chartViewUpdated();
			}
		}
	}

	/**
	 * Loads the symbol without touching the title, the symbol bar or the listeners.
	 */
	protected void changeSymbol3(ISymbol sym) {
		if (sym != null && ObjectUtils.notEqual(this.sym, sym)) {
			change(sym);
			this.sym = sym;
		}
	}
	
	/**
	 * Every symbol switch goes through here.
	 */
	protected void change(ISymbol sym) {
		if (sym == null || ObjectUtils.equals(sym, this.sym)) {
			return;
		}
		
		// Restart cancels any pending tick and starts the timer, so the next refresh comes a full
		// interval after the switch.
		timer.restart();

		this.sym = sym;
		// Zeroing the range makes the first setData for the new symbol show the full data instead
		// of the old symbol's zoom.
		start = 0;
		end = 0;
		ld = new SmartDataLoad(this, sym, new DB());
		ld.load();
		startAnimation();
	}

	/**
	 * Periodic refresh that keeps the user's zoom.
	 */
	private void onTimer() {
		if (sym == null)
			return;

		// The visible range is captured before the reload so setData can zoom back to it.
		start = chart.getState().getXAxis().getStart();
		end = chart.getState().getXAxis().getEnd();
		ld.reset();
		ld.load();
		startAnimation();
	}

	private void onPeriodChange() {
		onPeriodChange(chart.getState().getXAxis().getStart());
	}

	/**
	 * Only start is replaced; end keeps its old value, so setData zooms only if that end is still
	 * greater than the new start.
	 */
	private void onPeriodChange(int xaxisStart) {
		if (sym == null)
			return;

		start = xaxisStart;
		ld.load();
		startAnimation();
	}

	/**
	 * n is a period in seconds: n = 3600 is below 86400 and selects intraday, while n = 86400 does
	 * not. Data is reloaded only when the mode flips; otherwise setPeriod alone redraws.
	 */
	void changePeriod(int n) {
		boolean isPresentlyInIntraDayMode = this.chart.getState().isIntraDay();
		// periods shorter than one day (in seconds) are intraday
		boolean willSwitchToIntraDayMode = (n < 86400);
		this.chart.setPeriod(willSwitchToIntraDayMode, n);
		if (isPresentlyInIntraDayMode != willSwitchToIntraDayMode) {
			onPeriodChange();
		}
	}
	
	/**
	 * In daily mode the count is only stored; in intraday mode the zoom range is cleared and data
	 * is reloaded from position 0.
	 */
	void changeNumAdditionalTradeDatesToLoad(int numExtraTradeDates) {
		chart.getState().setAdditionalNumOfTradeDatesToLoad(numExtraTradeDates);
		if (chart.getState().isIntraDay()) {
			this.start = 0;
			this.end   = 0;
			onPeriodChange(0);
		}
	}

	// called for each data request
	protected void enableDate(DB d) {
		// The calendar is disabled while intraday or when there is no chart or state.
		if (getChart() == null || getChart().getState() == null || getChart().getState().isIntraDay()) {
			from.setEnabled(false);
			return;
		}

		from.setEnabled(true);
		int[] dt = d.getDateTime();
		if (dt != null && dt.length > 0) {
			// The first timestamp is converted and read as an eight-digit yyyymmdd number: t/10000
			// gives the year, (t%10000)/100 the month and t%100 the day.
			int t = ChartTime.cdate(dt[0]);

			int y = t/ 10000;
			int m = (t % 10000) / 100;
			int dy = t % 100;
			from.setYMD(y, m, dy);
			// Compare lines are moved to start at the same first timestamp as the main data.
			getChart().changeCompareStart(dt[0]);
		}
	}

	/**
	 * Applies loaded data and closes the wait overlay opened by change, onTimer or onPeriodChange.
	 */
	public void setData(ISymbol sym, DB d) {
		stopAnimation();

		enableDate(d);
		chart.setSymbol(sym);
		chart.setName(sym.chartDisplayName());
		chart.setData(d, false);
		try {
			// For example, start 120 and end 300 saved by onTimer zooms to 120..300, while 0 and 0
			// after a symbol switch resets the zoom.
			if (start >= 0 && end > start) {
				chart.zoom(start, end);
			} else {
				chart.zoomReset();
			}
		} catch (Exception ex)
		{
		    // A failed zoom is only logged, with the axis range at the moment of failure.
		    logger.error("TimeScale start = {}, end = {}", chart.getState().getXAxis().getStart(), chart.getState().getXAxis().getEnd());
		}
	}

	// Animation
	@Override
	public void startAnimation() {
		if (!animateChartRefresh)
		    return;
		// The cast depends on the frame's glass pane being a JPanel, as the default JRootPane
		// glass pane is. Each call adds another AnimWait, and removeAnimationWait clears them all.
		JPanel p = (JPanel) frame.getGlassPane();
		p.setLayout(new BorderLayout());
		p.add(new AnimWait(), BorderLayout.CENTER);
		p.setVisible(true);
	}

	@Override
	public void stopAnimation() {
	    if (!animateChartRefresh)
	        return;
		// Removal is posted to the event thread, so this method may be called from any thread.
		SwingUtilities.invokeLater(() -> removeAnimationWait());
	}

	private void removeAnimationWait() {
	    if (!animateChartRefresh)
            return;
		JPanel p = (JPanel) frame.getGlassPane();
		p.setVisible(false);
		p.removeAll();
	}

	// GUI
	private void populateTopControls(Container b, Chart chart) {
		b.add(addCompare());
		b.add(new AddOverlay(chart));
		b.add(new AddIndicator(chart));
		b.add(new ChartToolSeparator());
		b.add(new ShowXHair(chart));
		b.add(new ShowSemiLog2(chart));
		// Keeps the style button so changeSymSelector can switch its spread mode later.
		b.add(styles = new ChangeChartStyle2(chart));
		b.add(new ChartToolSeparator());
		b.add(new Zoomin(chart));
		b.add(new ZoomOut(chart));
		b.add(new ZoomReset(chart));
		b.add(new ChartToolSeparator());
		b.add(new ShowXGrid(chart));
		b.add(new ShowYGrid(chart));
		b.add(new ToolBar(chart.getState()));
	}

	/**
	 * Creates sbar, the calendar (from) and the export button; many methods use these fields, so
	 * this must run before them, as the constructor ensures.
	 */
	protected void populateTop() {
		JPanel tp = new JPanel(new BorderLayout());
		add(tp, BorderLayout.NORTH);

		FlowLayout fl1 = new FlowLayout();
		fl1.setAlignment(FlowLayout.LEFT);
		fl1.setVgap(1);
		JPanel b1 = new JPanel(fl1);
		tp.add(b1, BorderLayout.NORTH);
		sbar = new SymbolBar(this);
		b1.add(sbar);
		b1.add(new JLabel());
		addCalendar(b1);
		b1.add(Box.createHorizontalGlue());
		addExportToExcelButton(b1);
		FlowLayout fl2 = new FlowLayout();
		fl2.setAlignment(FlowLayout.LEFT);
		fl2.setVgap(1);
		JPanel b2 = new JPanel(fl2);
		tp.add(b2, BorderLayout.SOUTH);
		populateTopControls(b2, chart);
	}

    /**
     * The two flags are read each time the compare menu is built, and they also choose which
     * symbol selector the chart uses.
     */
    void changeSymSelector(boolean contracts, boolean index, boolean spread, boolean options) {
		this.contracts = contracts;
		this.index     = index;
		if (!contracts)
			chart.getState().setSymbolSelector(new HChangeSymbol());
		else
			getChart().getState().setSymbolSelector(new FChangeSymbol());
		styles.changeSpread(spread);
	}

	private boolean contracts = false;
	private boolean index = false;
	private JButton cmp;

	private JButton addCompare() {
		// The popup is rebuilt on every click, so the enabled state of its items always follows
		// the current contracts/index flags.
		cmp = new JButton("Compare");
		cmp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JPopupMenu menu = new JPopupMenu();
				addIndexCompare(menu);
				addStockCompare(menu);

				menu.show(cmp, 0, cmp.getHeight());
			}
		});
		return cmp;
	}

	private void addIndexCompare(JPopupMenu menu) {
		JMenuItem item = new JMenuItem("Index");
		
		// Index comparison is available only when the viewer is in neither contracts nor index
		// mode.
		item.setEnabled(!contracts && !index);
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CSymbol sym = new CIndex();
				CompareIndex p = new CompareIndex(sym, chart.getState());
				// The compare is added only if the edit dialog returns true.
				if (p != null && p.edit()) {
					chart.addCompare(p);
				}
			}
		});
		menu.add(item);
	}

	private void addStockCompare(JPopupMenu menu) {
		// Only the label depends on contracts; the action is the same in both modes.
		String s = contracts ? "Contract" : "Commodity";
		JMenuItem item = new JMenuItem(s);
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CompareLine p = new CompareLine(chart.getState());
				if (p != null && p.edit()) {
					chart.addCompare(p);
				}
			}
		});
		menu.add(item);
	}

	private void addCalendar(JPanel b) {
		from = new CalendarControl();
		from.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Each date pick re-cuts the current DB from the chosen date.
				calChanged();
			}
		});
		b.add(from);
	}
	protected void addExportToExcelButton(JPanel b){
		 btnExportToExcel = new JButton(Images.getImage("exporttoexcel.png"));
		btnExportToExcel.setToolTipText("Export main chart data to excel");
		btnExportToExcel.setBorder(BorderFactory.createEmptyBorder());
		btnExportToExcel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Nothing happens unless the feature is accepted and a listener is set. With a
				// symbol bar, export runs only when isPeriodsAvailable returns false for the
				// selected period; otherwise a message shows the allowed periods and nothing is
				// exported.
				if(FeatureMaster.acceptfeature(Feature.EXPORT_TO_EXCEL) && xlsBtnLsnr!=null){
					if(sbar==null)
						xlsBtnLsnr.exportToXl();
					else{
						String selectedPeriod = getSelectedPeriod();
						if(!ExcelDataExportPeriodLevels.isPeriodsAvailable(selectedPeriod)){
						xlsBtnLsnr.exportToXl();
						}else{
							JOptionPane.showMessageDialog(null, "You are allowed to Export only "+ExcelDataExportPeriodLevels.getChartPeriodDescription(selectedPeriod));
							return;
						}
					}
				}
			}
		});
		b.add(btnExportToExcel);
		// The button starts hidden and disabled until a caller passes true to
		// setXlsExportBtnState.
		setXlsExportBtnState(false);
		
	}

	/**
	 * Turns the calendar's year, month and day into chart time, sets it as the DB start and
	 * reloads the same DB, then moves compare lines to that start.
	 */
	private void calChanged() {
		Chart chart = getChart();
		DB d = chart.getDB();
		int y = from.getYear();
		int m = from.getMonth();
		int dy = from.getDay();

		int dt = ChartTime.Time(y, m, dy);
		d.setStart(dt);
		chart.setData(d);
		chart.changeCompareStart(dt);
	}

	/**
	 * Adds a moving average with the given period and color as an overlay on the main plot.
	 */
	void addAverage2(int period, Color c) {
		Chart chart = getChart();
		MovingAverage plot = new MovingAverage(chart.getState());
		plot.setPeriodAndColor(period, c);
		chart.addOverlay(plot);
	}

	void addVolume2() {
		Chart chart = getChart();
		Plot plot = Indicators.mk(chart.getState(), IndicatorType.VOLUME);
		chart.addIndicator(plot);
	}

	void addRSI2() {
		Chart chart = getChart();
		Plot plot = Indicators.mk(chart.getState(), IndicatorType.RSI);
		chart.addIndicator(plot);
	}

	public ISymbol getSymbol() {
		return sym;
	}
	
	/**
	 * Enabled and visible are always set together, so a disabled export button is also hidden.
	 */
	public void setXlsExportBtnState(boolean enabled) {
		if (btnExportToExcel != null) {
			btnExportToExcel.setEnabled(enabled);
    		btnExportToExcel.setVisible(enabled);
		}
	}
	public void setXlBtnClickListener(IExcelExportBtnListener lsnr){
		xlsBtnLsnr= lsnr;
	}
	public IExcelExportBtnListener getXlBtnClickListener(){
		return xlsBtnLsnr;
	}
	public void addChartViewerUpdateListener(IChartViewerUpdateListener listener){
		viewUpdateListeners.add(listener);
	}
	
	public String getSelectedSymbolType(){
		return sbar.getSelectedSymbolType();
	}
	
	public String getSelectedPeriod() {
		return this.sbar.getSelectedPeriod();
	}
	
	public void setSelectedPeriod(String periodName) {
		this.sbar.setSelectedPeriod(periodName);
	}
	
	public int getSelectedSymbolFunction(){
		return sbar.getSelectedSymbolFunction();
	}
	
	public void setSelectedSymbolType(String type) {
		this.sbar.setSelectedSymbolType(type);
	}
	
	public void setSelectedSymbolFunction(int idx){
		this.sbar.setSelectedSymbolFunction(idx);
	}
	
	/**
	 * The other viewer's plot collections are read before this chart's panels are removed.
	 * Indicators and overlays are copied into this chart's state, while compare plots are added as
	 * the same instances. Any exception stops the copy where it is and is only logged.
	 */
	public void copyStateFrom(ChartViewer other) {
	    try {
	        ISymbol symbolToSet = other.getSymbol();
	        Collection<Plot> indicatorsToSet = other.getChart().getIndicatorPlots();
	        Collection<Plot> overlaysToSet = other.getChart().getOverlayPlots();
	        Collection<Plot> comparePlotsToSet = other.getChart().getComparePlots();
	        this.getChart().removeAllChartPanels(false);
	        //change symbol
	        this.setSelectedSymbolType(other.getSelectedSymbolType());
	        this.changeSymbol(symbolToSet);
	        try {
	            // A fixed one-second pause after the symbol switch, before the period is set.
	            Thread.sleep(1000);	            
	        }
	        catch (InterruptedException e) {	            
	            logger.debug("error waiting for chart db to be initialized", e);
	        }
	        //set chart period
	        this.setSelectedPeriod(other.getSelectedPeriod());
	        //add indicators        
	        ChartState state = this.getChart().getState();
	        for(Plot indicator : indicatorsToSet) {
	            Plot indicatorToAdd = indicator.copy(state);
	            this.getChart().addIndicator(indicatorToAdd);
	        }
	        //add overlays
	        for(Plot overlay : overlaysToSet) {
	            Plot overlayToAdd = overlay.copy(state);
	            this.getChart().addOverlay(overlayToAdd);
	        }
	        //add comparatives
	        for(Plot plot : comparePlotsToSet) {
	            // The cast requires every compare plot to be a CompareLine; any other type throws
	            // and ends the copy through the outer catch.
	            this.getChart().addCompare((CompareLine) plot);
	        }
	        
	        // sym is this viewer's symbol, which is non-null once the symbol change above has gone
	        // through.
	        if(sym != null) { // if chart is initialized then copy the export listener and enable the button
	            this.setXlBtnClickListener(other.getXlBtnClickListener());
	            this.setXlsExportBtnState(true);
	        }
	    }
	    catch(Exception ex) {
	        logger.error("Unable to copy chart state completely", ex);
	    }
	}
	
	/**
	 * Writes four groups in the fixed order S:, I:, O:, C:, each ending with fieldGroupSeparator,
	 * so the string ends with a separator. The S group holds type, isIndex, isSpread, token, fn,
	 * period, SP1, SP2 and the spread tokens, joined by fieldSeparator.
	 */
	public String getStateString() {
	    StringBuilder sb = new StringBuilder();
	    
	    //the assumption here is that an indicator, overlay or comparative's xml (using toStatelessXml) will not contain fieldGroupSeparator
	    
	    //no symbol: return a sentinel value
	    if(this.getSymbol() == null) {
	        // A viewer with no symbol returns only the sentinel, which initializeFromStateString
	        // treats as blank and skips.
	        return ChartConstants.BLANK_STATE_STRING;
	    }
	    
	    //add symbol
	    sb.append("S:");
	    sb.append(this.getSelectedSymbolType());
	    sb.append(fieldSeparator);
	    sb.append(this.getSymbol().isIndex()? "true" : "false");
        sb.append(fieldSeparator);
        sb.append(this.getSymbol().isSpread()? "true" : "false");
        sb.append(fieldSeparator);
	    sb.append(this.getSymbol().getToken());
	    sb.append(fieldSeparator);
	    sb.append(this.getSymbol().getFn());
	    sb.append(fieldSeparator);
        sb.append(this.getSelectedPeriod());
        sb.append(fieldSeparator);
        sb.append(this.getSymbol().getSP1());
        sb.append(fieldSeparator);
        sb.append(this.getSymbol().getSP2());
        sb.append(fieldSeparator);
        int[] spreadTokens = this.getSymbol().getSpreadTokens();
        // Each token is followed by the separator, so tokens 11 and 22 become "11_____22_____".
        if(ArrayUtils.isNotEmpty(spreadTokens)) {
            for(int spreadtoken: spreadTokens) {
                sb.append(spreadtoken);
                sb.append(spreadTokenSeparator);
            }
        } else {
            sb.append(ChartConstants.NO_SPREAD_STATE_STRING);
        }
        sb.append(fieldGroupSeparator);
        
        //add indicators
        sb.append("I:");
        Collection<Plot> indicators = this.getChart().getIndicatorPlots();
        for(Plot indicator : indicators) {
            // Each plot's XML is followed by fieldSeparator, so a group with no plots is just its
            // prefix.
            sb.append(indicator.toStatelessXml());
            sb.append(fieldSeparator);
        }
        sb.append(fieldGroupSeparator);
        
        //add overlays
        sb.append("O:");
        Collection<Plot> overlays = this.getChart().getOverlayPlots();
        for(Plot plot : overlays) {
            sb.append(plot.toStatelessXml());
            sb.append(fieldSeparator);
        }
        sb.append(fieldGroupSeparator);
        
        //add compares
        sb.append("C:");
        Collection<Plot> compares = this.getChart().getComparePlots();
        for(Plot plot : compares) {
            sb.append(plot.toStatelessXml());
            sb.append(fieldSeparator);
        }
        sb.append(fieldGroupSeparator);
        
        return sb.toString();
	}
	
    /**
     * Returns false for a blank or sentinel string, too few groups, a token the user is not
     * entitled to, a failed symbol change, data that never arrives, interruption, or any exception
     * while parsing; otherwise returns true.
     */
    public boolean initializeFromStateString(String stateString) {

        if (StringUtils.isBlank(stateString)) {
            logger.warn("Invalid state string. Skipping initialization of chart view");
            return false;
        }
        
        // Checked with contains, so the sentinel anywhere in the string counts as blank.
        if(stateString.contains(ChartConstants.BLANK_STATE_STRING)) {
            logger.debug("Chart was in a blank state");
            return false;
        }
        
        final int max_state_parts = 4; //symbol, indicators, overlays, compares
        // With limit 5, a full string from getStateString splits into the four groups plus an
        // empty fifth part, which the loop skips as blank.
        String[] stateParts = stateString.split(fieldGroupSeparator, max_state_parts + 1); //the last part i.e. 4/5 will be blank
        
        // Fewer than 3 parts is rejected; 3 or 4 are accepted, so trailing groups may be missing.
        if (stateParts.length < 3) {
            logger.warn("Invalid state string. Expected {} but found {}", max_state_parts, stateParts.length);
            return false;
        }
        try {
            boolean shouldShowChart = true;
            // Groups are handled in string order, so the symbol is loaded before any plots in
            // strings written by getStateString.
            for(String statePart : stateParts) {
            	
            	if (StringUtils.isBlank(statePart)) {
            		continue;
            	}
            	
            	if (statePart.startsWith("S:")) { //symbol
                    statePart = statePart.substring(2);
                    // split without a limit drops trailing empty strings; a missing field makes
                    // parts[i] throw, which the outer catch turns into false.
                    String[] parts = statePart.split(fieldSeparator);
                    String symboltype = parts[0];
                    boolean isIdx = Boolean.parseBoolean(parts[1]);
                    boolean isSpread = Boolean.parseBoolean(parts[2]);
                    int token = Integer.parseInt(parts[3]);
                    // The entitlement check applies only to symbols that are neither index nor
                    // spread.
                    shouldShowChart = isIdx || isSpread || Categories.isLoggedOnUserEntitledToToken(token);
                    if (!shouldShowChart) {
                        logger.warn("Logged on user is not entitled to token {}. Skipping initialization of chart view", token);
                        return false;
                    }
                    String function = parts[4];
                    String period = parts[5];
                    int sp1 = Integer.parseInt(parts[6]);
                    int sp2 = Integer.parseInt(parts[7]);
                    String[] strspreadTokens = parts[8].split(spreadTokenSeparator);                    
                    
                    CSymbol symbolToSet = new CSymbol(token, function);
                    symbolToSet.setSpread(isSpread);
                    symbolToSet.setIndex(isIdx);                    
                    symbolToSet.setSP1SP2(sp1, sp2);
                    
                    // More than one element is required, so "11_____22_____" (split to 11 and 22)
                    // is applied, while a single token "11_____" (split to just 11) is not.
                    if(strspreadTokens.length > 1 && !ChartConstants.NO_SPREAD_STATE_STRING.equals(strspreadTokens[0])) {
                        int[] spreadTokens = new int[strspreadTokens.length];
                        for(int i =0; i < spreadTokens.length; i++) {
                            spreadTokens[i] = Integer.parseInt(strspreadTokens[i]);
                        }
                        symbolToSet.setSpreadTokens(spreadTokens);
                    }
                    
                    this.setSelectedSymbolType(symboltype);
                    int itkn = 0;
                    String iname = "";
                    try{
                    	// For an index, the token and short name come from NIndices_2 and Indices;
                    	// any failure leaves itkn 0, which falls back to a default CIndex below.
                    	if(isIdx){
                    		itkn=NIndices_2.GetToken();
                    		iname = Indices.getShortName(itkn);
                    	}
                    }catch(Exception e){}//ignore
                    try{
                    	// An index gets CIndex(itkn, iname) only when the token is positive and
                    	// the name is non-empty, else a default CIndex; a non-index gets the
                    	// CSymbol built above.
                    	this.changeSymbol(isIdx ? (itkn>0 && !"".equals(iname)) ? new CIndex(itkn,iname) : new CIndex() : symbolToSet);
                    }catch(Exception e){
                    	logger.error("Unable to change symbol. Skipping initialization of chart view", e);
                    	return false;
                    }

                    // Polls once a second, for up to timerInterval seconds, until the chart has
                    // data, so the period and plots below are applied to loaded data.
                    int waited = 0;
                    // Polls once a second until the DB has timestamps; with the default interval
                    // of 10 it gives up after ten sleeps.
                    while(this.getChart().getDB().getDateTime()==null){
                    	if(waited >= timerInterval){
                    		logger.warn("Chart data not available. Skipping initialization of chart view");
                    		return false;
                    	}
                    	try{
                    		TimeUnit.SECONDS.sleep(1); //wait until chart data is available
                    		waited++;
                    	}catch(InterruptedException e){
                    		// Restores the interrupt flag before giving up, so callers can still
                    		// see the interruption.
                    		Thread.currentThread().interrupt();
                    		return false;
                    	}
                    }
                    
                    	// The period is set only after data exists, so it applies to loaded data.
                    	this.setSelectedPeriod(period);
                    
                        if(this.btnExportToExcel!=null){                            
                        	this.setXlsExportBtnState(true);
                        }
                }
                else {
                    if(shouldShowChart && statePart.startsWith("I:")) {//indicators
                        statePart = statePart.substring(2);
                        String[] parts = statePart.split(fieldSeparator);
                        for (String part : parts) {
                            if (StringUtils.isNotBlank(part)) {
                                // Plots are rebuilt from XML against this chart's state.
                                Plot indicatorToAdd = Plot.fromXml(part, this.getChart().getState());
                                this.getChart().addIndicator(indicatorToAdd);
                                
                            }
                        }
                    }
                    else if(shouldShowChart && statePart.startsWith("O:")) {//overlays
                        statePart = statePart.substring(2);
                        String[] parts = statePart.split(fieldSeparator);
                        for (String part : parts) {
                            if (StringUtils.isNotBlank(part)) {
                                Plot overlayToAdd = Plot.fromXml(part, this.getChart().getState());
                                this.getChart().addOverlay(overlayToAdd);
                            }
                        }
                    }
                    else if(shouldShowChart && statePart.startsWith("C:")) {//compares
                        statePart = statePart.substring(2);
                        String[] parts = statePart.split(fieldSeparator);
                        for (String part : parts) {
                            if (StringUtils.isNotBlank(part)) {
                                Plot compareToAdd = Plot.fromXml(part, this.getChart().getState());
                                // A compare is not added as parsed; a fresh CompareLine gets the
                                // closable flag, color and token and loads its own data. It is
                                // polled every 100 ms for up to 10000 ms (100 polls) and added
                                // only if its data arrived. Others are silently dropped, as are
                                // compares that are not CompareLine.
                                if(compareToAdd instanceof CompareLine) {
                                    CompareLine c = (CompareLine) compareToAdd;
                                    CompareLine addMe = new CompareLine(this.getChart().getState());
                                    addMe.setClosable(c.isClosable());
                                    addMe.setColor(c.getColor());
                                    addMe.setToken(c.getToken());
                                    addMe.change();
                                    int timeout = 10000;
                                    int sleptFor = 0;
                                    while(addMe.isInPendingDataState() && sleptFor < timeout) {
                                        try {
                                            TimeUnit.MILLISECONDS.sleep(100);
                                            sleptFor += 100;
                                        }
                                        catch(Exception ex) {
                                            
                                        }
                                    }
                                    if(!addMe.isInPendingDataState()) {
                                        this.getChart().addCompare(addMe);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // An unknown group is only logged; the remaining groups are still
                        // processed and the result can still be true.
                        logger.error("Unrecognized state part string {}", statePart);
                    }
                }
                
            }
            
            return true;
        }
        catch(Exception ex) {
            // Falls through to return false after logging the whole input string and the
            // exception.
            logger.error("Unable to restore state from string {}", stateString);
            logger.error(ex.getMessage(), ex);
        }
        
        return false;
    }
}
