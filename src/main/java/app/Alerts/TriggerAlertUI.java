/*
 * Pop-up that shows what a triggered alert was set for and the value it fired at. After
 * construction the caller fills its three labels with setAlertDetail for a regular alert or
 * setAlertDetailPremium for a premium one. Both methods read the stored record from User and
 * format the values through Symbol. Either OK or the close button disposes the window.
 */
package app.Alerts;

import app.User;

import data.Symbol;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TriggerAlertUI extends JFrame implements
    ActionListener {
  private static final long serialVersionUID = 1L;

  private JLabel            lblSymbol;

  private JLabel            lblAlertDetails;

  private JLabel            lblTriggeredDetails;

  private JButton           btnOk;

  /**
   * One static title shared by every instance, set once in the constructor.
   */
  private static String     winTitle         = "Alert";

  public TriggerAlertUI() {

    JPanel tp = new JPanel(null);
    tp.setBounds(0, 0, 220, 150);
    lblSymbol = new JLabel("Symbol");
    lblSymbol.setBounds(20, 10, 200, 20);
    tp.add(lblSymbol);
    lblAlertDetails = new JLabel("Criteria");
    lblAlertDetails.setBounds(20, 35, 200, 20);
    tp.add(lblAlertDetails);
    lblTriggeredDetails = new JLabel("Value");
    lblTriggeredDetails.setBounds(20, 60, 200, 20);
    tp.add(lblTriggeredDetails);
    btnOk = new JButton("OK");
    btnOk.setBounds(160, 85, 60, 25);
    btnOk.addActionListener(this);
    tp.add(btnOk);
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setResizable(false);
    setSize(250, 150);
    setLocationRelativeTo(null);
    setIconImage(Images.LoadImage("icon.png"));
    add(tp, BorderLayout.CENTER);
    setTitle(winTitle);
  }

//Set the alert details for a triggered alert
  public void setAlertDetail(String altNumber) {
    String altno = User.getAlert(altNumber);
    String altDetails[] = altno.split(";");
    // A record whose first field is a single space fills nothing, so the placeholder labels stay.
    if (altDetails[0].equals(" ")) {
      return;
    }
    // Fields read here: 2 the symbol, 3 the type, 4 the criteria, 5 the alert value and 7 the
    // triggered value.
    String symbol = altDetails[2];
    String alt = altDetails[3]+ " " + altDetails[4] + " "
        + Symbol.getFormatValue(altDetails[5]);

    String trg = "TRIGGERED VALUE IS " + Symbol.getFormatValue(altDetails[7]);
    lblSymbol.setText(symbol);
    lblAlertDetails.setText(alt);
    lblTriggeredDetails.setForeground(Color.BLUE);
    lblTriggeredDetails.setText(trg);

  }
//set the Alert Details for premium alerts
  public void setAlertDetailPremium(String altNumber) {
    String altno = User.getAlertPremium(altNumber);
    String altDetails[] = altno.split(";");
    if (altDetails[0].equals(" ")) {
      return;
    }
    try {
    // Premium records are looked up by name: field 1 is the alert value and field 4 the triggered
    // value. A failure while reading either field happens before any label is set, so the empty
    // catch leaves all three placeholders in place.
    String alt = "Premius Alert value" + " : " + Symbol.getFormatValue(altDetails[1]);

    String trg = "TRIGGERED VALUE : " + Symbol.getFormatValue(altDetails[4]);
    lblSymbol.setText("Premium Alert Name: "+altNumber);
    lblAlertDetails.setText(alt);
    lblTriggeredDetails.setForeground(Color.BLUE);
    lblTriggeredDetails.setText(trg);
    } catch (Exception e) { }
    
  }

  public void actionPerformed(ActionEvent e) {
    this.dispose();
  }

}
