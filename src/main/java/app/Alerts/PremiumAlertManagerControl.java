/*
 * Shows premium alerts as a seven-column table and acts on the selected alert through toolbar
 * buttons. getPremiumAlertList pulls raw records from User and turns each one into a display row
 * with getProcessed. It stores the rows and their split cells in static arrays that every instance
 * shares, and getRowCount, render and getData read from those arrays. Rows are drawn in reverse
 * storage order, so each action converts the selected screen row back to a storage index before
 * reading it. After a delete or reactivation the code posts the change to User, notifies App and
 * reloads the table.
 */
package app.Alerts;

import app.App;
import app.Options.premiumalert.PremiumAlertView;
import app.User;

import controls.Draw;
import controls.Table;
import controls.ToolBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import symbols.SymbolsInventory;

import ui.Colors;

public class PremiumAlertManagerControl extends Table {
   	private static final long serialVersionUID = 1L;
  	/**
  	 * Display rows and their cells live in static fixed-size arrays, so all instances of this
  	 * control share one list. Only the first alertCount entries hold current data.
  	 */
  	private static String []alertRows = new String[20];
  	private static String [][]alertCells = new String[20][7];
	private static int alertCount = 0;
	/**
	 * Index of the selected row as drawn on screen (0 is the top row), or -1 when nothing is
	 * selected. It is not a storage index.
	 */
	private static int selectedRow = -1;
	private static String cols[]={"Name", "Status","Premium Sum","Alert Value","Set DTime","Trig. Value","Trig. DTime"};
	/**
	 * Pixel widths, one for each entry in cols and in the same order.
	 */
	private static int colwidth[] ={100,100,100,90,130,75,130};
	/**
	 * Per-column background colours for even and odd rows. render picks one of the two arrays by
	 * row parity to stripe the table.
	 */
	private static int []colors0={Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color()};
	private static int []colors1={Colors.getRow1Color(),Colors.getRow1Color(),Colors.getRow1Color(),Colors.getRow1Color(),Colors.getRow1Color(),Colors.getRow1Color(),Colors.getRow1Color()};
	
  	public PremiumAlertManagerControl() {
		setHeaderHeight(24);
		setRowHeight(22);
		setColumnWidth(colwidth);
		setText("");
		// Adds six action buttons to the inherited toolbar. Each button holds this control, so its
		// click can call back into the methods below.
		setToolBar(getToolBar());
	}
	//setup the toolbar for the alert manager
	private void setToolBar(ToolBar toolBar) {
		toolBar.add(new ButtonEditAlert(this));
		toolBar.add(new ButtonDeleteAlert(this));
		toolBar.add(new ButtonDeleteAllAlert(this));
		toolBar.add(new ButtonReactivateAlert(this));
		toolBar.add(new ButtonViewPremiumAlert(this));
		toolBar.add(new ButtonRefreshAlert(this));
	}
	//refresh the alert list
	void refreshAlert(){
		dataChanged();
	}
	// refresh the alert manager after alerts were added or removed
	public void refreshAlertManager(){
		// Public entry point for other windows. It does the same reload and repaint as
		// refreshAlert: dataChanged rebuilds the arrays and then fires the change.
		dataChanged();
	}
	//Reload the data presently viewed
	void getData() {
		refreshAlert();
	}
	
