/*
 * Shows one premium alert in a window: the alert table fills the centre, with a dark strip below
 * it holding the summed premium and a Cancel button. setPremiumAlert loads the alert into the
 * table and copies the table's running total into the sum label. Closing the window or pressing
 * Cancel clears the table's data and disposes the frame.
 */
package app.Alerts;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ViewOnePremiumAlert extends JFrame implements ActionListener{
	private static final long serialVersionUID = 1L;
	private ViewOnePremiumAlertControl palert;
	
	private String winTitle = "View Options Combo Alert ";

	public JButton btnCloseAlert;
	
	/**
	 * Public and static, so it points at the label of the most recently built frame; this class
	 * writes through currentSumLabel instead, so each frame updates its own label.
	 */
	public static JLabel lblCurrentSum;
	
	private JLabel currentSumLabel;
	
	
	public ViewOnePremiumAlert() {
		
		setIconImage(Images.LoadImage("icon.png"));
		JPanel p = new JPanel(new BorderLayout());
		palert = new ViewOnePremiumAlertControl();
		
		p.add(palert, BorderLayout.CENTER);
		Font f = new Font("Dialog",Font.BOLD,11);

		JPanel bPanel = new JPanel();
		bPanel.setLayout(new BoxLayout(bPanel, javax.swing.BoxLayout.Y_AXIS));
		
		JPanel TopPanel = new JPanel();
		TopPanel.setVisible(true);
		Color color = new Color(64,64,64);
		TopPanel.setBackground(color);
		
		Color c = new Color(255, 237, 205);
		TopPanel.setBorder(BorderFactory.createLineBorder(c));
		TopPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		JLabel lblSum = new JLabel("Premium Sum: ");
		Color labelcolor = new Color(0xFFFFFF);
		lblSum.setForeground(labelcolor);
		Font labelFont = new Font("Tahoma",Font.BOLD,11);
		lblSum.setFont(labelFont);

		TopPanel.add(lblSum);
		
		lblCurrentSum = new JLabel("0");
		currentSumLabel = lblCurrentSum;
		lblCurrentSum.setForeground(labelcolor);
		lblCurrentSum.setFont(labelFont);
		TopPanel.add(lblCurrentSum);
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		bottomPanel.setPreferredSize(new Dimension(80,35));
		
		btnCloseAlert = new JButton("Cancel");
		btnCloseAlert.setFont(f);
		btnCloseAlert.addActionListener(this);
		bottomPanel.add(btnCloseAlert);
		
		
		bPanel.add(TopPanel);
		bPanel.add(bottomPanel);

		p.add(bPanel, BorderLayout.SOUTH);
		addWindowListener(exitListener);
		getContentPane().add(p, BorderLayout.CENTER);
		
		setTitle(winTitle);
		setBounds(200, 100, 570, 270);	
	}
	/**
	 * Only update type 'e' does anything; other characters are ignored. The sum shown is whatever
	 * total the table holds after loading, turned into text by concatenation, e.g. 12.5f shows as
	 * "12.5".
	 */
	public void setPremiumAlert(String premiumAlert,char updatetype){
		if(updatetype=='e'){
			setTitle(winTitle+"-"+premiumAlert);
			palert.setPremiumAlertData(premiumAlert);
			float tval = palert.getTotalVal();
			currentSumLabel.setText(""+tval);
		}
	}
	
	/**
	 * Clears the table's static data before tearing down the components, so a later alert window
	 * does not start with rows left over from this one.
	 */
	private WindowListener exitListener = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			palert.clearData();
			palert.removeAll();
			palert.revalidate();
			palert.repaint();
			removeAll();
			revalidate();
			repaint();
			dispose();
		}
	};

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Cancel")){
			palert.clearData();
			palert.removeAll();
			palert.revalidate();
			palert.repaint();
			removeAll();
			revalidate();
			repaint();
			// Dispatching WINDOW_CLOSING runs exitListener, so the same cleanup and dispose run a
			// second time.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			dispose();
		}
	}
	
}
