/*
 * Builds a window showing buy and sell liquidity tables side by side, with a symbol chooser and
 * last-update time on top and totals plus range controls below. Two Swing timers drive it: one
 * re-reads the range percentage field and range count box and reloads both tables, the other polls
 * App.getLqFlag and disposes the window once the flag is nonzero. The Refresh button and the
 * reload timer pass through validateOK before calling onParameterChange on both tables and
 * rewriting the totals, while choosing a symbol reloads through setToken. The window shares
 * LQWinCount, lqtkn1 and lqtkn2 with App and resets them when it closes.
 */
package app.zendalix;

import app.App;
import app.ChangeSymbol;
import app.IChangeSymbol;
import app.zendalix.datasource.ILiquidtyScheduleDataSource;
import app.zendalix.datasource.URLBasedZendaLixDataSource;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.time.LocalTime;
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import pro.config.ConfigurationManager;

import symbols.Name;

public class ZendaLixView extends JFrame implements IChangeSymbol {
	private static final long serialVersionUID = 945648125006451309L;
	private ZendaLixTableBuy buymodel;
	private ZendaLixTableSell sellmodel;
	private int token;
	private ChangeSymbol changeSymbol;
	public Timer timer;
	public Timer lqtimer;
	private JLabel lblLQtimevalue;
	private JLabel lblTotalBuytxt;
	private JLabel lblTotalSelltxt;
	private JTextField liquidityRangePctField;
	/**
	 * Last accepted range percentage and the one before it; they are static, so every open window
	 * shares them, and validateOK uses rg2 to restore the field after bad input.
	 */
	private static float rg1;
	private static float rg2;
	final Random r = new Random();
	private static final int timerInterval = ConfigurationManager.getIntValue("zendalix.refreshTime", 2);
	private static final int lqcheckinterval = ConfigurationManager.getIntValue("zendalix.flagCheckTime", 60);
	private int  chkFlag;

