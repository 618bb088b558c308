/*
 * Shows a window that holds a PremiumAlertControl panel above a bar with the running premium sum
 * and input fields for an alert name and value. The constructor builds the layout and then calls
 * loadData to fill the control's combos; setPremiumAlert switches the window into edit mode for an
 * existing alert. Set Alert validates the inputs, asks the control to save and closes only when
 * the save reports success, while Cancel and the window's close button both go through
 * closeWindow. The sum label and text fields are static, so setCurrentPremium can update the label
 * without a reference to the window.
 */
package app.Options.premiumalert;

import app.App;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.math.NumberUtils;

public class PremiumAlertView extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private PremiumAlertControl palert;

	private String winTitle = "Options Combo Alert - ";

	/**
	 * Static, so only the label of the most recently built window can be reached;
	 * setCurrentPremium writes to it.
	 */
	public static JLabel lblCurrentSum;

	public static JTextField txtAlertName;

	public static JTextField txtAlertValue;

	public JButton btnSetAlert;

	public JButton btnCancelAlert;

	/**
	 * loadData runs last, after palert has been created and placed in the content panel.
	 */
	public PremiumAlertView() {

		setIconImage(Images.LoadImage("icon.png"));

		JPanel contentPanel = new JPanel(new BorderLayout());

		palert = new PremiumAlertControl();

		contentPanel.add(palert, BorderLayout.CENTER);

		Font font = new Font("Dialog", Font.BOLD, 11);

		JPanel bPanel = new JPanel();
		bPanel.setLayout(new BoxLayout(bPanel, BoxLayout.Y_AXIS));

		JPanel TopPanel = new JPanel();
		TopPanel.setVisible(true);

		Color color = new Color(64, 64, 64);
		TopPanel.setBackground(color);

		Color borderColor = new Color(255, 237, 205);
		TopPanel.setBorder(BorderFactory.createLineBorder(borderColor));

		TopPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

		JLabel lblSum = new JLabel("Premium Sum: ");
		Color labelcolor = new Color(0xFFFFFF);
		lblSum.setForeground(labelcolor);
		Font labelFont = new Font("Tahoma", Font.BOLD, 11);
		lblSum.setFont(labelFont);
		TopPanel.add(lblSum);

		lblCurrentSum = new JLabel("0");
		lblCurrentSum.setForeground(labelcolor);
		lblCurrentSum.setFont(labelFont);
		TopPanel.add(lblCurrentSum);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		bottomPanel.setPreferredSize(new Dimension(80, 35));

		JLabel lblset = new JLabel("Premium Alert - Name");
		bottomPanel.add(lblset);

		lblset.setFont(font);

		txtAlertName = new JTextField();
		txtAlertName.setColumns(10);
		bottomPanel.add(txtAlertName);

		JLabel lblVal = new JLabel("Value ");
		lblVal.setBounds(250, 5, 50, 25);
		lblVal.setFont(font);
		bottomPanel.add(lblVal);

		txtAlertValue = new JTextField();
		txtAlertValue.setColumns(7);
		bottomPanel.add(txtAlertValue);

		btnSetAlert = new JButton("Set Alert");
		btnSetAlert.setFont(font);
		btnSetAlert.addActionListener(this);
		bottomPanel.add(btnSetAlert);

		btnCancelAlert = new JButton("Cancel");
		btnCancelAlert.setFont(font);
		btnCancelAlert.addActionListener(this);
		bottomPanel.add(btnCancelAlert);

		bPanel.add(TopPanel);
		bPanel.add(bottomPanel);

		contentPanel.add(bPanel, BorderLayout.SOUTH);

		addWindowListener(exitListener);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		setTitle(winTitle + "Set Premium Alert");
		setBounds(200, 100, 570, 270);

		loadData();

	}

	/**
	 * Only 'e' has any effect; any other value leaves the add-mode title and empty fields. The
	 * name field is disabled so the alert being edited keeps its name.
	 */
	public void setPremiumAlert(String premiumAlert, String premiumAlertValue, char updatetype) {
		if (updatetype == 'e') {
			setTitle(winTitle + "Edit Alert");
			txtAlertName.setEnabled(false);
			txtAlertName.setText(premiumAlert);
			txtAlertValue.setText(premiumAlertValue);
			palert.setPremiumAlertData(premiumAlert);
		}
	}

	private WindowListener exitListener = new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
			closeWindow();
		}
	};

	/**
	 * Checks run in order and stop at the first failure, which shows a message. The name must be
	 * non-empty, letters and digits only and at most 15 characters. The value must be non-empty,
	 * match the signed decimal pattern and then, read as an int, lie between 1 and 10000.
	 * NumberUtils.toInt gives 0 for text that is not an int, so "250.5" is rejected while "250"
	 * passes.
	 */
	public boolean validateAlert() {
		boolean rtnVal = false;

		if (txtAlertName.getText() == null || txtAlertName.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Enter Premium Sum Alert Value...");
			txtAlertName.setFocusable(true);
		} else {
			if (!txtAlertName.getText().matches("^[a-zA-Z0-9]*$")) {
				JOptionPane.showMessageDialog(this, "Alert Name must be Aipha numeric...");
				txtAlertName.setFocusable(true);
			} else {
				if (txtAlertName.getText().length() > 15) {
					JOptionPane.showMessageDialog(this, "Alert Name - Only 15 Characters are allowed...");
					txtAlertName.setFocusable(true);
				} else {
					if (txtAlertValue.getText() == null || txtAlertValue.getText().length() == 0) {
						JOptionPane.showMessageDialog(this, "Enter Premium Sum Alert Value...");
						txtAlertValue.setFocusable(true);
					} else {
						if (!txtAlertValue.getText().matches("((-|\\+)?[0-9]+(\\.[0-9]+)?)+")) {
							JOptionPane.showMessageDialog(this, "Alert Value must be numeric...");
							txtAlertValue.setFocusable(true);
						} else {
							if (NumberUtils.toInt(txtAlertValue.getText()) <= 10000
									&& NumberUtils.toInt(txtAlertValue.getText()) > 0) {
								rtnVal = true;
							} else {
								JOptionPane.showMessageDialog(this, "Alert Value must be between [0 to 10,000]...");
								txtAlertValue.setFocusable(true);
							}
						}
					}
				}
			}
		}
		return rtnVal;
	}

	public void loadData() {
		palert.loadComboData();
	}

	/**
	 * Needs a window to have been built first, since the label is only created in the constructor.
	 */
	public static void setCurrentPremium(String val) {
		lblCurrentSum.setText(val);
	}

	/**
	 * Dispatches on the button text, so renaming "Set Alert" or "Cancel" changes which branch
	 * runs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Set Alert")) {
			boolean canSetAlert = validateAlert();
			if (canSetAlert) {
				boolean closeok = palert.savePremiumAlert(txtAlertName.getText(), txtAlertValue.getText());
				if (closeok) {
					closeWindow();
				}
			}
		} else if (e.getActionCommand().equals("Cancel")) {
			closeWindow();
		}
	}

	/**
	 * Clears the control's data and empties and repaints the panel before disposing of the frame,
	 * then calls App.setOptionAlertNull.
	 */
	private void closeWindow() {
		palert.clearData();
		palert.removeAll();
		palert.revalidate();
		palert.repaint();
		removeAll();
		revalidate();
		repaint();
		dispose();
		App.setOptionAlertNull();
	}
}
