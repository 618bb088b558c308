/*
 * Builds a right-click menu for a symbol token and runs the chosen action. show stores the token
 * and builds a fresh menu on each call. Each item is named after its position counter, and
 * actionPerformed parses that name to pick the action, so the order of the two arrays fixes the
 * dispatch.
 */
package app;

import app.Trades.TradesViews;

import data.MBP;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.commons.lang3.StringUtils;

import symbols.CSymbols;
import symbols.SymbolsInventory;

public class BoardMenu implements ActionListener {
	private int token;

	public void show(int token, int x, int y, Component comp) {
		this.token = token;
		getMenu().show(comp, x, y);
	}

	private JPopupMenu getMenu() {
		// The counter runs across both arrays: the 13 generic entries take 0 to 12, "Black 76"
		// takes 13 and "Option Chart" takes 14.
		int itemCounter = 0;
		JPopupMenu menu = new JPopupMenu();

		for (int i = 0; i < genericCommands.length; i++) {
			addItemToMenu(menu, genericCommands[i], itemCounter);
			itemCounter++;
		}

		// The option-only items are appended only when the token is an option.
		if (SymbolsInventory.checkIfOption(token)) {
			menu.addSeparator();
			for (int i = 0; i < optionSpecificCommands.length; i++) {
				addItemToMenu(menu, optionSpecificCommands[i], itemCounter);
				itemCounter++;
			}
		}

		return menu;
	}

	private void addItemToMenu(JPopupMenu menu, String itemText, int itemCounter) {
		// A blank entry becomes a separator but still uses up a counter number, which is why 7 has
		// no case and "Contract  Chart" is 8.
		if (StringUtils.isBlank(itemText)) {
			menu.addSeparator();
		} else {
			JMenuItem item = new JMenuItem(itemText);
			item.setName("" + itemCounter);
			item.addActionListener(this);
			menu.add(item);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		// addItemToMenu always names items with a decimal counter, so parsing succeeds for every
		// item this class builds.
		int n = Integer.parseInt(item.getName());
		switch (n) {
		case 0:
			MBP.SetToken(this.token);
			App.ShowMBP();
			break;
		case 1:
			App.ShowSetAlertWin(this.token);
			break;
		case 2:
			// Both chain commands pass the token from CSymbols.getAToken, not the clicked token.
			int at = CSymbols.getAToken(this.token);
			App.ShowDerivativeChainForToken(at);
			break;
		case 3:
			int at1 = CSymbols.getAToken(this.token);
			App.ShowOptionChainForToken(at1);
			break;
		case 4:
			// Future and future-index tokens open the contract option chain directly; any other
			// token is first mapped to its future token.
			if(SymbolsInventory.checkIfFuture(this.token)){
				App.ShowOptionChainContractForToken(this.token);
			}else if(SymbolsInventory.isFutIdxToken(this.token)){
				App.ShowOptionChainContractForToken(this.token);	
			}else{
			int at2 = SymbolsInventory.getFutTokenforOptionToken(this.token);
			App.ShowOptionChainContractForToken(at2);	
			}
			break;
		case 5:
			TradesViews.show(this.token);
			break;
		case 6:
			App.ShowBrimeRo(this.token);
			break;
		case 8:
			WinPopup.showContractChart(this.token);
			break;
		case 9:
			WinPopup.showAdvancedChart(this.token);
			break;
		case 10:
			WinPopup.showSeasonalChart(this.token);
			break;
		case 11:
			WinPopup.showSpreadChart(this.token);
			break;
		case 12:
			App.showLiquitySchedule(this.token);
			break;
		case 13:
			App.showBlack76(this.token);
			break;
		case 14:
			WinPopup.showOptionChart(this.token);
			break;
		default:
			break;
		}
	}

	/**
	 * Inserting or removing an entry shifts every later number, so the switch cases must be
	 * changed to match.
	 */
	private static final String[] genericCommands = { "View Quote", "Set Alert", "Futures Chain - Commodity",
			"Options Chain - Commodity", "Options Chain - Future", "View Trades", "R&S Levels", "", "Contract  Chart",
			"Advanced Daily Chart", "Seasonal Chart", "Spread Chart", "Liquidity Schedule" };
			

	private static final String[] optionSpecificCommands = { "Black 76", "Option Chart" };
}
