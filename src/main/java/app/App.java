/*
 * Acts as the application's central hub, built around one App instance. The constructor creates
 * the pop-up views and shows a progress panel. init stores the instance, starts a background
 * thread that runs run, and starts a timer that fills missing previous-close prices from
 * end-of-day files. run loads the symbol, index and reference data in a fixed order, exits the
 * process if no symbols load, then calls PerformSnapshot to swap the progress panel for the main
 * layout, take a snapshot and start the reader. After that, the static callbacks pass data changes
 * on to views held by the instance, and the Show methods open windows behind feature checks.
 */
package app;

import DownloadHistory.DownloadView;

import NIndices.NIndices_2;

import app.Alerts.AlertManagerControl;
import app.Alerts.AlertManagerView;
import app.Alerts.SetAlertsUI;
import app.Alerts.TriggerAlertUI;
import app.Options.OptionsView;
import app.Options.black76.OptionPremiumView;
import app.Options.payoff.OptionsPayoffStrategyType;
import app.Options.payoff.OptionsPayoffView;
import app.Options.premiumalert.PremiumAlertView;
import app.zendalix.ZendaLixView;
import app.openhigh.OHLView;
import app.brimero.RSView;
import app.scanner.ScannerView;
import app.ralverel.ButtonRalveRel;
import app.ralverel.RalveRelView;
import app.galtatia.UnUsualVolView;

import pelnotor.Charts;

import controls.AppPanel;
import controls.CPanel;
import controls.HBox;
import controls.LogoPanel;
import controls.ProgressPanel;
import controls.VBox;

import data.Alerts;
import data.IDXChart;
import data.Index;
import data.MBP;
import data.PremiumAlerts;
import data.Reader;
import data.SChart;
import data.STS;
import data.Symbol;

import obromex.Obromex;

import io.WebReader;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;
import pro.tracking.analytics.GAtracker;
import pro.tracking.analytics.TrackerFeature;

import symbols.CObromex;
import symbols.CIndex;
import symbols.CSymbols;
import symbols.Indices;
import symbols.NMap;
import symbols.Name;
import symbols.Symbols;
import symbols.SymbolsInventory;

