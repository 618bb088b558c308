/*
 * Builds a fixed-layout window that shows live quotes for one token and lets the user pick an
 * alert type, a comparison and a numeric value. Until SetToken runs, tkn is 0 and the quote labels
 * show placeholders. SetToken fills the form, either blank for a new alert or from a stored record
 * for an edit, and then refreshes the quotes through NotifyChange. Save validates the value and
 * then either creates a new record in User or replaces the stored one. The item listener keeps the
 * criteria box and the percent sign in step with the chosen type.
 */
package app.Alerts;

import app.App;
import app.User;

import data.Symbol;

import images.Images;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import symbols.Name;

/**
 * Window for setting or editing an alert on one token. ticker, winTitle, alertMode and alertID
 * belong to each window, and its last SetToken call decides the mode.
 */
public class SetAlertsUI extends JFrame implements ItemListener,
    ActionListener {

  private static final long serialVersionUID = 1L;
  private JLabel                 lblAlertType;
  private JLabel                 lblAlertCriteria;
  private JLabel                 lblAlertValue;
  private JComboBox              cbAlertTypes;
  private JComboBox              cbAlertCriteria;
  private JTextField             txtAlertValue;
  private JLabel                 lblPrice;
  private JLabel                 lblVolume;
  private JLabel                 lblchgP;
  private JLabel                 lblPerc;
  private JLabel                 lblBid;
  private JLabel                 lblAsk;
  private JLabel                 txtPrice;
  private JLabel                 txtVolume;
  private JLabel                 txtChgP;

  private JLabel                 txtBid;
  private JLabel                 txtAsk;
  private JButton                btnSetAlert;
  private JButton                btnCancel;
  /**
   * Token this window is bound to. It stays 0 until SetToken sets it and is written into every
   * saved record.
   */
  private int                    tkn = 0;
  private String                 ticker = "";
  private String                 winTitle = "Set Alert";//this can be from 'SetAlert' to  'Edit Alert'
  private char                   alertMode = 's'; // either is 's' or 'e'
  /**
   * Key of the stored alert being edited. It is set only when an edit finds a stored record, and
   * editAlertChanges uses it to read and replace that record.
   */
  private String                 alertID = "";

  public SetAlertsUI() {
    JPanel tp = new JPanel(null);
    tp.setBounds(0, 0, 300, 205);

    lblPrice = new JLabel("Last");
    lblPrice.setBounds(10, 10, 70, 15);
    tp.add(lblPrice);
    txtPrice = new JLabel("xxxxx");
    txtPrice.setBounds(80, 10, 100, 15);
    tp.add(txtPrice);

    lblVolume = new JLabel("T.Vol");
    lblVolume.setBounds(10, 30, 70, 15);
    tp.add(lblVolume);
    txtVolume = new JLabel("xxxxx");
    txtVolume.setBounds(80, 30, 100, 15);
    tp.add(txtVolume);

    lblchgP = new JLabel("%Chg");
    lblchgP.setBounds(10, 50, 70, 15);
    tp.add(lblchgP);
    txtChgP = new JLabel("xxx%");
    txtChgP.setBounds(80, 50, 100, 15);
    tp.add(txtChgP);

    lblBid = new JLabel("Bid price");
    lblBid.setBounds(10, 70, 70, 15);
    tp.add(lblBid);
    txtBid = new JLabel("xxxxx");
    txtBid.setBounds(80, 70, 100, 15);
    tp.add(txtBid);

    lblAsk = new JLabel("Ask Price");
    lblAsk.setBounds(10, 90, 70, 15);
    tp.add(lblAsk);
    txtAsk = new JLabel("xxxxx");
    txtAsk.setBounds(80, 90, 100, 15);
    tp.add(txtAsk);

    lblAlertType = new JLabel("Type");
    lblAlertType.setBounds(10, 120, 100, 15);
    tp.add(lblAlertType);
    // The order of these six entries matters, because other methods test the selected index.
    // Indexes 0 to 3 are plain types and 4 and 5 are percent types.
    cbAlertTypes = new JComboBox(getAlertList());
    cbAlertTypes.addItemListener(this);
    cbAlertTypes.setBounds(10, 140, 110, 20);
    tp.add(cbAlertTypes);

    lblAlertCriteria = new JLabel("Criteria");
    lblAlertCriteria.setBounds(130, 120, 70, 15);
    tp.add(lblAlertCriteria);
    cbAlertCriteria = new JComboBox(getAlertCriteria());
    cbAlertCriteria.addItemListener(this);
    cbAlertCriteria.setBounds(130, 140, 60, 20);
    tp.add(cbAlertCriteria);

    lblAlertValue = new JLabel("Value");
    lblAlertValue.setBounds(200, 120, 70, 15);
    tp.add(lblAlertValue);
    txtAlertValue = new JTextField(12);
    txtAlertValue.setBounds(200, 140, 70, 22);
    txtAlertValue.addKeyListener(new MyKeyListener());
    tp.add(txtAlertValue);

    lblPerc = new JLabel("%");
    lblPerc.setBounds(272, 140, 30, 20);
    // Hidden until a percent type is chosen. itemStateChanged and SetToken toggle it.
    lblPerc.setVisible(false);
    tp.add(lblPerc);

    btnSetAlert = new JButton("Save");
    btnSetAlert.setBounds(110, 175, 75, 23);
    btnSetAlert.addActionListener(this);
    tp.add(btnSetAlert);
    btnCancel = new JButton("Cancel");
    btnCancel.setBounds(195, 175, 75, 23);
    btnCancel.addActionListener(this);
    tp.add(btnCancel);

    // No default close operation is set, so the title-bar close hides the frame (JFrame's
    // default). Save and Cancel dispose it instead.
    setResizable(false);
    setAlwaysOnTop(true);
    setSize(300, 255);
    setLocationRelativeTo(null);
    setIconImage(Images.LoadImage("icon.png"));
    add(tp, BorderLayout.CENTER);
    setTitle(winTitle);
  }
//Get the Alerts List
  private String[] getAlertList() {
    String sa[] = new String[6];

    sa[0] = "Target Price";
    sa[1] = "Target Volume";
    sa[2] = "Bid Price";
    sa[3] = "Ask Price";
    sa[4] = "Price Gain(%)";
    sa[5] = "Price Loss(%)";
    return sa;
  }
//Get the Criteria List
  private String[] getAlertCriteria() {
    String sa[] = new String[3];
    sa[0] = ">";
    sa[1] = "<";
    sa[2] = "=";
    return sa;
  }
//Key Listener for the alert value field; currently takes no action
  public class MyKeyListener extends KeyAdapter {
    public void keyPressed(KeyEvent ke) {
    }
  }
//Set the Token with flag information
  public void SetToken(int token, char flag, String alt) {
    tkn = token;
    ticker = Name.getLongName(token);
    // A new alert starts with a blank value, the first type and '>'. The criteria box is
    // re-enabled because an earlier call on this window may have left it disabled.
    if (flag == 's') {
      alertMode = 's';
      winTitle = "Set Alert - " + ticker;
      txtAlertValue.setText("");
      cbAlertTypes.setSelectedIndex(0);
      cbAlertCriteria.setEnabled(true);
      cbAlertCriteria.setSelectedIndex(0);
      lblPerc.setVisible(false);
    } else {
      winTitle = "Edit Alert - " + ticker;
      // An edit call with an empty key keeps the current mode and fields and only changes the
      // window title.
      if (alt.length() > 0) {
        alertMode = 'e';
        String altdetail = User.getAlert(alt);
        if (altdetail.length() > 0) {
          alertID = alt;
          String vals[] = altdetail.split(";");
          if (vals.length > 0) {
              // Stored field 3 is the type text, field 4 the criteria and field 5 the value. The
              // type is selected first because that fires itemStateChanged, which may reset the
              // criteria. Setting the criteria afterwards keeps the stored one.
              cbAlertTypes.setSelectedItem(vals[3]);
            if (cbAlertTypes.getSelectedIndex() < 4) {
              cbAlertCriteria.setSelectedItem(vals[4]);
              // Target Volume (index 1) shows its stored criteria, but the box is locked.
              cbAlertCriteria.setEnabled(cbAlertTypes.getSelectedIndex() != 1);
              txtAlertValue.setText(vals[5]);
            } else {
              cbAlertCriteria.setSelectedIndex(0);
              cbAlertCriteria.setEnabled(false);
              // Percent types were saved with a trailing '%', so the last character is removed
              // before the number is shown. For example, '2.5%' shows as 2.5.
              txtAlertValue.setText(vals[5].substring(0,
                  vals[5].length() - 1));
            }
          }
        }
      }
    }
    setTitle(winTitle);
    NotifyChange();
  }
//Refresh the price labels for the token
  public void NotifyChange() {
    txtPrice.setText(Symbol.getTradePriceS(tkn));
    txtVolume.setText(Symbol.getTotalVolumeS(tkn));
    txtChgP.setText(Symbol.getChgpS(tkn));
    txtAsk.setText((Float.toString(Symbol.getAskPrice(tkn))));
    txtBid.setText((Float.toString(Symbol.getBidPrice(tkn))));
  }
//for Action Performed
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (src == btnSetAlert) {
        if (txtAlertValue.getText() == null
          || txtAlertValue.getText().length() == 0) {
        JOptionPane.showMessageDialog(this,
               "Enter Alert Value...");
        txtAlertValue.requestFocusInWindow();
      } else if (!(txtAlertValue.getText()
           .matches("(-|\\+)?[0-9]+(\\.[0-9]+)?"))) {
        JOptionPane.showMessageDialog(this,
               "Alert Value must be numeric...");
        txtAlertValue.requestFocusInWindow();
      } else {
        if (alertMode == 's') {
          // The save reports its own success. The window is disposed afterwards either
          // way.
          saveAlertChanges();
        } else if (alertMode == 'e') {
          editAlertChanges();
        }
        this.dispose();
      }
    } else if (src == btnCancel) {
      this.dispose();
    }

  }
