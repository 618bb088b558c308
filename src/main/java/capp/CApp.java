/*
 * Builds the main window layout: a top strip holding tool buttons and a date-time display, a left
 * column with an index view, an index chart, a market-by-price control and an STS view, and a
 * right area with a board view above a chart view. init creates the instance and passes it to
 * App.init. attach assembles the panels, filling the fields cp, frame, dt, nidx, idxchart, mbpc,
 * sts, schart and board from App. mkLeft and mkRight are protected so a subclass can reuse them.
 */
package capp;

import DownloadHistory.ButtonDownload;

import NIndices.NIndices_2;

import app.Alerts.ButtonAlertManager;
import app.App;
import app.BoardView;
import app.ButtonAdvancedChart;
import app.ButtonMBP;
import app.ButtonSeasonalChart;
import app.ButtonSpreadChart;
import app.ButtonTopStocks;
import app.DateTime;
import app.ElvoVel.ButtonResearchReports;
import app.IDXChartView;
import app.MBPControl;
import app.SChartView;
import app.STSView;
import app.Options.payoff.ButtonOptionsPayOff;
import app.Options.premiumalert.ButtonPremiumAlert;
import app.eod.reports.ButtonEODReports;
import app.galtatia.ButtonUnUsualVol;
import app.openhigh.ButtonOHL;
import app.ralverel.ButtonRalveRel;
import app.scanner.ButtonScanner;

import controls.AppPanel;
import controls.LPanel;
import controls.VBox;

import data.IDXChart;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;

import symbols.Indices;

public class CApp extends App {
	CApp(AppPanel f) {
		super(f);
	}
	
	public static void init(AppPanel f) {
		CApp cApp = new CApp(f);
		App.init(cApp);
	}
	
	/**
	 * The top strip is filled first. Then a BorderLayout panel is added to cp, with a 320-wide
	 * LPanel holding the left column on its west side and the right area in its center. Last, cp
	 * and the strip are handed to the frame.
	 */
	public void attach() {
		CLogoPanel gp=new CLogoPanel();
		// Only the 64-pixel height matters here; the width of 1 is a minimal value.
		Dimension d=new Dimension(1,64);
		gp.setPreferredSize(d);
		mkTop(gp);

		JPanel panel=new JPanel(new BorderLayout());
		cp.add(panel);
	
		LPanel lp = new LPanel();
		lp.setPreferredSize(new Dimension(320,1));
		panel.add(lp, BorderLayout.WEST);
		mkLeft(lp);

		mkRight(panel);
		frame.setCenterComponent(cp);
		frame.setTopComponent(gp);
	}
	
	private void mkTop(CLogoPanel p) 
	{
		p.addToolButton(new ButtonAdvancedChart());
		p.addToolButton(new ButtonSeasonalChart());
		p.addToolButton(new ButtonSpreadChart());
		p.addToolButton(new ButtonMBP());
		p.addToolButton(new ButtonTopStocks());
		p.addToolButton(new ButtonAlertManager());
		p.addToolButton(new ButtonDownload());
		p.addToolButton(new ButtonRalveRel());
		p.addToolButton(new ButtonScanner());
		p.addToolButton(new ButtonOptionsPayOff());
		p.addToolButton(new ButtonPremiumAlert());
		p.addToolButton(new ButtonOHL());
		p.addToolButton(new ButtonUnUsualVol());
		p.addToolButton(new ButtonEODReports());
		p.addToolButton(new ButtonResearchReports());
		// CLogoPanel places the toolbar at x = iwidth + 3, so 296 starts the buttons at x 299,
		// just right of the logo.
		p.setImageWidth(296);
		// The DateTime is stored in the inherited dt field and also placed at the strip's right
		// edge.
		p.setRightComponent(dt = new DateTime());
	}
	

	protected void mkLeft(Container panel) {
		VBox p = new VBox();
		p.setPreferredSize(new Dimension(240,1));

		// These are fallback values. If the Indices lookup throws, the empty catch leaves them in
		// place and the views below are still built.
		int initIdxToken=1;
		String initIdxName="NKRISHI";

		try {
			initIdxToken = Indices.getFirstIndex() ;
			initIdxName  = Indices.getShortName(initIdxToken);
		}
		catch(Exception e) { }
			

		nidx = new NIndices_2(initIdxName, initIdxToken);
		nidx.setBounds(0, 0, 240, 148);
		p.add(nidx);

		// A failure in IDXChart.SetToken is ignored, so the chart view is still created with the
		// same token.
		try { IDXChart.SetToken(initIdxToken); } catch(Exception e) { }
		idxchart = new IDXChartView();
		idxchart.setToken(initIdxToken, initIdxName);
		idxchart.setBounds(346, 3, 290, 148);
		p.add(idxchart);

		mbpc = new MBPControl(false);
		mbpc.setPreferredSize(new Dimension(240, 130));
		p.add(mbpc);

		sts = new STSView();
		p.add(sts);

		panel.add(p, BorderLayout.WEST);
	}
	
	protected void mkRight(JPanel panel) 
	{
		VBox p = new VBox();
		schart = new SChartView();
		board = new BoardView();
		// The board gets a fixed 324-pixel preferred height, and the chart view added after it
		// sits below.
		board.setPreferredSize(new Dimension(1, 324));
		p.add(board); 
		p.add(schart);
		panel.add(p, BorderLayout.CENTER);
	}

	/**
	 * Left empty, so an orientation change has no effect on this layout.
	 */
	protected void changeOrientation() 
	{

	}
}
