/*
 * Swing window for building an options payoff strategy. It holds a table of contract rows whose
 * model comes from OptionsPayoffTableModelFactory for the chosen OptionsPayoffStrategyType, a menu
 * to switch strategies or load saved ones, and a bottom bar to clear rows, save the strategy under
 * a name, or compute the payoff. Choosing, loading or saving a strategy replaces both the model
 * and the table, then reattaches the new table to the single scroll pane. Saved strategies are
 * read back from User as delimited text and written row by row into the table, and live prices
 * arrive through fireChange.
 */
package app.Options.payoff;

import app.App;
import app.User;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableOption;
import pelnotor.DisplayableType;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.commons.lang3.StringUtils;

import symbols.SymbolsInventory;

import ui.Colors;

public class OptionsPayoffView extends JFrame {
	private static final long serialVersionUID = 1L;
    private IOptionsPayoffTableModel payoffTableModel;
    private OptionsPayoffTable payoffTable;
    private JTextField txtStName;
    private JMenuItem[] menuItemStrLst;
    private JScrollPane scrollPane;
    /**
     * Static, so it is shared by every instance of this frame; it names the strategy passed on
     * save and the one whose empty model is rebuilt after a save.
     */
    private static OptionsPayoffStrategyType selStrategy;
    
    /**
     * Runs closeWindow when the user closes the frame; disposal itself comes from the
     * DISPOSE_ON_CLOSE setting in the constructor.
     */
    private WindowListener exitListener = new WindowAdapter() {
        @Override
        public void windowClosing(final WindowEvent e) {        	
    		closeWindow();            
        }
    };
    
	public void closeWindow() { App.setOptionPayOffnull(); }
	
    /**
     * Order matters here: the table and model must exist before the scroll pane is built around
     * them, and getBottomPanel creates txtStName, which the strategy-switching and loading
     * handlers later write to.
     */
    public OptionsPayoffView(final OptionsPayoffStrategyType payoffStrategy) {
        addWindowListener(exitListener);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setIconImage(Images.LoadImage("icon.png"));
        
        addMenuItems();
        initializeTableAndModel(payoffStrategy);
        initializeCenterScrollPane();
        
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
        setResizable(false);
        setTitle("Options Payoff View - " + payoffStrategy.getDisplayName());
        selStrategy = payoffStrategy;
        centreFrame();        
    }
    
    /**
     * Lets the table prepare its commodity combo, then moves focus to that combo and selects its
     * first entry.
     */
    public void setCmbFocus() {
    	payoffTable.setCmbFocus();
    	payoffTable.comboCommoditiesWithOptions.requestFocus();
    	payoffTable.comboCommoditiesWithOptions.setSelectedIndex(0);
    }
    