//Save the Alerts Changes
  private void saveAlertChanges() {
    // The new name is one past User's current alert id, wrapped in dashes: an id of 7 gives
    // '-AT8-'.
    int alertNo = User.getAlertId();
    alertNo += 1;
    String alertName = "-AT" + String.valueOf(alertNo) + "-";
    if (User.SaveAlert(alertName,getAlertContent(alertNo))) {
      // On a successful save the user data is posted and App is notified. A failed save shows no
      // message.
      User.PostUserInfo();
      App.AlertMgrChanged();
      JOptionPane.showMessageDialog(this, "Alert saved successfully...");
    }

  }

  //Edit the alert Changes
  private void editAlertChanges() {
    try {
      // Re-reads the stored record only to check that it still exists and has fields. Its content
      // is not reused, and the record is replaced as a whole by the form's values.
      String altdetail = User.getAlert(alertID);
      if (altdetail.length() > 0) {
        String altDetails[] = altdetail.split(";");
        if (altDetails.length > 0) {
        int alertNo = User.getAlertId();
        alertNo += 1;
        if(User.EditAlert(alertID,getAlertContent(alertNo))){
        User.PostUserInfo();
        App.AlertMgrChanged();
        JOptionPane.showMessageDialog(this, "Alert edited successfully...");
        }
      }
      }       
      
    } catch (Exception e) {
      // Any exception is printed and swallowed, and the caller still disposes the window.
      e.printStackTrace();
    }
  }
