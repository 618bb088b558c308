/*
 * Opens a window that stacks the spread watch table above a spread chart in a vertical split.
 * Selecting a row with a non-zero token passes that token to MBP, as both the token and the spread
 * token. It also passes it to SpreadChart, which had this window's chart view registered as its
 * instance when the panel was built.
 */
package app.ralverel;

import data.MBP;

import images.Images;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class RalveRelView extends JFrame {

	private static final long serialVersionUID = 1L;
	private RalveRelControl spcontrol;
	private SpreadChartView spview;
	private JSplitPane splitPane;

	public RalveRelView() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));
		setTitle("Spread Watch");
		createsplitpanel();
		setSize(1000, 500);
	}

	/**
	 * Relies on createsplitpanel having run, which the constructor does.
	 */
	public void SetToken() {
		spcontrol.SetToken();
	}

	public void fire() {
		spcontrol.dataChanged();
	}

	public void createsplitpanel() {
		spcontrol = new RalveRelControl();
		spview = new SpreadChartView();
		SpreadChart.SetChartViewInstance(spview);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(spcontrol);
		splitPane.setBottomComponent(spview);
		add(splitPane, BorderLayout.CENTER);
		splitPane.setDividerLocation(250);
		spcontrol.addListener(new RalveRelControlRowSelectionListener());
	}
	
	private class RalveRelControlRowSelectionListener implements IRalveRelListener {
		@Override
		public void onRowSelect(int token) {
			if (token == 0) {
				return;
			}
			MBP.SetToken(token);
			MBP.SetSpreadToken(token);
			SpreadChart.SetToken(token);
			
		}
	}

}