public class App implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(App.class);
	/**
	 * Set by init before anything else runs; nearly every static method below reaches its views
	 * through it, so those calls need init to have run first.
	 */
	private static App instance;
	
	protected AppPanel frame;
	private ProgressPanel prog;
	protected DateTime dt;
	protected BoardView board;
	protected STSView sts;
	protected SChartView schart;
	private MBPView mbp;
	private TopStocksView tops;

	private DChainView chainv;
	private OptionsView optionv;
	private OChainContractView ochainv;
	
	protected MBPControl mbpc;
	protected CPanel cp;


	private SetAlertsUI setAlertui;

	private AlertManagerView alertManagerv;
	private ScannerView scview;
	private DownloadView dview;

	private RalveRelView spview;
	/**
	 * Written by the loading thread and read through isInitialized() from other threads, so
	 * volatile makes the write visible to them without locking.
	 */
	private static volatile boolean isInitialized = false;

	private RSView rsl;
	private OHLView ohl;

	private UnUsualVolView unuvlview;
	private static OptionsPayoffView opPayOff;
	private static PremiumAlertView alertview;
	/**
	 * Count of liquidity-schedule windows opened; reset to zero in the constructor and raised by
	 * openLQWindow.
	 */
	public static int LQWinCount;
	/**
	 * Two slots for the tokens shown in liquidity-schedule windows; zero marks a free slot.
	 */
	public static int lqtkn1;
	public static int lqtkn2;
	public static int lqtkncount;

	public static int watchListSelectedToken = 0;
	/**
	 * Zero until loadEODData has assigned previous closes, then one; the EOD timer stops once it
	 * sees a non-zero value.
	 */
	public static int PreviousCloseCheckFlag = 0;
	public static Timer EODTimer;
	public static SimpleDateFormat SimDF = new SimpleDateFormat("HH:mm");
	public static Calendar c1 = Calendar.getInstance();
	/**
	 * Formatted once, when the class loads, from the calendar read at that moment, so it holds
	 * that load time as HH:mm and does not change afterwards.
	 */
	public static String currentTime = SimDF.format(c1.getTime());
	
	
	protected Obromex dh;
	protected NIndices_2 nidx;
	protected IChartView ichart;
	protected IDXChartView idxchart;
	public static int indexToken; 
	public static String annURL ;
	public static String cirURL ;
	public static String fbURL ;
	public static String spMail ;

	/**
	 * Builds each pop-up view once, mostly at (100,100); later Show calls reuse these objects. The
	 * board, trade, chart and header views are built by attach instead, after loading.
	 */
	protected App(AppPanel f) {
		frame = f;
		prog = new ProgressPanel();
		// The progress panel fills the centre while run loads data; PerformSnapshotStartReader
		// removes it.
		frame.setCenterComponent(prog);
		
		

		mbp = new MBPView();
		mbp.setLocation(100, 100);

		tops = new TopStocksView();
		tops.setLocation(100, 100);

		chainv = new DChainView();
		chainv.setLocation(100, 100);
		
		optionv = new OptionsView();
		optionv.setLocation(100, 100);


		ochainv = new OChainContractView();
		ochainv.setLocation(100, 100);


		alertManagerv = new AlertManagerView();
		scview = new ScannerView();
		scview.setLocation(100, 100);
		
		dview = new DownloadView();
		dview.setLocation(100, 100);
		

		Charts.init(new AppCharts());

		setAlertui = new SetAlertsUI();

		rsl = new RSView();
		
		ohl= new OHLView();
		unuvlview = new UnUsualVolView();
		
		LQWinCount=0;
		lqtkn1=0;
		lqtkn2=0;
		lqtkncount =0;
		cp = new CPanel();
		dh = new Obromex();
		
		// Reference URLs start empty until their setters run; getSupportMailID substitutes a
		// default while its value is empty.
		annURL = "";
		cirURL = "";
		fbURL = "";
		spMail = "";

	}

	/**
	 * Builds the header (preferred height 154) and the centre layout. It starts in the horizontal
	 * arrangement to match the initial wsH value of true.
	 */
	public void attach() {
		LogoPanel gp = new LogoPanel();
		Dimension d = new Dimension(1, 154);
		mkTop(gp);
		gp.setPreferredSize(d);
		HOrientation();
		frame.setCenterComponent(cp);
		frame.setTopComponent(gp);
	}

	/**
	 * True while the horizontal layout is on screen; changeOrientation reads it to pick the other
	 * one.
	 */
	private boolean wsH = true;

	/**
	 * Rebuilds the centre from scratch. The board, trade and chart views are created anew, so the
	 * fields point at fresh views afterwards and earlier view state is not carried over. validate
	 * then lays out the frame again.
	 */
	protected void changeOrientation() {
		cp.removeAll();
		if (wsH) {
			VOrientation();
			wsH = false;
		} else {
			HOrientation();
			wsH = true;
		}
		frame.validate();
	}

	/**
	 * Vertical arrangement: the board sits on the left, and a 320-wide column on the right holds
	 * the trade view (160 tall) above the chart.
	 */
	private void VOrientation() {
		HBox hb = new HBox();
		board = new BoardView();
		hb.add(board);
		VBox p = new VBox();
		hb.add(p);
		p.setPreferredSize(new Dimension(320, 1));
		mkRight(p);
		cp.add(hb);
	}

	/**
	 * Horizontal arrangement: the board sits on top with a height of 380, and below it a row holds
	 * the chart and a 340-wide trade view.
	 */
	private void HOrientation() {
		VBox vb = new VBox();
		board = new BoardView();
		board.setPreferredSize(new Dimension(1, 380));
		vb.add(board);
		HBox p = new HBox();
		vb.add(p);

		mkBottom(p);
		cp.add(vb);
	}

	private void mkBottom(HBox b) {
		schart = new SChartView();
		b.add(schart);
		sts = new STSView();
		sts.setPreferredSize(new Dimension(340, 1));
		b.add(sts);
	}

	private void mkRight(VBox b) {
		sts = new STSView();
		sts.setPreferredSize(new Dimension(1, 160));
		b.add(sts);
		schart = new SChartView();
		b.add(schart);
	}

	/**
	 * Places header parts at fixed bounds: the first panel at x 3 (240 wide) and the index chart
	 * at x 346 (290 wide), both 148 tall, inside the 154-tall header. dt is created here, so
	 * SetDateTime works only after attach.
	 */
	private void mkTop(LogoPanel p) {

		dh.setBounds(3, 3, 240, 148);
		p.add(dh);
		ichart = new IChartView();
		ichart.setBounds(346, 3, 290, 148);
		p.add(ichart);

		
		p.addToolButton(dt = new DateTime());
		p.addToolButton(new ButtonSeasonalChart());		
		p.addToolButton(new ButtonMBP());
		p.addToolButton(new ButtonTopStocks());
	    p.addToolButton(new ButtonRalveRel());

	}

	/**
	 * Runs the loading in run on its own named thread, so the caller does not wait for it.
	 */
	private void Start() {
		Thread t = new Thread(this);
		t.setName("ncdef-App");
		t.start();
	}

	void report(String s) {
		prog.report(s);
	}

	/**
	 * These chart helpers open a popup for the token currently in SChart; showCommodityChart
	 * instead uses the derivative chain view's token.
	 */
	static void showAdvancedChart() {
		int token = SChart.getToken();
		WinPopup.showAdvancedChart(token);
	}

	static void showSeasonalChart() {
		int token = SChart.getToken();
		WinPopup.showSeasonalChart(token);
	}
	static void showIndexChart() {
		CObromex sym = new CObromex();
		Charts.showIndexChart(sym);
	}
	static void showIndexChartToken(int itoken, String iname){
		CIndex idx = new CIndex(itoken, iname);
		Charts.showIndexChart(idx);
	}

	static void showCommodityChart2() {
		int token = SChart.getToken();
		WinPopup.showContractChart(token);
	}

	static void showCommodityChart() {
		int token = instance.chainv.getToken();
		WinPopup.showContractChart(token);
	}

	static void showSpreadChart() {
		int token = SChart.getToken();
		WinPopup.showSpreadChart(token);
	}

	/**
	 * Stops the reader before ending the process.
	 */
	static void exit() {
		Reader.Stop();
		System.exit(0);
	}

	/**
	 * instance is set before the loading thread starts, so run and any callbacks it triggers can
	 * use it; the EOD timer then runs alongside the loading.
	 */
	public static void init(App app) {
		instance = app;
		app.Start();
		checkforPreviousCloseFromEOD();
	}
	
	// Polls every 30 seconds until the previous close values have been assigned from the EOD files.
	public static void checkforPreviousCloseFromEOD(){
		PreviousCloseCheckFlag =0;
		
  // The Swing timer waits its 30-second delay before the first attempt, then retries on a worker
  // thread until loadEODData sets PreviousCloseCheckFlag to non-zero, and stops itself on the next
  // tick.
  EODTimer = new Timer(30000, new ActionListener() {
	
	// Stopping the timer before starting the worker means no second load begins while one is still
	// running; loadEODData sleeps two seconds and downloads files. The worker restarts the timer
	// when done.
	public void actionPerformed(ActionEvent e) {
		if(PreviousCloseCheckFlag ==0){
			
			EODTimer.stop();
			new Thread(new Runnable() {
				public void run() {
					loadEODData();
					EODTimer.start();
				}
			}).start();
			
		} else {
			logger.info(LocalTime.now() + " - EOD timer stopped");
			EODTimer.stop();
	}
	  
  }
  });
		if(PreviousCloseCheckFlag ==0){
		logger.info(LocalTime.now() + " - EOD timer Started");
		EODTimer.start();
		}
		
	}
	 
	 
	/**
	 * Returns without work if the closes were already assigned or the local time is before 08:50;
	 * the flag then stays zero, so the timer tries again 30 seconds later. Otherwise it reads the
	 * contract EOD file, fills every future and option close that is still zero, then does the
	 * same for indices, and sets the flag.
	 */
	public static void loadEODData(){
		if (PreviousCloseCheckFlag!=0) {
			return;
		}
		 if (LocalTime.now().isBefore(LocalTime.parse("08:50"))) {
			 return;
		 }
		try{
			Thread.sleep(2000);
			String fileRead = AppParams.eodParam;

			Map<Integer,Integer> mapEOD = new HashMap<Integer,Integer>(); 
			
			List<String> eodDatas = WebReader.readFilebyHandler(fileRead);
			// If the contract file returns no lines, nothing is assigned and the flag stays zero,
			// so the whole load is retried on the next tick.
			if (null!=eodDatas && eodDatas.size() >0) {
				int token = 0;
				int c =0;
				for (String eodData : eodDatas) {
					try{
					// StringUtils.split drops empty fields between adjacent commas, so the
					// positions count non-empty fields only. A row needs at least eight fields;
					// field 1 is the token and field 5 the close. For example,
					// "A,1234,b,c,d,5678,e,f" maps 1234 to 5678.
					String[] data1 = StringUtils.split(eodData, ',');
					if (data1.length < 8) {
						continue;
					}
					token = Integer.parseInt(data1[1]);
					if (0 ==token) {
						continue;
					}
					c =	Integer.parseInt(data1[5]);
					// If a token appears twice, the later row overwrites the earlier one. A row
					// that fails to parse is logged and skipped.
					mapEOD.put(token, c);
					}catch(Exception exp){
						logger.error(exp.getMessage(),exp);
					}
					
				}
				logger.info(LocalTime.now() + " - EOD File Downloaded");
				int[] futTokens = SymbolsInventory.getAllContractTokens();
				for (int i = 0; i < futTokens.length; i++) {
					try{
						token = futTokens[i];
					int fclose = Symbol.getClosePriceasInt(token);
					// Only contracts whose close is still zero are filled. The file's value is
					// preferred; otherwise the base price is truncated to an int. A failure on one
					// token is ignored so the loop continues.
					if (fclose ==0) {						
						if (mapEOD.containsKey(token)){
						fclose = (int)mapEOD.get(token);
						logger.info("Token - "+ token + ", Previous Close - "+ fclose);
					   } else {
						 fclose = (int)SymbolsInventory.getBasePriceForToken(token);
						 logger.info("Token - "+ token + ", Base Price - "+ fclose);
					  }
					 Symbol.setClosefromEOD(token, fclose);					
					}
					}catch (Exception exp) {
					}
			     }
				
				// Options are filled by the same rule as futures, from the same map.
				int[] optokens = SymbolsInventory.getAllOptionContractTokens();
				for (int i = 0; i < optokens.length; i++) {
					try{
						token = optokens[i];
					int fclose = Symbol.getClosePriceasInt(token);
					if (fclose ==0) {						
						if (mapEOD.containsKey(token)){
						fclose = (int)mapEOD.get(token);
						logger.info("Token - "+ token + ", Previous Close - "+ fclose);
					   } else {
						 fclose = (int)SymbolsInventory.getBasePriceForToken(token);
						 logger.info("Token - "+ token + ", Base Price - "+ fclose);
					  }
					 Symbol.setClosefromEOD(token, fclose);					
					}
					}catch (Exception exp) {
					}
			     }
				
				String fileReadIdx = AppParams.eodidx;
			try{
				Map<Integer,Integer> mapidxEOD = new HashMap<Integer,Integer>();
				
				Collection<String> eodidxDatas = WebReader.readUrlAndGetReponseContentLinesFromUrl(fileReadIdx);
				if (null!=eodidxDatas && eodidxDatas.size() >0) {
					int idxtoken = 0;
					int ic =0;
					for (String eodidxData : eodidxDatas) {
						try{
						String[] idxdata = StringUtils.split(eodidxData, ',');
						if (idxdata.length < 8) {
							continue;
						}
												
						// Index rows are matched by the name in field 0, not by a token; names
						// that map to token 0 are skipped. The close comes from field 5.
						idxtoken = Indices.getIndexTokenforName(idxdata[0]);
						if (0 == idxtoken) {
							continue;
						}
						ic = Integer.parseInt(idxdata[5]);
						mapidxEOD.put(idxtoken, ic);
						}catch(Exception exp){
							logger.error(exp.getMessage(),exp);
						}
						
					}
					logger.info(LocalTime.now() + " - Index EOD File Downloaded");
					int[] idxTokens = SymbolsInventory.getAllHIndexTokens();
					for (int i = 0; i < idxTokens.length; i++) {
						try{
							idxtoken = idxTokens[i];
						int iclose = Index.getClosePriceasInt(idxtoken);
						// An index whose close is zero and that is absent from the file is still
						// passed to setClosefromEOD, with the value 0.
						if (iclose ==0) {
						 if (mapidxEOD.containsKey(idxtoken)){
							    iclose = (int)mapidxEOD.get(idxtoken);
								logger.info("Index Token - "+ idxtoken + ", Previous Close - "+ iclose);
						   }
						Index.setClosefromEOD(idxtoken, iclose);
						}
						}catch (Exception exp){
							logger.error(exp.getMessage(), exp);
						}
				     }
					
				}
			   } catch (Exception iexp) {
				   logger.error("Unable to read Index EOD Data - "  
				   + fileReadIdx, iexp);
			   }
			 
			// The flag is set even if the index file failed, since that failure is caught above;
			// index closes are then not retried.
			PreviousCloseCheckFlag = 1;
			logger.info(LocalTime.now() + " - Assigned EOD values");
			
			
			
		   }
			
		   
		}catch(Exception exp){
			logger.error(exp.getMessage(),exp);
		}
	}
	
	@Override
	public void run() {
		try {
			Index.Init();
			Symbol.Init();
			Name.init();
			Symbols.init();
			CSymbols.init();
			Categories.init();
			NMap.init();

			ReadSymbols r = new ReadSymbols(this);
			r.getNXCATS();
			boolean symbolsloaded = false;
			try {
				// Counts as loaded only when getNXSYM reports more than zero symbols; an exception
				// counts as none.
				symbolsloaded = r.getNXSYM() > 0;
			} catch (Exception ex) {
				symbolsloaded = false;
				logger.error(ex.getMessage(), ex);
			}
			if (!symbolsloaded) {
				logger.error("Unable to load any symbols");
				frame.removeComponent(prog);
				System.exit(0);
			}
			
			r.getIDXS();
			r.getNMAP();
			r.getND();
			r.getTD();
			r.getHL();
			r.getEODData();
		    ReadSymbols.getNXCAL();
		    r.updatefeature();
		    r.getservltdfile();
		    r.getRefURLs();
		    // Stands in for the sign-in, which is not part of this program: it names the user whose
		    // alerts and strategies are loaded, and grants nothing.
		    User.setUsername(ConfigurationManager.getStringValue("xpro.username", System.getProperty("user.name")));
		    User.Init();

			Indices.init();


			isInitialized = true;
			PerformSnapshot();
		} catch (Exception ex) {
			isInitialized = false;
			logger.error(ex.getMessage(), ex);
			return;
		} finally {
			if (!isInitialized) {
				logger.error("Unable to fully initialize app");
			}
		}
   
	}
	

	/**
	 * Runs on the loading thread. It builds the main layout and creates spview here, so
	 * SymbolChanged and ShowRalveRel depend on this having run.
	 */
	private void PerformSnapshotStartReader() {
		frame.removeComponent(prog);
		attach();
		spview = new RalveRelView();
		// The snapshot posts the date to the header clock, so it follows attach. A failed snapshot
		// is ignored, and the reader is still started.
		try {
			Reader.performSnapShot();
		} catch (java.lang.Exception e) {

		}
		
		Reader.Init();

		isInitialized = true;
	}

	public static void PerformSnapshot() {

		instance.PerformSnapshotStartReader();

	}

	/**
	 * dt exists only after attach has run mkTop.
	 */
	public static void SetDateTime(String s) {
		instance.dt.SetText(s);
	}

	/**
	 * Refreshes each dependent view in turn, then evaluates stock and premium alert triggers, so
	 * the alerts are checked after the views have been updated.
	 */
	public static void SymbolChanged() {

		instance.board.dataChanged();
		instance.chainv.fireChange();
	    instance.ochainv.fireChange();
		instance.setAlertui.NotifyChange();
		instance.spview.fire();
		instance.rsl.fire();
		instance.ohl.fire();
		instance.unuvlview.fire();
		Alerts.evaluateTrigger();
		PremiumAlerts.evaluatePremiumTrigger();
	}
	
	public static int getWatchListSelectedToken(){
		return watchListSelectedToken;
	}
	
	/**
	 * Records the watch-list token, then points the trade, chart and market-depth data at it and
	 * informs the depth control and the RS view.
	 */
	public static void SymbolSelected(int token) {

		watchListSelectedToken = token;
		STS.SetToken(token);
		SChart.SetToken(token);
		MBP.SetToken(token);
		MBP.SetTokenE(token);
		instance.mbpc.setToken(token);
		instance.rsl.fireToken(token);
	}
	static String ct = "";
	/**
	 * The selected chart type and compare type are plain shared strings; they are empty until set.
	 */
	public static void setChartTypeSelected(String ctype) {
		ct = ctype;
	}
	
	public static String getChartTypeSelected() {
		return ct;
	}
	static String cct = "";
	public static void setChartCompareType(String ctype) {
		cct = ctype;
		
	}
	
	public static String getChartCompareType() {
		return cct;
	}
	

	public static void TradesChanged() {

		instance.sts.fireChange();

	}

	public static void ChartChanged() {

		instance.schart.fireChange();
	}
	static boolean firstEntry = true;
	public static void IndexChanged() {
		
			instance.nidx.mkChanges(NIndices_2.GetToken());

	}
	
	
	public static void IndexSelect() {
	}

	/**
	 * Stores the token for other code to read and points the index chart data at it.
	 */
	public static void IndexSelected(int token) {
		indexToken = token;
	
		IDXChart.SetToken(token);
		
		
	}
	
	public static void IChartChanged() {

		instance.ichart.fireChange();

	}
	
	/**
	 * Creates the index chart view lazily. Before the first creation, it points IDXChart at the
	 * first known index so the view starts with data; if that lookup fails, the view is still
	 * created.
	 */
	public static void IdxChartChanged() {

		 
		if (null == instance.idxchart) {
			try  {
			String initIdxName = Indices.getFirstIndexName() ;
			int initIdxToken = Indices.getIndexTokenforName(initIdxName);
		    IDXChart.SetToken(initIdxToken);

			}
			catch (Exception e)
			{
			}
			instance.idxchart = new IDXChartView();
		}
		instance.idxchart.fireChange();
		

	}
	
	
	/**
	 * Needs idxchart to have been created already by IdxChartChanged.
	 */
	public static void IDXChartChanged(int tkn) {
		
			instance.idxchart.setToken(tkn, Indices.getShortName(tkn));
			instance.idxchart.fireChange();

	}
	
	public static void IChartChangedIds(int token, String title) {
		
		
		instance.ichart.setToken(token, title);
		instance.ichart.fireChange();

	}

	/**
	 * A depth change refreshes both the view and its control; a spread change refreshes only the
	 * view.
	 */
	public static void MBPChanged() {
		instance.mbp.fire();
		instance.mbpc.fireChange();
	}
	
	public static void MBPSpreadChanged() {
		instance.mbp.fire();
	}

	/**
	 * Like the other Show methods, it shows the window and posts the analytics event only when the
	 * feature check passes.
	 */
	public static void ShowMBP() {
		if(FeatureMaster.acceptfeature(Feature.VIEW_QUOTES))
		{
			instance.mbp.setVisible(true);
			GAtracker.postgoogleanalytics(TrackerFeature.VIEW_QUOTES);
		}
	}

	/**
	 * If the charted token is a future or an index future, the chain opens for the token from
	 * CSymbols.getAToken. Otherwise, if the watch-list token is an option, the option contract
	 * chain opens for that option's future, with no feature check. In any other case nothing
	 * opens.
	 */
	static void ShowDerivativeChain() {
		if (SymbolsInventory.checkIfFuture(SChart.getToken()) || SymbolsInventory.isFutIdxToken(SChart.getToken())) {

			int at = CSymbols.getAToken(SChart.getToken());
			ShowDerivativeChainForToken(at);
		} else {
			if (App.watchListSelectedToken > 0 && SymbolsInventory.checkIfOption(App.watchListSelectedToken)) {
			int at2 = SymbolsInventory.getFutTokenforOptionToken(App.watchListSelectedToken);
			instance.ochainv.SetToken(at2);
		    instance.ochainv.setVisible(true);
			}

		}
	}

	public static void ShowDerivativeChainForToken(int token) {
		if(FeatureMaster.acceptfeature(Feature.DERIVATIVE_CHAIN))
		{
		instance.chainv.SetToken(token);
		instance.chainv.setVisible(true);
		GAtracker.postgoogleanalytics(TrackerFeature.DERIVATIVE_CHAIN);
		}
		
	}

	public static void ShowOptionChainForToken(int token) {
		// The window is created before the token is set on it.
		instance.optionv.createWindow();
			instance.optionv.SetToken(token);
			instance.optionv.setVisible(true);
			
	}
	
	public static void ShowOptionChainContractForToken(int token) {
		instance.ochainv.SetToken(token);
		instance.ochainv.setVisible(true);
		
}
	
	
	static void ShowTopStocks() {
		if (FeatureMaster.acceptfeature(Feature.TOP_COMMODITIES)) {
			instance.tops.setVisible(true);
			GAtracker.postgoogleanalytics(TrackerFeature.TOP_COMMODITIES);
		}
	}

	public static void ShowTopStocks(Symbol.TopCommandsEnum initialSelection) {
		if(FeatureMaster.acceptfeature(Feature.TOP_COMMODITIES))
		{
			// For GAINERS, the option premium gainers list is selected first, then the requested
			// selection; both calls are made.
			if(initialSelection == Symbol.TopCommandsEnum.GAINERS){	
				instance.tops.setSelectedItem(Symbol.TopCommandsEnumOpt.GAINERS_PREMIIUM); 
			}
			instance.tops.setSelectedItem(initialSelection);
			instance.tops.setVisible(true);
			GAtracker.postgoogleanalytics(TrackerFeature.TOP_COMMODITIES);
		}
	}

	public static void TopStockChanged() {
		instance.tops.fire();
	}

	public static void ShowSetAlertWin(int token) {
		
		if (FeatureMaster.acceptfeature(Feature.ALERTS)) {
			// The active-alert limit of 10 is checked first. For example, 10 active alerts with 25
			// in all shows the active-alert message; the limit of 20 counts all alerts.
			if (User.getActiveAlerts() >= 10) {
				JOptionPane.showMessageDialog(null, "You have exceeded the maximum limit of active alerts.\r\n"
						+ "Go to alert manager and delete some alerts");

			} else if (User.getAlertCount() >= 20) {
				JOptionPane.showMessageDialog(null, "You have exceeded the maximum limit of triggered  alerts.\r\n"
						+ "Go to alert manager and delete some alerts");
			} else {
				instance.setAlertui.SetToken(token, 's', "");
				instance.setAlertui.setVisible(true);
				GAtracker.postgoogleanalytics(TrackerFeature.ALERTS);
			}
		}
	}
	
	//OPTION ALERT 
	public static void ShowOptionComboAlertWin() {
		// Uses the same 10 and 20 limits for option alerts but has no feature check. The view is
		// created once at (450,300), not resizable, and reused until setOptionAlertNull clears it.
		if(User.getOptionActiveAlerts()>=10){
			JOptionPane.showMessageDialog(null, "You have exceeded the maximum limit of active alerts.\r\n"
					+ "Go to alert manager and delete some alerts");
		}else if (User.getOptionAlertCount() >= 20) {
			JOptionPane.showMessageDialog(null,"You have exceeded the maximum limit of triggered  alerts.\r\n"
					+ "Go to alert manager and delete some alerts");
		}else{
			if (null == alertview) {
				alertview = new PremiumAlertView();
				alertview.setLocation(450, 300);
				alertview.setResizable(false);
				alertview.setVisible(true);
			} else {
				alertview.setVisible(true);
			}
		}
	}
	
	/**
	 * Clearing the reference makes the next ShowOptionComboAlertWin build a new view; the alert
	 * manager is refreshed too.
	 */
	public static void setOptionAlertNull() {
		alertview = null;
		AlertMgrChanged();

	}
	
	
	public static void ShowTriggerAlertWin(String altNumber, String trgVal) {
		if (FeatureMaster.acceptfeature(Feature.ALERTS)) {
			// A new trigger window is created for each call.
			TriggerAlertUI trig = new TriggerAlertUI();
			trig.setAlertDetail(altNumber);
			trig.setVisible(true);
			GAtracker.postgoogleanalytics(TrackerFeature.ALERTS);
		}
	}
	
	public static void ShowTriggerAlertWinPremium(String altNumber, String trgVal) {
		if (FeatureMaster.acceptfeature(Feature.ALERTS)) {
			TriggerAlertUI trig = new TriggerAlertUI();
			trig.setAlertDetailPremium(altNumber);
			trig.setVisible(true);
			GAtracker.postgoogleanalytics(TrackerFeature.ALERTS);
		}
	}

	public static void AlertMgrChanged() {
		// Skips the refresh when the manager view is absent.
		if (null != instance.alertManagerv) {
			instance.alertManagerv.fireChange();
		}
	}

	public static void ShowAlertMangerWin() {
		if(FeatureMaster.acceptfeature(Feature.ALERTS))
		{
			// Opens when either kind of alert exists; for example, 0 stock alerts and 1 option
			// alert still opens the manager.
			if (User.getAlertCount() + User.getOptionAlertCount() > 0) {
				AlertManagerControl.getAlertList();
				instance.alertManagerv.setVisible(true);
				GAtracker.postgoogleanalytics(TrackerFeature.ALERTS);
			} else {
				JOptionPane.showMessageDialog(null, "No alert has been set");
			}
		}
	}

	public static void ShowScanner() {
		if(FeatureMaster.acceptfeature(Feature.SCANNER))
		{
			instance.scview.setVisible(true);
			GAtracker.postgoogleanalytics(TrackerFeature.SCANNER);
		}
	}
	
	public static void ShowOptionsPayOff(OptionsPayoffStrategyType payoffStrategy) {
		// The strategy only matters when the view is first created; later calls show the existing
		// view unchanged. The height grows with the number of inputs: CUSTOM gives 20 + 240*n/7
		// (n=7 gives 260), and the others give 4 + 240*n/3 (n=3 gives 244).
		if (null == opPayOff) {
			      opPayOff = new OptionsPayoffView(payoffStrategy);
			      if(payoffStrategy.equals(OptionsPayoffStrategyType.CUSTOM)){
			    	  opPayOff.setLocation(300, 300);
			    	  opPayOff.setSize(810, 20 + (int)(240*payoffStrategy.getNumInput()/7D));
			      }else{
			    	  opPayOff.setLocation(300, 325);
			    	  opPayOff.setSize(810, 4+(int)(240*payoffStrategy.getNumInput()/3D));
			      }
				opPayOff.setVisible(true);
				opPayOff.setCmbFocus();
		} else {
			opPayOff.setVisible(true);
		}
	}
	
	public static void fireOptionPayOff(int token,float price){
		// Ignored when no payoff view is open.
		if(null!=opPayOff){
			opPayOff.fireChange(token,price);
		}		
	}
	
	
	public static void setOptionPayOffnull() {

		opPayOff = null;
	}


	public static void ScannerChanged() {
		// Guards against calls that arrive before init has stored the instance.
		if (null == instance) {
			return;
		}
		instance.scview.fire();
	}

   public static void ShowRalveRel() {
		if(FeatureMaster.acceptfeature(Feature.SPREAD_WATCH))
		{
			// A hidden view gets its token set before it is shown. A view that is already showing
			// is only brought back, and setState(NORMAL) restores it if it was minimised.
			if (!instance.spview.isShowing()) {
				instance.spview.SetToken();
				instance.spview.setVisible(true);
			} else {
				instance.spview.setVisible(true);
				
				instance.spview.setState(Frame.NORMAL);
				

			}
			GAtracker.postgoogleanalytics(TrackerFeature.SPREAD_WATCH);
		}
   }
	
	
	public static void ShowBrimeRo(int token) {
		
		instance.rsl.fireToken(token);
		instance.rsl.setVisible(true);
		
	}
	
	public static void ShowOHL() {
		
		instance.ohl.SetToken();
		instance.ohl.setVisible(true);
		
	}

	public static void ShowUnUsualVol() {
		instance.unuvlview.setVisible(true);
	}
	
	public static void ShowDownload() {
		if(FeatureMaster.acceptfeature(Feature.DOWNLOAD_HISTORY)){
		instance.dview.setVisible(true);
		}
	}

	// Reads the liquidity scheduler availability flag; -1 when it cannot be read.
	public static int getLqFlag(){
		// Every line of the response is parsed, so the last line wins: lines "0" then "1" give 1.
		// No lines or a non-numeric line give -1. An IOException keeps whatever was parsed before
		// it, or -1 if nothing was. The stream is closed in finally.
		int rtnFlag = -1;
		 try {
			 
			 String url = AppParams.lqcheck;
		    URL obj = new URL(url);
		    URLConnection conn = obj.openConnection();
		    BufferedReader in = new BufferedReader(
			        new InputStreamReader(conn.getInputStream()));
			String inputLine;
		    boolean flagExist = false;
		    try {
		 	while ((inputLine = in.readLine()) != null) 
			{
				String ipl = inputLine.trim();
				rtnFlag = Integer.parseInt(ipl);
				flagExist = true;
			}
		 	if (!flagExist) {
		 		rtnFlag =-1;
			}
		 	
		 	
		    } finally {
		    	in.close();
		    }
		}
		catch (IOException e) {
		} catch (NumberFormatException e) {
			rtnFlag = -1;
		}
		return rtnFlag;
	}
	
	public static void showLiquitySchedule(int token) 
	{
		// Only flag 0 opens a window. Flag 1 and flag -1 show different messages, and any other
		// value does nothing. The 2 passed as the message type is JOptionPane.WARNING_MESSAGE.
		int lqFlagVal = getLqFlag();
			if (lqFlagVal == 0) {
				// The checks run in order: too many windows, then the same token already open,
				// then the first free slot. For example, with lqtkn1 at 0 the token takes slot
				// one.
				if (LQWinCount > 1) {
					JOptionPane.showMessageDialog(null,"Already two Liquidity Schedule window is opened..."
									,"Liquidity Schedule",JOptionPane.INFORMATION_MESSAGE);
						
				} else if (lqtkn1 == token || lqtkn2 == token) {
					JOptionPane.showMessageDialog(null,"Already Liquidity Schedule window is opened for this Contract..."
							,"Liquidity Schedule",JOptionPane.INFORMATION_MESSAGE);;
				} else if(lqtkn1==0){
					lqtkn1 = token;
					openLQWindow(token);
				} else if(lqtkn2==0){
					lqtkn2 = token;
					openLQWindow(token);
				}
		} else if (lqFlagVal == 1) {
				JOptionPane.showMessageDialog(null,
					"Liquidity Scheduler not available right now. Please check with your administrator!","Liquidity Scheduler", 2);
		} else if ((lqFlagVal == -1)) {
				JOptionPane.showMessageDialog(null,
					"Liquidity Scheduler not available - LQF..Please check with your administrator!");
		}
	}
	
	 public static final boolean isInitialized(){
	    	// True only when both the symbol registry and this class report being initialised.
	    	return CSymbols.isInitialized() && isInitialized;
	    }
	  
	private static void openLQWindow(int token) {
		ZendaLixView view = new ZendaLixView();
    	view.setToken(token);
    	view.setTotal();
    	view.pack();
	    view.setSize(520, 330);
	    view.setVisible(true);
	    // The count is raised once the window is visible, and the view's timers are started after
	    // that.
	    LQWinCount++;
	    view.timer.start();
	    view.lqtimer.start();
	}
	
	public static void showBlack76(int optionToken) {
		// A new premium view is created for each call.
		OptionPremiumView view = new OptionPremiumView();
    	view.setToken(optionToken);
    	view.pack();
    	view.setLocation(450, 300);
	    view.setVisible(true);
	  
	}

	/**
	 * These instance setters write static fields, so the values reach every caller through the
	 * static getters.
	 */
	public void setAnnURL(String annurl)
	{
		annURL = annurl;
	}
	
	public static String getAnnURL(){
		
		return annURL;
	}
	
	//Circular URL Settings/Getter
	public void setCircularURL(String curl){
		
		cirURL = curl;
	}
	
	public static String getCircularURL(){
		
		return cirURL;
	}
	
	
	//Feedback Url Setting/Getter
	public void setFeedBackURL(String furl){
		
		fbURL = furl;
	}
	
	public static String getFeedBackURL(){
		
		return fbURL;
	}
	
	//Support Mail ID Setting/Getter.
	public void setSupportMailID(String smailid){
		
		spMail = smailid;
	}
	
	public static String getSupportMailID(){
		
		// While the stored value is empty, a default is stored and returned, so later calls return
		// that default too.
		if("".equals(spMail)){
			spMail = "support@helpdesk.example";
		}
		return spMail;
	}
}