//Get the Alert Information
  private String getAlertContent(int altno) {
    // Builds status;token;ticker;type;criteria;value;time;sequence with a trailing ';'. The status
    // is always 0, so saving an edit also sets the alert back to active. Percent types get '%'
    // after the value, as in '0;101;TICKER;Price Gain(%);>;2.5%;...'.
    String alertContent = "0;" + tkn + ";" + ticker + ";";
    alertContent = alertContent + cbAlertTypes.getSelectedItem().toString()
        + ";";
    alertContent = alertContent + cbAlertCriteria.getSelectedItem().toString()
        + ";";
    alertContent = alertContent + txtAlertValue.getText();
    if (cbAlertTypes.getSelectedIndex() > 3) {
      alertContent = alertContent + "%";
    }
    alertContent = alertContent + ";";
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm a");
    Calendar cal = Calendar.getInstance();
    alertContent = alertContent + dateFormat.format(cal.getTime()) + ";"
        + String.valueOf(User.getAlertSeqNo()) + ";";
    return alertContent;
  }

  /**
   * Short code for the selected type, chosen by combo index.
   */
  public String getAlertType() {
    String atype = "";
    // Bid Price and Ask Price return "".
    switch (cbAlertTypes.getSelectedIndex()) {
    case 0:
      atype = "TP";
      break;
    case 1:
      atype = "TV";
      break;
    case 4:
      atype = "PGP";
      break;
    case 5:
      atype = "PLP";
      break;
    }
    return atype;
  }
//For Item State Changes
  public void itemStateChanged(ItemEvent e) {
    Object src = e.getSource();
    // Only the SELECTED half of a change is handled, so each type change runs once, and events
    // from the criteria box fall through unused. Price types enable the criteria box, while Target
    // Volume and the percent types force '>' and lock it.
    if (src == cbAlertTypes && e.getStateChange() == ItemEvent.SELECTED) {
      if (cbAlertTypes.getSelectedIndex() == 0
          || cbAlertTypes.getSelectedIndex() == 2
          || cbAlertTypes.getSelectedIndex() == 3) {
        cbAlertCriteria.setEnabled(true);
      } else {
        cbAlertCriteria.setSelectedIndex(0);
        cbAlertCriteria.setEnabled(false);
      }
      if (cbAlertTypes.getSelectedIndex() == 4
          || cbAlertTypes.getSelectedIndex() == 5) {
        lblPerc.setVisible(true);
      } else {
        lblPerc.setVisible(false);
      }
      return;
    }

  }

}
