/*
 * Builds a window that hides on close and holds two tabs, each pairing a selector combo box above
 * a panel. Picking a combo entry passes its index to that tab's panel through setModelIndex.
 * Switching tabs records the active tab in a static flag and calls fire(), which asks only that
 * tab's panel to refresh. Entering the second tab first resets its combo to the GAINERS_PREMIIUM
 * entry.
 */
package app;

import data.Symbol;

import images.Images;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TopStocksView extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;

    private TopStocksControl model; 
    private TopStocksControlOptions modelOpt; 
	private final JComboBox cmb = new JComboBox(Symbol.TopCommands); 
	private final JComboBox cmbo = new JComboBox(Symbol.TopCommandsOpt); 
	private JTabbedPane tabPane = new JTabbedPane();
	/**
	 * Static, so every instance of this view shares which tab is active; 0 means the first tab,
	 * and fire() treats any other value as the second tab.
	 */
	private static int  tabSelected=0;
	
	public TopStocksView() {
		
		super();

		// HIDE_ON_CLOSE keeps the frame and its panels alive after the user closes it, so it can
		// be shown again with its state intact.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));

		model = new TopStocksControl();
		modelOpt = new TopStocksControlOptions();
		JPanel futPanel=new JPanel();
		futPanel.setLayout(new BorderLayout(0, 0));
        futPanel.add(cmb, BorderLayout.NORTH);
        futPanel.add(model, BorderLayout.CENTER);
        JPanel optPanel=new JPanel();
        optPanel.setLayout(new BorderLayout(0, 0));
        optPanel.add(cmbo, BorderLayout.NORTH);
        optPanel.add(modelOpt, BorderLayout.CENTER);
        
        tabPane.add("FUTCOM", futPanel);
        tabPane.add("OPTFUT", optPanel);
        
        tabPane.addChangeListener(new ChangeListener(){public void stateChanged(ChangeEvent e) {
												        		System.out.println(tabPane.getSelectedIndex());
												        		
												        		if (tabPane.getSelectedIndex()==0)
												        			{tabSelected=0;}
												        		else if (tabPane.getSelectedIndex()==1)
											        			{ 
												        		Symbol.TopCommandsEnumOpt tomcom=Symbol.TopCommandsEnumOpt.GAINERS_PREMIIUM;
												        		cmbo.setSelectedIndex(tomcom.getOrdinal());
												        		tabSelected=1;
											        			}
												        		
												        		fire();
														   }
										});  
        
        tabPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());
		add(tabPane, BorderLayout.CENTER);
		setTitle("Top Commodity");
		pack();
		// Both combos report to this frame's actionPerformed, which tells them apart by event
		// source.
		cmb.addActionListener(this);
		cmbo.addActionListener(this);
	}

	

	public void fire(){
		if (tabSelected==0)
			model.fireChange();
		else
			modelOpt.fireChange();
	}
	
	public void setSelectedItem(Symbol.TopCommandsEnum topCommand) {
		cmb.setSelectedIndex(topCommand.getOrdinal());
	}
	
	public void setSelectedItem(Symbol.TopCommandsEnumOpt topCommand) {
		cmbo.setSelectedIndex(topCommand.getOrdinal());
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cmb) {
			int n = cmb.getSelectedIndex();
			// A negative index means nothing is selected, so the panel is left unchanged.
			if (n < 0) return;
			model.setModelIndex(n);
		}else if (e.getSource() == cmbo) {
			int n = cmbo.getSelectedIndex();
			if (n < 0) return;
			modelOpt.setModelIndex(n);
		}
	}
	

	
	
}