	/**
	 * Runs closeWindow when the user closes the frame; DISPOSE_ON_CLOSE then disposes it.
	 */
	private WindowListener exitListener = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			closeWindow();
		}
	};
	
	/**
	 * Undoes this window's registration in App: it lowers the open-window count, clears whichever
	 * token slot holds this token, then stops both timers. Any exception, such as a timer that is
	 * already null, is swallowed and ends the remaining steps.
	 */
	public void closeWindow() {
		
		try {
			int cnt = App.LQWinCount;				
			App.LQWinCount = cnt - 1;
			if (App.lqtkn1 == token) {
				App.lqtkn1 = 0;
			} else if (App.lqtkn2 == token) {
				App.lqtkn2 = 0;
			}
			timer.stop();
			timer = null;
			lqtimer.stop();
			lqtimer = null;
		 } catch (Exception exp) {}
	}
	
	public ZendaLixView() {
		addWindowListener(exitListener);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));
		getContentPane().add(getTopPanel(), BorderLayout.NORTH);		
		getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
		getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
		setResizable(false);
		setTitle("Liquidity Schedule");
		centreFrame();		
		// Periodically checks whether the liquidity scheduler has been disabled
		lqtimer = new Timer(lqcheckinterval * 1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				chkFlag = app.App.getLqFlag();				
				if (chkFlag != 0 )
				{
					JOptionPane.showMessageDialog(
							null,
							"Liquidity Scheduler will not be available right now. Please check with your administrator!",
							"Liquidity Scheduler", JOptionPane.WARNING_MESSAGE);
					// dispose fires windowClosed rather than windowClosing, so closeWindow does
					// not run on this path, and the App count and token slots are reset to zero
					// here directly.
					try {
						timer.stop();timer=null;						
						lqtimer.stop();lqtimer=null;
						app.App.LQWinCount=0;
						app.App.lqtkn1=0;
						app.App.lqtkn2=0;
					} catch (Exception exp) {}
					
					dispose();					
				}
			}
		} );
	}

	@SuppressWarnings("rawtypes")
	private JPanel getCenterPanel() {
		JPanel bpanel = new JPanel(new BorderLayout());
		bpanel.setLayout(new BoxLayout(bpanel,BoxLayout.X_AXIS));
		// Panel to contain the buy as well as sell side tables
		buymodel = new ZendaLixTableBuy();
		// Each table receives its own data source object, since getDataSource builds a new one per
		// call.
		buymodel.setDataSource(getDataSource());
		bpanel.add(buymodel);
		sellmodel = new ZendaLixTableSell();
		sellmodel.setDataSource(getDataSource());
		bpanel.add(sellmodel);
		return bpanel;
	}
	
	private  JPanel getTopPanel() {
		FlowLayout topPanelLayout = new FlowLayout();
		topPanelLayout.setAlignment(FlowLayout.LEFT);
		JPanel topPanel = new JPanel(topPanelLayout);
		JPanel innerPanel = new JPanel();
		innerPanel.setPreferredSize(new Dimension(500, 25));
		innerPanel.setVisible(true);
		innerPanel.setLayout(null);
		changeSymbol = new ChangeSymbol(this);
		changeSymbol.setBounds(0, 0, 200, 25);
		innerPanel.add(changeSymbol);
		JLabel lblLQtime = new JLabel("Liquidity at ");
		lblLQtime.setBounds(340, 5, 100, 20);
		innerPanel.add(lblLQtime);		
		lblLQtimevalue = new JLabel("");
		Color c = new Color(255,153,51);
		lblLQtimevalue.setForeground(c);	
		Font labelFont = new Font("Tahoma", Font.BOLD, 11);
		lblLQtimevalue.setFont(labelFont);
		// Shows the time the window was built until the reload timer first rewrites it.
		lblLQtimevalue.setText(getLTime());
		lblLQtimevalue.setBounds(410, 5, 100, 20);
		innerPanel.add(lblLQtimevalue);
		topPanel.add(innerPanel);
		return topPanel;
	}
	
	/**
	 * Builds an HH:mm:ss string with zero padding, e.g. 9:05:03 becomes 09:05:03.
	 */
	public String getLTime() {
		String tm="";
		LocalTime l= LocalTime.now();
		
		int hh =  l.getHour();
		int mm = l.getMinute();
		int ss = l.getSecond();
		tm =""+hh;
		if(hh<10) {
			tm ="0" + hh;			
		} 
		if (mm<10) {
			tm += ":0" + mm;
		} else {
			tm += ":" + mm; 
		}
		
		if(ss<10) {
		   tm += ":0" + ss;
		}else {
			tm += ":" + ss;
		}		
		
	  return tm;
	}		

	private JPanel getBottomPanel() {

		JPanel Panel = new JPanel();
		Panel.setLayout(new BoxLayout(Panel,BoxLayout.Y_AXIS));		
		
		JPanel TopPanel = new JPanel();		
		TopPanel.setPreferredSize(new Dimension(80, 20));
		TopPanel.setVisible(true);
		Color color = new Color(64,64,64);
		TopPanel.setBackground(color);
		TopPanel.setLayout(null);
		
		JLabel lblTotalBuy = new JLabel("Total Buy :");
		lblTotalBuy.setBounds(120, 0, 80, 20);		
		Color labelcolor = new Color(0xFFFFFF);
		lblTotalBuy.setForeground(labelcolor);		
		Font labelFont = new Font("Tahoma", Font.BOLD, 11);
		lblTotalBuy.setFont(labelFont);
		TopPanel.add(lblTotalBuy);
		
		lblTotalBuytxt = new JLabel("0");
		lblTotalBuytxt.setBounds(210, 0, 80, 20);		
		lblTotalBuytxt.setForeground(labelcolor);
		lblTotalBuytxt.setFont(labelFont);
		TopPanel.add(lblTotalBuytxt);
		
		JLabel lblTotalSell = new JLabel("Total Sell :");
		lblTotalSell.setBounds(380, 0, 80, 20);		
		lblTotalSell.setForeground(labelcolor);
		lblTotalSell.setFont(labelFont);
		TopPanel.add(lblTotalSell);
		
		lblTotalSelltxt = new JLabel("0");
		lblTotalSelltxt.setBounds(465, 0, 80, 20);		
		lblTotalSelltxt.setForeground(labelcolor);
		lblTotalSelltxt.setFont(labelFont);		
		TopPanel.add(lblTotalSelltxt);		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(null);
		JLabel lblNoOfLqdRng = new JLabel("Liquid Ranges");
		lblNoOfLqdRng.setBounds(15, 5, 85, 25);
		bottomPanel.add(lblNoOfLqdRng);
		@SuppressWarnings("unchecked")
		final JComboBox<Integer> numLiquidityRanges = new JComboBox<Integer>(new Integer[] { 2, 4, 6, 8 });
		numLiquidityRanges.setEditable(false);
		// Index 2 preselects 6 ranges.
		numLiquidityRanges.setSelectedIndex(2);
		numLiquidityRanges.setToolTipText("Liquid Ranges");
		numLiquidityRanges.setBounds(100, 5, 45, 25);
		bottomPanel.add(numLiquidityRanges);
		JLabel lblLqdRngpercent = new JLabel("Liquidity Range");
		lblLqdRngpercent.setBounds(160, 5, 90, 25);
		bottomPanel.add(lblLqdRngpercent);
		liquidityRangePctField = new JTextField();		
		liquidityRangePctField.setColumns(3);
		// The field starts at 5, the same value rg1 and rg2 are seeded with below.
		liquidityRangePctField.setText("5");
		liquidityRangePctField.setToolTipText("Liquidity Range %");
		liquidityRangePctField.setBounds(250, 5, 30, 25);
		bottomPanel.add(liquidityRangePctField);
		JLabel lblPercent = new JLabel("%");
		lblPercent.setBounds(285, 5, 15, 25);
		bottomPanel.add(lblPercent);
		// Each tick re-reads both controls, so edits take effect on the next tick even without
		// pressing Refresh.
		timer = new Timer(timerInterval * 1000 , new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				float liquidityRangePct = lqRange(liquidityRangePctField.getText());				
				int numRanges = (Integer) numLiquidityRanges.getSelectedItem();				
				onTimer(liquidityRangePct, numRanges);
			}
		});
		// Seeds both history values from the field so the first invalid entry falls back to 5.
		rg1 = lqRange(liquidityRangePctField.getText());
		rg2 = rg1;
		JButton refreshButton = new JButton("Refresh");
		refreshButton.setBounds(400, 5, 80, 25);
		refreshButton.addActionListener(new ActionListener() {			
			
			public void actionPerformed(ActionEvent e) {
				float liquidityRangePct = lqRange(liquidityRangePctField.getText());					
				int numRanges = (Integer) numLiquidityRanges.getSelectedItem();
				// Unlike onTimer, the button does not skip a value of 0, so unparseable text
				// reaches validateOK and raises the error dialog.
				if (validateOK(liquidityRangePct,numRanges)==true) {
					buymodel.onParameterChange(token, liquidityRangePct, numRanges);
					sellmodel.onParameterChange(token, liquidityRangePct, numRanges);
					lblTotalBuytxt.setText(Integer.toString(buymodel.getTotalBuyQty()));
					lblTotalSelltxt.setText(Integer.toString(sellmodel.getTotalSellQty()));
				}				
			}
		});
		
		bottomPanel.add(refreshButton);
		bottomPanel.setPreferredSize(new Dimension(80, 35));
		bottomPanel.setVisible(true);
		Panel.add(TopPanel);
		Panel.add(bottomPanel);
		return Panel;
	}	
	
	// Parses the range percentage, returning 0 for invalid input
	private Float lqRange(String rng) {
		try {		
			float lqrng = Float.valueOf(rng.trim());		
			return lqrng;
		} catch (Exception exp)
		{
			return Float.valueOf("0");
		}
	}
	
	/**
	 * Updates the time label on every tick; a percentage of 0, which is what unparseable text
	 * yields, skips the reload quietly rather than showing the error dialog each tick.
	 */
	public void onTimer(float liquidityRangePct, int numRanges)
	{
		lblLQtimevalue.setText(getLTime());
		if(liquidityRangePct!=0.0) {
			if(validateOK(liquidityRangePct,numRanges)) {
				
				buymodel.onParameterChange(token, liquidityRangePct, numRanges);
				sellmodel.onParameterChange(token, liquidityRangePct, numRanges);
				
				lblTotalBuytxt.setText(Integer.toString(buymodel.getTotalBuyQty()));
				lblTotalSelltxt.setText(Integer.toString(sellmodel.getTotalSellQty()));
			}
		}
	}
	
	/**
	 * Keeps rg1 as the latest value and rg2 as the one before; on an out-of-range value it shows
	 * an error and restores both the field and rg1 from rg2. Example: from 5, entering 7 gives
	 * rg2=5 and rg1=7; then entering 150 gives rg2=7 and rg1=150, fails, and resets rg1 and the
	 * field to 7.
	 */
	private boolean validateOK(float liquidityRangePct, int numLiquidRanges) {
		boolean chkflag = false;
		if (rg1 != liquidityRangePct) {
			
			rg2 = rg1;
			rg1 = liquidityRangePct;
		} 
		if (!isLiquidtyRangePctValid(liquidityRangePct)) {
			JOptionPane.showMessageDialog(this,
					  "The day liquid % can only be between (0-100%)",
					  "Liquidity Schedule Error", JOptionPane.ERROR_MESSAGE);
			rg1 = rg2 ;
			// The cast truncates, so a previous value of 2.5 is written back as 2.
			liquidityRangePctField.setText(Integer.toString((int) rg2));
			
		} else {
			chkflag=true;
		}
		
		return chkflag;
	}
	
	private boolean isLiquidtyRangePctValid(float liquidityRangePct) {
		boolean chkflag=false;		
		// Both bounds are exclusive, so 0 and 100 are rejected.
		if (liquidityRangePct > 0 && liquidityRangePct < 100) {			
			chkflag=true;
		}	
		return chkflag;
	}

	private ILiquidtyScheduleDataSource getDataSource() {
		String dataSourceClass = "app.zendalix.datasource.URLBasedZendaLixDataSource";
		ILiquidtyScheduleDataSource dataSourceObj;
		try {
			// Creates the data source by class name; if reflection fails, the stack trace is
			// printed and the same class is constructed directly.
			dataSourceObj = (ILiquidtyScheduleDataSource) Class.forName(dataSourceClass).newInstance();
			return dataSourceObj;
		} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
			e.printStackTrace();
			return new URLBasedZendaLixDataSource();
		}
	}

	public void centreFrame() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Example: a 1920x1080 screen with a 600x400 frame gives the location (660, 340).
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);
	}
	
	public void setTotal() {
		lblTotalBuytxt.setText(Integer.toString(buymodel.getTotalBuyQty()));
		lblTotalSelltxt.setText(Integer.toString(sellmodel.getTotalSellQty()));
	}

	/**
	 * Each table checks the token itself, and the sell table shows its own error dialog on a
	 * failed load; the title and symbol chooser change whenever the token differs, even if a table
	 * failed to load.
	 */
	public void setToken(int token) {		
		buymodel.setToken(token);
		sellmodel.setToken(token);
		if (this.token != token) {			
			this.token = token;			
			setTitle("Liquidity Schedule for " + Name.getLongName(token));
			changeSymbol.setName(Name.getLongName(token));
		}
	}

	@Override
	public void nameChanged(int token) {		
		// Totals are read after setToken so they reflect whatever rows the tables now hold.
		setToken(token);		
		lblTotalBuytxt.setText(Integer.toString(buymodel.getTotalBuyQty()));
		lblTotalSelltxt.setText(Integer.toString(sellmodel.getTotalSellQty()));
	}
}