	void reactivateAlert(){
		// Maps the screen row to a storage index: with 3 alerts, screen row 0 reads entry 2. With
		// no selection (-1) the index becomes alertCount, whose slot getPremiumAlertList set to
		// null, so the method returns at the null check.
		int r = getRowCount()-1- selectedRow;
		String selRow=getData(r);
		if(selRow==null)return;
		if(selRow.length()<=0)return;
		String []altdetail=selRow.split(";");
		if(altdetail.length>0){
			// Looks up the raw stored record by the alert name, which is field 0 of the display
			// row. Field 0 of that record is the status code, and only "1" (triggered) may go on.
			String palertinfo=User.getAlertPremium(altdetail[0]);
			String []palertdetail=palertinfo.split(";");
			if(palertdetail.length>0){
				if(!palertdetail[0].equals("1")){
					JOptionPane.showMessageDialog(this, "Only Triggered Alerts can be reactivated...");
				}
				else{
					// Reactivation needs every token of the alert to still pass the option check.
					// The first token that fails marks the alert expired and stops the scan.
					int []tkns=User.getTokensforPremiumAlertName(altdetail[0]);
					int chkexpFlag=0;
					for(int i=0;i<tkns.length;i++){
						if(!SymbolsInventory.checkIfOption(tkns[i])){
							chkexpFlag=1;
							break;
						}
					}
					if(chkexpFlag==0){
						DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm a");
						Calendar cal = Calendar.getInstance();
						String alertTime=dateFormat.format(cal.getTime())+ ";";
						// Rebuilds the record with status 0, keeps its second and third fields and
						// stamps the current time. The old record is deleted first and then saved
						// again under the same name. Success is reported only when the save
						// returns '2'.
						String alertValue = "0;" +
								palertdetail[1] + ";" +
								palertdetail[2] + ";" +
								alertTime;
						if(User.DeletePremiumAlert(altdetail[0]))User.PostPremiumAlertInfo();
						char updateOk=User.savePremiumAlert(altdetail[0], alertValue, tkns,'a');
						if(updateOk=='2'){
							User.PostPremiumAlertInfo();
							JOptionPane.showMessageDialog(this, "Alert Reactivated successfully...");
							App.AlertMgrChanged();
						}
					}
					else {
						JOptionPane.showMessageDialog(this, "Alert Expired...");
					}
				}
			}else{
				JOptionPane.showMessageDialog(this, "Invalid alert data...");
			}
			System.out.println("");
		}
	}
	void viewPremiumAlert(){
		// Same screen-to-storage mapping and empty-selection exit as reactivateAlert.
		int r = getRowCount()-1- selectedRow;
		String selRow=getData(r);
		if(selRow==null)return;
		if(selRow.length()<=0)return;
		String []altdetail=selRow.split(";");
		if(altdetail.length>0){
		ViewOnePremiumAlert setAlertui = new ViewOnePremiumAlert();
		setAlertui.setLocation(450,300);
		setAlertui.setResizable(false);
		// Only the alert name is passed, with flag 'e', to the viewer window.
		setAlertui.setPremiumAlert(altdetail[0],'e');
		setAlertui.setVisible(true);
		}
	}
	//Edit the alert information.
	void EditAlert() {
		int r = getRowCount()-1- selectedRow;
		String selRow=getData(r);
		if(selRow==null)return;
		if(selRow.length()<=0)return;
		String []altdetail=selRow.split(";");
		if(altdetail.length>0){
		PremiumAlertView setAlertui = new PremiumAlertView();
		setAlertui.setLocation(450,300);
		setAlertui.setResizable(false);
		// Passes the name and the computed premium sum (display field 2) to the edit window with
		// flag 'e'.
		setAlertui.setPremiumAlert(altdetail[0],altdetail[2],'e');
		setAlertui.setVisible(true);
		}
	}
	//Delete the alert information
	void DeleteAlert() {
		// Same screen-to-storage mapping as the other actions, done step by step: count minus one
		// minus the screen row.
		int r = getRowCount();
		r--;
		r-=selectedRow;
		String selRow=getData(r);
		if(selRow==null)return;
		if(selRow.length()<=0)return;
		String []altdetail=selRow.split(";");
		if(altdetail.length>0){
			String message = "Are you sure to delete selected alert?";
			String title = "Delete Alert";
			int reply = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);
			if (reply==JOptionPane.YES_OPTION) {
				// The table reloads only when User reports that the delete succeeded. A No answer
				// or a failed delete leaves it as it was.
				if(User.DeletePremiumAlert(altdetail[0])){
					User.PostPremiumAlertInfo();
					App.AlertMgrChanged();
					refreshAlert();
				}
			}
        }
	}
	//Delete all alerts information
	void DeleteAllAlerts(){
		// An empty table makes this a no-op, and no confirmation dialog is shown.
		if(alertCount>0){
			String message = "Are you sure to delete all alerts?";
		    String title = "Delete All Alerts";
			int reply = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);
		    if (reply==JOptionPane.YES_OPTION) {
			   	if(User.DeleteAllPremiumAlert()){
		        	User.PostUserInfo();
		        	App.AlertMgrChanged();
		        	refreshAlert();
		        }
			}
		}
	}
	//	get column count for the table
	public int getColumnCount() {
		return cols.length;
	}
	//Get the columns name for the table
	public String getColumnName(int col) { return cols[col]; }
	//Get the row count for the table
	public int getRowCount() {return alertCount;}
	//data changed information for the table
	void dataChanged() {
		getPremiumAlertList();
		fireChange();
	}