    /**
     * Builds the Select Strategy tree grouped by outlook, where each item with a listener rebuilds
     * the table for one OptionsPayoffStrategyType through updatePayoffStrategy; the Load Strategy
     * menu is filled only when opened.
     */
    private void addMenuItems() {
        final JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("Select Strategy");
        menu.add(createMenuItemWithActionListener("Custom", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.CUSTOM);
        }));
        JMenu submenu = new JMenu("Bullish");
        submenu.add(createMenuItemWithActionListener("Buy Call", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.BUY_CALL);
        }));
        submenu.add(createMenuItemWithActionListener("Sell Put", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.SELL_PUT);
        }));
        JMenu submenu1 = new JMenu("Bull Spread");
        submenu1.add(createMenuItemWithActionListener("Bull Call Spread", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.BULL_CALL_SPREAD);
        }));
        submenu1.add(createMenuItemWithActionListener("Bull Put Spread", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.BULL_PUT_SPREAD);
        }));
        submenu.add(submenu1);
        submenu.add(createMenuItemWithActionListener("Vertical Spread", "", null));
        
        menu.add(submenu);
        submenu = new JMenu("Bearish");
        submenu.add(createMenuItemWithActionListener("Buy Put", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.BUY_PUT);
        }));
        submenu.add(createMenuItemWithActionListener("Sell Call", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.SELL_CALL);
        }));
        submenu1 = new JMenu("Bear Spread");
        submenu1.add(createMenuItemWithActionListener("Bear Put Spread", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.BEAR_PUT_SPREAD);
        }));
        submenu1.add(createMenuItemWithActionListener("Bear Call Spread", "", e -> {
            updatePayoffStrategy(OptionsPayoffStrategyType.BEAR_CALL_SPREAD);
        }));
        submenu.add(submenu1);
        menu.add(submenu);
        
        submenu.add(createMenuItemWithActionListener("Vertical Spread", "", null));
        submenu.add(createMenuItemWithActionListener("Put Hedge", "", null));
        menu.add(submenu);
        submenu = new JMenu("Neutral");
        submenu.add(createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType.NEUTRAL_SELL_STRADDLE));
        submenu.add(createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType.NEUTRAL_SELL_STRANGLE));
        submenu.add(createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType.NEUTRAL_LONG_BUTTERFLY));
        submenu.add(createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType.NEUTRAL_COVERED_CALL));
        menu.add(submenu);
        submenu = new JMenu("Volatile");
        submenu.add(createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType.VOLATILE_BUY_STRADDLE));
        submenu.add(createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType.VOLATILE_BUY_STRANGLE));
        submenu.add(createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType.VOLATILE_SHORT_BUTTERFLY));
        submenu.add(createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType.VOLATILE_COVERED_PUT));
        menu.add(submenu);

        menuBar.add(menu);
        final JMenu fileMenu = new JMenu("    Load Strategy");
        menuBar.add(fileMenu);

        // Rebuilds the list of saved strategies from User each time the menu opens, so newly saved
        // names appear; when the list is null or empty the previous items stay in place.
        fileMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				String[] stLst = User.getOptionStrategiesNames();
				 if(stLst != null && stLst.length>0) 
				 {                     
					 fileMenu.removeAll();
					 for(int i=0; i < stLst.length; i++) {                     
						 // A JMenuItem's action command defaults to its text, so the handler
						 // receives the saved strategy name.
						 fileMenu.add(createDynamicMenuItemWithActionListener(stLst[i],e1 -> {
                            showStrategy(e1.getActionCommand());
                        }));
	                 }                     
	            }
			}

			@Override
			public void menuDeselected(MenuEvent e) {				
			}

			@Override
			public void menuCanceled(MenuEvent e) {			
			}           
        });         
        
        setJMenuBar(menuBar);
       
    }
    
    /**
     * The tooltip is set only when non-blank and the listener only when non-null, so an item built
     * with a null listener does nothing when chosen.
     */
    private JMenuItem createMenuItemWithActionListener(String text, String toolTip, ActionListener actionListener) {
        final JMenuItem menuItem = new JMenuItem(text);
        if (StringUtils.isNotBlank(toolTip)) {
            menuItem.setToolTipText(toolTip);
        }
        if (actionListener != null) {
            menuItem.addActionListener(actionListener);
        }
        return menuItem;
    }
    
    private JMenuItem createDynamicMenuItemWithActionListener(String text, ActionListener actionListener) {
        final JMenuItem menuItem = new JMenuItem(text);
        if (actionListener != null) {
            menuItem.addActionListener(actionListener);
        }
        return menuItem;
    }
    
    /**
     * Uses the type's display name as the label, matching the text the window title shows for the
     * same strategy.
     */
    private JMenuItem createMenuItemForOptionsPayoffStrategy(OptionsPayoffStrategyType type) {
        return createMenuItemWithActionListener(type.getDisplayName(), "", e -> {
            updatePayoffStrategy(type);
        });
    }
    
   /**
    * Parses saved strategy text: fields are separated by ';' with the last one naming an
    * OptionsPayoffStrategyType constant, and the first holds rows separated by '-', each row's
    * fields separated by '|'. A fresh table for that strategy is built before any rows are
    * written, and row i of the saved text fills table row i.
    */
   private void showStrategy(Object strgName) {
	    String stdetail = User.getOptionsStrategy("" + strgName);
	    if (stdetail.length()>0) {
	    	String[] vals = stdetail.split(";"); 
	    	if(vals.length>0) {                 
	    		// valueOf throws IllegalArgumentException for an unknown name; this call sits
	    		// outside the per-row try block, so such an exception is not caught here.
	    		selStrategy = OptionsPayoffStrategyType.valueOf(vals[vals.length-1]);
	    		updatePayoffStrategy(selStrategy);
            	String[] tknVals = vals[0].split("-");
                if(tknVals.length > 0) {
                    String[] stList = null;
                    // Clears tokens held by the new model before its rows are filled with the
                    // saved contracts.
                    payoffTableModel.clearTokens();
					for (int i=0; i<tknVals.length; i++) {
						try {
							if(tknVals[i].startsWith(";")) {
	                            continue; 
	                        }
							stList = tknVals[i].split("\\|");
							if(stList!=null && stList.length>0) {
								int tkn = 0;
								// Rows with fewer than six fields, or whose token is neither a
								// future nor an option, are skipped and leave their table row
								// untouched.
								if (stList != null && stList.length >= 6) {
									tkn = Integer.parseInt(stList[0]);
									if (SymbolsInventory.checkIfFuture(tkn) || SymbolsInventory.checkIfOption(tkn)) {
										int ctoken = SymbolsInventory.getCommodityTokenFromContractToken(tkn);
										DisplayableCommodity d = new DisplayableCommodity(ctoken);
	                                	payoffTable.setValueAt(d, i, 0);
	                                	int ftoken;
	                                	char symType;
	                                	// Field 1 decides the row kind: text starting with 'F'
	                                	// means the token itself is the future, otherwise it is an
	                                	// option whose future is looked up; the type column
	                                	// becomes FUT for 'F', CALL for 'C' and PUT for anything
	                                	// else.
	                                	if(stList[1].startsWith("F")) {
	                                		ftoken = tkn;
	                                		symType = 'f';
	                                	} else {
	                                		ftoken = SymbolsInventory.getFutTokenforOptionToken(tkn);
	                                		symType = 'o';
	                                	}
	                                	// A future token of zero or less stops loading with a
	                                	// message, leaving earlier rows filled and the name field
	                                	// unchanged.
	                                	if(ftoken > 0) {
		                                	DisplayableFuture f = new DisplayableFuture(ftoken);
		                                	payoffTable.setValueAt(f, i, 1);
		                                	DisplayableType dty = ((stList[1].startsWith("F")) ? DisplayableType.FUT 
		                                    		: ((stList[1].startsWith("C")) ? DisplayableType.CALL : DisplayableType.PUT));
		                                	payoffTable.setValueAt(dty, i, 2);
		                                	// Column 3 gets null for future rows, since only
		                                	// option rows carry an option contract.
		                                	DisplayableOption oc = null;
		                                	if(symType == 'o') {
		                                		oc = new DisplayableOption(tkn);
		                                	} 
		                                	payoffTable.setValueAt(oc, i, 3);
		                                	// Column 4 is seeded with the current price for the
		                                	// token; fireChange updates the same column
		                                	// afterwards.
		                                	float ltp = SymbolsInventory.getOPPayLastTradedPriceForToken(tkn);
		                                	payoffTable.setValueAt(ltp, i, 4);
		                                
		                                	// Seven fields include a user price in field 3,
		                                	// shifting the buy flag, mklot and nooflot to fields 4
		                                	// to 6; six fields omit the price. For example, fields
		                                	// 3 to 6 of 12.5, 1, 50 and 2 set price 12.5, buy
		                                	// true, mklot 50 and nooflot 2; only the exact text
		                                	// "1" means buy.
		                                	if(stList.length == 7) {
		                                		float userPrice = Float.parseFloat(stList[3]);
												payoffTable.setValueAt(userPrice, i, 5);                                		                               		
												boolean buysell = false;
												if(stList[4].equals("1")) buysell = true;
												payoffTable.setValueAt(buysell, i, 6);
												int mklot = Integer.parseInt(stList[5]); 
												payoffTable.setValueAt(mklot, i, 7);
												int nooflot = Integer.parseInt(stList[6]); 
												payoffTable.setValueAt(nooflot, i, 8);
		                                	} else if(stList.length == 6) {
		                                		boolean buysell = false;
		                                		if(stList[3].equals("1")) buysell = true;
		                                		payoffTable.setValueAt(buysell, i, 6);
		                                		int mklot = Integer.parseInt(stList[4]); 
		                                		payoffTable.setValueAt(mklot, i, 7);
		                                		int nooflot = Integer.parseInt(stList[5]); 
		                                		payoffTable.setValueAt(nooflot, i, 8);
		                                	}
	                                	} else {
	                                		JOptionPane.showMessageDialog(this, "Future Expired...");
	                                		return;
	                                	}
									}
								}					
							}
						} catch (Exception exp) {
							// A parsing failure in any row shows one message and stops processing
							// further rows, but the name field is still filled below.
							JOptionPane.showMessageDialog(this, "Couldn't load Strategy..Invalid data...");
							break;
						}
					}	
					// Locks the name field to the loaded name; updatePayoffStrategy and a
					// successful save unlock and clear it again.
					txtStName.setEditable(false);
					txtStName.setText("" + strgName);
                }
	    	}	    		
	    }
	}
    
    /**
     * Updates column 4 only when the current model holds a row for the token. The incoming price
     * is divided by 100, so 12345 becomes 123.45.
     */
    public void fireChange(int token, float price) {
    	if(payoffTableModel.getRowCount()>0) {
			boolean canProceed = payoffTableModel.checktokenExist(token);
			if (canProceed) {
				int row = payoffTableModel.getTokenRow(token);
				float val = price/100;
				payoffTable.setValueAt(val, row, 4);
			}
		}
	} 

    /**
     * The scroll pane keeps showing the old table until setViewportView receives the new one. The
     * name field is unlocked and cleared so a loaded strategy's name is not carried over to the
     * new table.
     */
    private void updatePayoffStrategy(final OptionsPayoffStrategyType strategyType) {
        initializeTableAndModel(strategyType);
        scrollPane.setViewportView(payoffTable);
        selStrategy = strategyType;
        setTitle("Options Payoff View - " + strategyType.getDisplayName());   
        txtStName.setEditable(true);
		txtStName.setText("");
        repaint();
    }
    
    /**
     * Only creates the pair; callers attach payoffTable to the scroll pane themselves, as the
     * constructor does through initializeCenterScrollPane and the other callers do directly.
     */
    private void initializeTableAndModel(final OptionsPayoffStrategyType strategyType) {
        payoffTableModel = OptionsPayoffTableModelFactory.getModel(strategyType);
        payoffTable = new OptionsPayoffTable(payoffTableModel);
        payoffTable.setFillsViewportHeight(true);
    }
    
    private void initializeCenterScrollPane() {
        scrollPane = new JScrollPane();
        scrollPane.setBackground(Colors.getThemeBackGroundColor());
        scrollPane.setForeground(new Color(0xFFFFFF));
        scrollPane.setViewportView(payoffTable);
    }
    
    /**
     * The left side stacks two hint labels vertically; the right side, right-aligned, holds Clear
     * Rows, the strategy name field, Save Strategy and Compute Payoff.
     */
    private Component getBottomPanel() {
        JPanel pa  = new JPanel();
        pa.setPreferredSize(new Dimension(770, 44));
        pa.setLayout( new BoxLayout( pa, BoxLayout.X_AXIS ) );
        pa.setBackground(Colors.getThemeBackGroundColor());
        pa.setForeground(new Color(0xFFFFFF));    
        
        JPanel leftPanel  = new JPanel(); 
        leftPanel.setLayout(new BoxLayout(leftPanel,BoxLayout.Y_AXIS));           
        JLabel pl = new JLabel(" #Pirce(Optional) - Enter Value to Override LTP");
        pl.setFont(new Font("Arial", Font.PLAIN, 11));
        pl.setForeground(Color.BLUE);
        leftPanel.add(pl);
        JLabel cr = new JLabel(" *Click on cell for selection");
        cr.setFont(new Font("Arial", Font.PLAIN, 11));
        cr.setForeground(Color.BLUE);
        leftPanel.add(cr);
        
        leftPanel.setBackground(Colors.getThemeBackGroundColor());
        leftPanel.setForeground(new Color(0xFFFFFF));
        
        JPanel pl1  = new JPanel(new FlowLayout(FlowLayout.RIGHT), true);
        JButton rb = new JButton("Clear Rows");
        rb.setToolTipText("Remove the selected contracts from payoff computation");
        rb.addActionListener(e -> removeSelectedRows(e));            
        pl1.add(rb);       
        JLabel lbls = new JLabel("Strategy Name: ");
        pl1.add(lbls);
        // Created here, so the field is non-null only once the constructor has built the bottom
        // panel.
        txtStName = new JTextField();
        txtStName.setColumns(10);
        pl1.add(txtStName);
        
    	JButton btnSaveStrategy = new JButton("Save Strategy");
		btnSaveStrategy.addActionListener((e) -> {
			saveStrategy(e);
		});
		pl1.add(btnSaveStrategy);    		
		JButton  button = new JButton("Compute Payoff");
		button.setToolTipText("Compute and show optons payoff for the selected options and futures above");
		button.addActionListener(e -> computePayOff(e));
		pl1.add(button);
		pl1.setBackground(Colors.getThemeBackGroundColor());
		pl1.setForeground(new Color(0xFFFFFF));
		
		pa.add(leftPanel);        
        pa.add(pl1);
        return pa;
    }
    
    private void removeSelectedRows(final ActionEvent e) {
        payoffTable.removeSelectedRows();
    }
    
    /**
     * Saves only when the name passes validateStrategy and OptionsPayoffComputer accepts the table
     * data; the model receives the name and the current strategy's toString. On success the window
     * resets to an empty table of the same strategy.
     */
    private void saveStrategy(final ActionEvent e) {
    	boolean canSetAlert = validateStrategy();
		if(canSetAlert) {
			boolean chkValid = OptionsPayoffComputer.isDataValid(this, payoffTableModel.getData());
			if(chkValid) {
				boolean closeok = payoffTableModel.saveOptionsStrategy(txtStName.getText(), selStrategy.toString());
				if(closeok) {
					txtStName.setEditable(true);
					txtStName.setText("");
					initializeTableAndModel(selStrategy);
					scrollPane.setViewportView(payoffTable);
					setTitle("Options Payoff View - " + selStrategy.getDisplayName());  
					repaint();
				}
			}
		}		
    }
    
    /**
     * Accepts a name of 1 to 15 ASCII letters or digits; checks run in order and only the first
     * failure is reported. For example "Iron1" passes, while "my plan" fails the character check
     * because of the space.
     */
    public boolean validateStrategy() {
		boolean rtnVal=false;
		if(txtStName.getText() == null || txtStName.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Enter Options Strategy Name...");
			txtStName.setFocusable(true);
		} else if (!txtStName.getText().matches("^[a-zA-Z0-9]*$")) {
			JOptionPane.showMessageDialog(this, "Strategy Name must be Aipha numeric...");
			txtStName.setFocusable(true);
		} else if (txtStName.getText().length()>15) {
			JOptionPane.showMessageDialog(this, "Strategy Name - Only 15 Characters are allowed...");
			txtStName.setFocusable(true);
		} else {
			rtnVal = true;
		}
		return rtnVal;
	}
    
    /**
     * Passes this frame and the current model's data to
     * OptionsPayoffComputer.computeAndPlotPayoff.
     */
    private void computePayOff(final ActionEvent e) {
    	OptionsPayoffComputer.computeAndPlotPayoff(this, payoffTableModel.getData());
    }
    
	/**
	 * Centers on the screen size reported by the default Toolkit using the frame's current size; a
	 * 1920x1080 screen and an 800x600 frame give the location (560, 240).
	 */
	public void centreFrame() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
	}
}
