/*
 * Builds and shows a small window that lists commodity end-of-day reports in an EODReportsTable,
 * with two combo boxes in the table's toolbar for picking the report. The first combo picks the
 * report kind. For APH, BPL and TOC it loads a matching list of sub-reports into the second combo
 * and enables it; for any other kind it disables the second combo. The second combo's listener
 * reads the first combo's current choice to know which enum type its items are. The constructor
 * wires everything up, but the table is added to the window only in show().
 */
package app.eod.reports;

import app.Trades.Fonts;

import controls.BasicAppPane;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class EODReportsView 
{
	private EODReportsTable table = new EODReportsTable(CommodityEODReportsDataType.WKH);
	private final JFrame frame = new JFrame();
	private JComboBox jComboBox1 = new JComboBox();
	private JComboBox jComboBox2 = new JComboBox();
	private JPanel panel = new JPanel(new BorderLayout
			());
	public EODReportsView() 
	{
		frame.setDefaultCloseOperation(javax.swing.
				WindowConstants.HIDE_ON_CLOSE);
		frame.setPreferredSize(new Dimension(200, 200));
		frame.setTitle("EOD Reports");
		frame.setIconImage(Images.LoadImage("icon.png"));
		frame.getContentPane().add(panel);
		

		
		// The label shows the first of the available report dates. If the lookup throws, which
		// includes an empty array, the label falls back to an empty date.
		String lst ="";
		try {
			lst = CommodityEODReportsDataInventory.getAllAvaibleDatesWithEODReports()[0];
		} catch (Exception exp) {
			lst="";
		}
		if(lst.length()<=0){
			lst="";
		}
		BasicAppPane reportDatePanel = new BasicAppPane("L.Date: "+lst);
		reportDatePanel.setPreferredSize(new Dimension(100, 20));
		reportDatePanel.setRenderingFont(Fonts.getFont("Dialog", 9));
		panel.add(reportDatePanel, BorderLayout.SOUTH);
		
		table.getToolBar().add(jComboBox1);
		table.getToolBar().add(jComboBox2);
		
		// The second combo starts disabled because the table starts on WKH, which has no
		// sub-reports, but its model is still filled with the previous-high list.
		jComboBox2.setEnabled(false);

		jComboBox1.setModel(new DefaultComboBoxModel(CommodityEODReportsDataType.getEODReportsDataTypeValuesToDisplay()));
		jComboBox2.setModel(new DefaultComboBoxModel(PreviousHighReportsDataType.getPreviousHighValuesToDisplay()));
		
		jComboBox1.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				final CommodityEODReportsDataType selectedItem = (CommodityEODReportsDataType)((JComboBox)event.getSource()).getSelectedItem();
				// Each of the three sub-report kinds sets the table to the first item of the list
				// loaded into the second combo, so choosing APH shows PREDAYH until another
				// sub-report is picked.
				if(selectedItem.equals(CommodityEODReportsDataType.APH))
				{
					table.setCommodityEODReportsDataType(PreviousHighReportsDataType.PREDAYH);
					jComboBox2.setModel(new DefaultComboBoxModel(PreviousHighReportsDataType.getPreviousHighValuesToDisplay()));
					jComboBox2.setEnabled(true);
				}else if(selectedItem.equals(CommodityEODReportsDataType.BPL)){
					table.setCommodityEODReportsDataType(PreviousLowReportsDataType.PREDAYL);
					jComboBox2.setEnabled(true);
					jComboBox2.setModel(new DefaultComboBoxModel(PreviousLowReportsDataType.getPreviousLowValuesToDisplay()));
				}else if(selectedItem.equals(CommodityEODReportsDataType.TOC)){
					table.setCommodityEODReportsDataType(TwoDayPriceOI.PUOU);
					jComboBox2.setEnabled(true);
					jComboBox2.setModel(new DefaultComboBoxModel(TwoDayPriceOI.getPreviousLowValuesToDisplay()));
				}else {
					jComboBox2.setEnabled(false);
					table.setCommodityEODReportsDataType(selectedItem);
				}
				// Re-lays out the content pane after the table's report type has been changed.
				frame.getContentPane().validate();
			}
		});
		
		jComboBox2.addActionListener(new ActionListener() 
		{
		      public void actionPerformed(ActionEvent e) 
		      {
		    	  // The cast on each branch relies on the second combo holding the enum list that
		    	  // the first listener loaded for the same choice. For any other first choice
		    	  // nothing is set on the table.
		    	  if(jComboBox1.getSelectedItem().equals(CommodityEODReportsDataType.APH)){
		    		  PreviousHighReportsDataType selection = (PreviousHighReportsDataType)((JComboBox)e.getSource()).getSelectedItem();
		    		  table.setCommodityEODReportsDataType(selection);
		    	  }else if(jComboBox1.getSelectedItem().equals(CommodityEODReportsDataType.BPL)){
		    		  PreviousLowReportsDataType selection = (PreviousLowReportsDataType)((JComboBox)e.getSource()).getSelectedItem();
		    		  table.setCommodityEODReportsDataType(selection);
		    	  }else if(jComboBox1.getSelectedItem().equals(CommodityEODReportsDataType.TOC)){
		    		  TwoDayPriceOI selection = (TwoDayPriceOI)((JComboBox)e.getSource()).getSelectedItem();
		    		  table.setCommodityEODReportsDataType(selection);
		    	  }
		    	  frame.getContentPane().validate();
		      }
		});
	}

	
	/**
	 * Centres the frame using its current size, so it must run after the size is set. For example,
	 * a 450x450 frame on a 1920x1080 screen gets x=(1920-450)/2=735 and y=(1080-450)/2=315.
	 */
	private void centreFrame() 
	{
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = frame.getSize().width;
		int h = frame.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		frame.setLocation(x, y);
	}

	
	public void show()
	{
		table.fireChange();
		table.fireDataChange();
		
		panel.add(table, BorderLayout.CENTER);
		// Fixes the 450x450 size that centreFrame then uses; the 150,150 position is replaced by
		// the centred one.
		frame.setBounds(150, 150, 450, 450);
		centreFrame();
		frame.getContentPane().validate();
		frame.setVisible(true);
	}
}