//	row Selected for the table
	public void rowSelected(int row) {
		if(alertRows==null)return;
	    selectedRow=row;
	    fireChange();
	}
	//column header clicked for the table
	public void columnClicked(int col) { }
	//renders the table
	public void render(Draw draw, int w, int h, int row, int col, boolean sel) {
		// row is a screen row, and a negative row is the header. The stored selection overrides
		// the sel flag passed in, so the highlight follows rowSelected.
		if(row==selectedRow)sel=true;
		int c=Colors.getRow1Color();
		if(row<0)c=Colors.getHeaderColor(); 
		else if(sel)c=Colors.getSelectionColor();
		else {
			c=(row%2)==0?colors0[col]:colors1[col];
		}
		draw.fillRectangle(0, 0, w, h, c);
		if(row<0) {
			draw.drawRectangle(-1, 0, w+1, h, 0);
			String s=getColumnName(col);   
			draw.setFontBold("Dialog",9);  
			draw.drawStringC(0,0, w, s, 0);
		} else  {
			draw.setFontBold("Dialog",9);
			String s=getColValue(row,col);
			// Text columns (name, status and both times) are left-aligned with a 3-pixel inset.
			// Numeric columns (sum, alert value and trigger value) are right-aligned.
			switch(col) {
			case 0:
			case 1:
			case 4:
			case 6:
				draw.drawStringL(3,0,w, s, Colors.getTextColor());
				break;
			case 2:	
			case 3:
			case 5:
				draw.drawStringR(0,0,w, s, Colors.getTextColor());
				break;
			}
		}
	}
	private String getColValue(int row, int col) {
		// Same reversal as the actions: screen row 0 shows the last stored entry.
		int r = getRowCount()- 1 - row;
		String m = "";
		m = alertCells[r][col];
		return m;
	}
	public static void getPremiumAlertList(){
		// The count is reset first, so a null or empty fetch leaves an empty table rather than
		// stale rows.
		alertCount=0;
		String [] alertList = User.getPremiumAlerts();
		if(alertList!=null&& alertList.length>0){
		for(int i=0;i<alertList.length;i++)	{
			String d=getProcessed(alertList[i]);
			// getProcessed returns an empty string for records with fewer than five fields. Those
			// records are skipped and use no slot.
			if(d==null || d.trim().length()<1)continue;
			alertRows[alertCount] = d;
			String []a=d.split(";");
			if(a.length>0){
				alertCells[alertCount][0]=a[0];
				alertCells[alertCount][1]=a[1];
				alertCells[alertCount][2]=a[2];
				alertCells[alertCount][3]=a[3];
				alertCells[alertCount][4]=a[4];
				// Records without trigger data get empty strings in the last two cells, so render
				// never draws values left over from an earlier load.
				if(a.length>5){
					alertCells[alertCount][5]=a[5];
					alertCells[alertCount][6]=a[6];
				}else{
					alertCells[alertCount][5]="";
					alertCells[alertCount][6]="";
				}
			}
			alertCount++;
			}
		}
		// Marks the end of the current rows with null. An action with no selection maps to this
		// slot and stops at its null check.
		if(alertCount<alertRows.length)alertRows[alertCount]=null;
		// Clears a selection that points past the end of a list that has shrunk.
		if(selectedRow>=alertCount)selectedRow=-1;
	}
	/**
	 * Reorders a raw record so it matches the columns. Field 0 stays the name, the status code
	 * becomes text, a computed sum is inserted, and fields 2 and 4 become Alert Value and Set
	 * DTime. Any fields 5 and 6 follow as the trigger value and time.
	 */
	public static String getProcessed(String alertRecord){
		float totalVal=0;
		String stVal="";
		int calTotal=0;
		String [] lst=alertRecord.split(";");
		if(lst.length>4){
			totalVal=0;
			stVal=lst[0]+";";
			// Codes 0 and 1 become Active and Triggered and get a live sum. Code 2 becomes Expired
			// with a sum of 0.0. Any other code leaves the status text empty and the sum at 0.0.
			switch(lst[1]){
			case "0":
				stVal+="Active";
				calTotal=1;
				break;
			case "1":
				stVal+="Triggered";
				calTotal=1;
				break;
			case "2":
				stVal+="Expired";
				calTotal=0;
				break;
			}
			stVal+=";";
			if(calTotal==1){
				// Field 3 holds token numbers joined by '-', and their last traded prices are
				// added together. For example, '101-102' with prices 120.5 and 130 gives "250.5".
				String[] tknLst=lst[3].split("-");
				for(int i=0;i<tknLst.length;i++){
					totalVal+=SymbolsInventory.getOnlyLastTradedPriceForToken(Integer.parseInt(tknLst[i]));
				}
			}else {
				totalVal=0;
			}
			stVal+=Float.toString(totalVal)+";";
			stVal+=lst[2]+";"+lst[4]+";";
			if(lst.length>5){
				stVal+=lst[5]+";"+lst[6]+";";
			}
		}
		return stVal;
	}
	public String getData(int index){
		// Returns the stored row for a storage index, or an empty string when the index is past
		// the array. Callers treat both null and empty as nothing to act on.
		if(alertRows!=null && alertRows.length>index)return alertRows[index];
		return "";
	}
	public void showPopupMenu(int row, int x, int y) {
	}
}
