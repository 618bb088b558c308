/*
 * Builds a row of four linked combo boxes (option type, symbol, expiry, strike) with ADD and
 * REMOVE buttons, for picking one option contract out of SymbolsInventory and ContractsInventory.
 * A selection in one box rebuilds the next box from the tokens of the chosen option type, so the
 * choices narrow step by step. ADD checks the contract limit, looks up the token and last traded
 * price for the full selection, turns away a token already in the shared token list, adds the
 * price to the running premium sum shown by PremiumAlertView and notifies listeners; REMOVE only
 * notifies. Most state is static, so every instance shares it and clearData resets it.
 */
package app.Options.premiumalert;

import java.awt.AWTEventMulticaster;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import symbols.ContractsInventory;
import symbols.Options;
import symbols.SymbolsInventory;

class PremiumAlertFilter extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JComboBox optionTypeList;

	private JComboBox symbolList;

	private JComboBox expiryDateList;

	private JComboBox strikePriceList;

	private JButton btnAdd;

	private JButton btnClear;

	/**
	 * Chain of listeners built with AWTEventMulticaster; it stays null until addActionListener is
	 * called, and while it is null fireEvent does nothing.
	 */
	private ActionListener subscribers;

	private static boolean raiseSymevent;

	private static boolean raiseExpevent;

	private static boolean raiseStpevent;

	public static int tknCount = 0;

	public static List<Integer> premiumValues;

	/**
	 * Running total of the last traded prices of added contracts; calculateCurrentPremium raises
	 * it, reduceCurrentPremium lowers it and setPremiumSum overwrites it.
	 */
	public static float premiumSum;

	/**
	 * Price from the most recent ADD, even when it is zero; getList reports it as field 4.
	 */
	public static float premiumVal;

	/**
	 * 'a' after ADD, 'c' after REMOVE; listeners read it through getSelectedButton because the
	 * event command is the same for both.
	 */
	private static char selectedButton;

	private static char addOrEditMode;

	/**
	 * Set by lookUpLTP only when a contract matches the selection; when nothing matches it keeps
	 * its previous value.
	 */
	private static int ltpToken;

	private static float ltpValue;

	/**
	 * Tokens already added, with room for 15 once created; a zero marks a slot freed by removal,
	 * and tknidx is the index of the last filled slot.
	 */
	private static int tknList[] = null;

	private static int tknidx;

	/**
	 * clearData runs first so static values left by an earlier panel are reset; the combos and
	 * buttons are not created until populate.
	 */
	public PremiumAlertFilter() {
		clearData();
		setOpaque(false);

		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEADING);
		fl.setVgap(0);
		fl.setHgap(2);
		setLayout(fl);
	}

	/**
	 * Setting tknList to null makes the next tknExist call start a fresh list with the current
	 * token.
	 */
	void clearData() {
		premiumSum = 0f;
		premiumVal = 0;
		premiumValues = new ArrayList<Integer>();
		selectedButton = 'a';
		addOrEditMode = 'a';
		ltpToken = 0;
		ltpValue = 0.0f;
		tknList = null;
		tknidx = 0;

		raiseSymevent = true;
		raiseExpevent = true;
		raiseStpevent = true;
	}

	synchronized void addActionListener(final ActionListener l) {
		subscribers = AWTEventMulticaster.add(subscribers, l);
	}

	/**
	 * Must run before setValuestoCombo or any builder, since they all dereference the combos. The
	 * strike box gets no listener: its value is read only when ADD is pressed.
	 */
	public void populate() {
		optionTypeList = new JComboBox();
		symbolList = new JComboBox();
		expiryDateList = new JComboBox();
		strikePriceList = new JComboBox();

		btnAdd = new JButton("ADD");
		btnClear = new JButton("REMOVE");

		add(optionTypeList);
		add(symbolList);
		add(expiryDateList);
		add(strikePriceList);

		add(btnAdd);
		add(btnClear);

		optionTypeList.addActionListener(this);
		symbolList.addActionListener(this);
		expiryDateList.addActionListener(this);

		btnAdd.addActionListener(this);
		btnClear.addActionListener(this);
	}

	/**
	 * The two builders run in their own try blocks, so a failure in one still lets the other run.
	 * Selecting index 0 raises the type box's action event, which reaches actionPerformed and
	 * starts the cascade that fills the symbol, expiry and strike boxes.
	 */
	public void setValuestoCombo() {
		try {
			buildOPT();
		} catch (Exception exp) {
		}
		try {
			buildSymbol();
		} catch (Exception exp) {
		}

		optionTypeList.setSelectedIndex(0);
	}

	/**
	 * When the inventory gives no option types, the box holds the single placeholder "OPTYPE".
	 */
	private void buildOPT() {
		String items[] = null;
		items = SymbolsInventory.getOptionTypeList();
		if (items == null || items.length == 0) {
			items = new String[1];
			items[0] = "OPTYPE";
		}
		optionTypeList.setModel(new DefaultComboBoxModel(items));
		optionTypeList.setSelectedIndex(0);
	}

	/**
	 * Maps each token of the selected type to its commodity name, drops null or empty names and
	 * removes duplicates in first-seen order; names A, A, B become [A, B]. With no tokens it
	 * returns early and keeps the old model. Selecting index 0 afterwards fires the symbol box's
	 * listener, which leads on to buildExpiry.
	 */
	private void buildSymbol() {
		int lst[] = null;
		String items[] = null;
		lst = SymbolsInventory.getTokenforOptType(optionTypeList.getSelectedItem().toString());
		if (lst == null || lst.length == 0) {
			return;
		}

		items = new String[lst.length];
		for (int i = 0; i < lst.length; i++) {
			items[i] = SymbolsInventory.getCommodityNameFromContractToken(lst[i]);
		}

		if (items != null && items.length != 0) {
			items = Arrays.stream(items).filter(item -> item != null && item.length() > 0).toArray(String[]::new);
			String[] result2 = Arrays.stream(items).distinct().toArray(String[]::new);
			items = new String[result2.length];
			items = result2;
		} else {
			items = new String[1];
			items[0] = "SYMBOL";
		}

		symbolList.setModel(new DefaultComboBoxModel(items));
		raiseSymevent = false;
		symbolList.setSelectedIndex(0);
		raiseSymevent = true;
	}

	/**
	 * The array is sized for every token but is filled from index 0 with matches only, so its
	 * unused tail stays null and the filter step removes it. A token matches when both its option
	 * type and its commodity name equal the current selections.
	 */
	private void buildExpiry() {
		int lst[] = null;
		String items[] = null;

		String selOptype = optionTypeList.getSelectedItem().toString();
		String selSymbol = symbolList.getSelectedItem().toString();
		String optionName = "";
		lst = SymbolsInventory.getTokenforOptType(selOptype);
		int idx = -1;

		if (lst == null || lst.length == 0) {
			return;
		}
		items = new String[lst.length];
		for (int i = 0; i < lst.length; i++) {
			Options option = ContractsInventory.getOptContractByToken(lst[i]);
			optionName = SymbolsInventory.getCommodityNameFromContractToken(lst[i]);
			if (selOptype.equals(option.getOpType()) && selSymbol.equals(optionName)) {
				idx++;
				items[idx] = ContractsInventory.getContractExpiryOptAsString(lst[i]);
			}
		}

		if (items != null && items.length != 0) {
			items = Arrays.stream(items).filter(item -> item != null && item.length() > 0).toArray(String[]::new);
			String[] result2 = Arrays.stream(items).distinct().toArray(String[]::new);
			items = new String[result2.length];
			items = result2;
		} else {
			items = new String[1];
			items[0] = "EXPIRY";
		}

		expiryDateList.setModel(new DefaultComboBoxModel(items));
		raiseExpevent = false;
		expiryDateList.setSelectedIndex(0);
		raiseExpevent = true;
	}

	/**
	 * Same matching as buildExpiry with the expiry as a third condition; each match adds the
	 * contract's strike as a decimal string, and duplicates are removed before the numeric sort.
	 */
	private void buildStrike() {
		int lst[] = null;
		String items[] = null;

		if (expiryDateList.getItemCount() > 0) {
			String selOptype = optionTypeList.getSelectedItem().toString();
			String selSymbol = symbolList.getSelectedItem().toString();
			String selExpiry = expiryDateList.getSelectedItem().toString();
			String optionName = "";
			String optionExp = "";
			lst = SymbolsInventory.getTokenforOptType(selOptype);
			int idx = -1;
			if (lst == null || lst.length == 0) {
				return;
			}

			items = new String[lst.length];
			for (int i = 0; i < lst.length; i++) {
				Options option = ContractsInventory.getOptContractByToken(lst[i]);
				optionName = SymbolsInventory.getCommodityNameFromContractToken(lst[i]);
				optionExp = ContractsInventory.getContractExpiryOptAsString(lst[i]);

				if (selOptype.equals(option.getOpType()) && selSymbol.equals(optionName)
						&& selExpiry.equals(optionExp)) {
					idx++;
					items[idx] = Integer.toString(option.getStrikePrice());
				}
			}

			if (items.length > 0 && items != null) {
				items = Arrays.stream(items).filter(item -> item != null && item.length() > 0).toArray(String[]::new);
				String[] result2 = Arrays.stream(items).distinct().toArray(String[]::new);
				items = new String[result2.length];
				items = result2;
			}
		} else {
			items = new String[1];
			items[0] = "STRIKE";
		}
		// Strikes are sorted by numeric value, so "9500" lands before "10000".
		Arrays.sort(items, Comparator.comparingInt(Integer::parseInt));
		strikePriceList.setModel(new DefaultComboBoxModel(items));
		raiseStpevent = false;
		strikePriceList.setSelectedIndex(0);
		raiseStpevent = false;
	}

	/**
	 * The source is this panel, so listeners can call getList and getSelectedButton on it.
	 */
	private void fireEvent() {
		if (subscribers == null)
			return;

		// The command is always "filter". Listeners tell ADD from REMOVE through
		// getSelectedButton().
		ActionEvent e = new ActionEvent(this, 0, "filter");
		subscribers.actionPerformed(e);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();

		if (obj == optionTypeList) {
			buildSymbol();
		} else if (obj == symbolList) {
			buildExpiry();
		} else if (obj == expiryDateList) {
			buildStrike();
		} else if (obj == btnAdd) {
			selectedButton = 'a';
			// Order matters: the limit check comes first, then lookUpLTP sets ltpToken, and only then
			// can tknExist test that token.
			boolean proceedOk = chkLimit();
			if (proceedOk) {
				lookUpLTP();
				if (!tknExist()) {
					// Only a token not already listed adds its price to the sum and notifies
					// listeners.
					calculateCurrentPremium();
					fireEvent();
				} else {
					JOptionPane.showMessageDialog(this, "Already Option exist in list..");
					symbolList.setFocusable(true);
				}
			}
		} else if (obj == btnClear) {
			selectedButton = 'c';
			fireEvent();
		}
	}

	/**
	 * Returns false when PremiumAlertControl already reports 15 or more alerts, or when reading
	 * that count throws.
	 */
	public boolean chkLimit() {
		boolean rtnVal = true;
		try {
			int alertcnt = PremiumAlertControl.getAlertCount();
			// The add is blocked once 15 contracts are listed.
			if (alertcnt >= 15) {
				JOptionPane.showMessageDialog(this, "Number of contracts exceeds limit (15)...");
				rtnVal = false;
			}
		} catch (Exception exp) {
			rtnVal = false;
		}
		return rtnVal;
	}

	/**
	 * The first call creates the list with ltpToken in slot 0 and returns false. Later calls scan
	 * all 15 slots and, when the token is absent, record it at tknidx + 1 straight away. So a
	 * second call with the same token returns true. Example: [101, 0, ...] with tknidx 0 and token
	 * 202 gives slot 1 = 202, tknidx 1 and a return of false.
	 */
	public boolean tknExist() {
		boolean rtnVal = false;
		try {
			if (tknList == null) {
				tknList = new int[15];
				tknidx = 0;
				tknList[0] = ltpToken;
				rtnVal = false;
			} else {
				if (tknList != null && tknList.length > 0) {
					for (int i = 0; i < tknList.length; i++) {
						if (ltpToken == tknList[i]) {
							rtnVal = true;
							break;
						}
					}

					if (!rtnVal) // Update the list.
					{
						tknidx = tknidx + 1;
						tknList[tknidx] = ltpToken;
					}
				}
			}
		} catch (Exception exp) {
		}
		return rtnVal;

	}

	/**
	 * Removes only the first match by shifting later slots left and zeroing the last one: removing
	 * 202 from [101, 202, 303, 0, ...] gives [101, 303, 0, ...], and tknidx drops from 2 to 1.
	 * tknList must be non-null.
	 */
	public void removetknfromList(int tkn) {
		out: for (int i = 0; i < tknList.length; i++) {
			if (tkn == tknList[i]) {
				int lastIdx = tknList.length - 1;
				for (int j = i; j < tknList.length; j++) {
					if (j < lastIdx) {
						int nextIdx = j + 1;
						tknList[j] = tknList[nextIdx];
					} else {
						tknList[j] = 0;
					}
				}
				tknidx = tknidx - 1;
				break out;
			}
		}
	}

	/**
	 * Loads the tokens of an alert being edited, so tknExist turns those contracts away.
	 */
	public void setTokenList(int tkns[]) {
		// 'e' marks edit mode and is read through getAddOrEditMode(). clearData resets it to 'a'.
		addOrEditMode = 'e';
		tknList = new int[15]; // Token count
		// The caller's tokens are copied into a list with room for the limit. tknidx then points at
		// the last copied token.
		tknList = Arrays.copyOf(tkns, Math.max(15, tkns.length));
		tknidx = (tkns.length - 1); // size -1 for within range.
	}

	/**
	 * Scans the tokens of the selected type for the first one whose type, commodity name, expiry
	 * and strike all equal the four selections. That contract's last traded price becomes ltpValue
	 * and its token becomes ltpToken. If there are no tokens, no match or an exception, ltpValue
	 * is 0.
	 */
	public void lookUpLTP() {
		float rtnVal = 0;
		try {
			int lst[] = null;

			String selOptype = optionTypeList.getSelectedItem().toString();
			String selSymbol = symbolList.getSelectedItem().toString();
			String selExpiry = expiryDateList.getSelectedItem().toString();
			String selStrike = strikePriceList.getSelectedItem().toString();
			String optionName = "";
			String optionExp = "";
			String optionStrike = "";

			lst = SymbolsInventory.getTokenforOptType(selOptype);
			int idx = 0;
			if (lst == null || lst.length == 0) {
				rtnVal = 0f;
			} else {
				out: for (int i = 0; i < lst.length; i++) {
					Options option = ContractsInventory.getOptContractByToken(lst[i]);
					optionName = SymbolsInventory.getCommodityNameFromContractToken(lst[i]);
					optionExp = ContractsInventory.getContractExpiryOptAsString(lst[i]);
					optionStrike = Integer.toString(ContractsInventory.getOptionStrike(lst[i]));
					if (selOptype.equals(option.getOpType()) && selSymbol.equals(optionName)
							&& selExpiry.equals(optionExp) && selStrike.equals(optionStrike)) {
						rtnVal = SymbolsInventory.getOnlyLastTradedPriceForToken(lst[i]);
						ltpToken = option.getToken();
						break out;
					}
				}
			}

		} catch (Exception exp) {
			rtnVal = 0f;
		}
		ltpValue = rtnVal;
	}

	/**
	 * The sum and label change only for a positive price: a sum of 120.5 plus a price of 30.25
	 * shows "150.75", while a price of 0 leaves both as they are.
	 */
	public void calculateCurrentPremium() {
		premiumVal = ltpValue;
		if (ltpValue > 0) {
			premiumSum = (premiumSum + ltpValue);
			PremiumAlertView.setCurrentPremium(Float.toString(premiumSum));
		}
	}

	public void setPremiumSum(float val) {
		premiumSum = val;
	}

	/**
	 * Subtracts without any lower bound and refreshes the label in PremiumAlertView.
	 */
	public void reduceCurrentPremium(float val) {
		premiumSum = premiumSum - val;
		PremiumAlertView.setCurrentPremium(Float.toString(premiumSum));
	}

	public char getAddOrEditMode() {
		return addOrEditMode;
	}

	public char getSelectedButton() {
		return selectedButton;
	}

	/**
	 * Returns six fields in a fixed order: CALL when the type is "CE" and PUT for any other type,
	 * then symbol, expiry, strike, the last ADD price and its token. The first four come from the
	 * boxes as they stand now, not as they stood at ADD.
	 */
	public String[] getList() {
		String rtnVal[] = new String[6];
		if (optionTypeList.getSelectedItem().toString().equals("CE")) {
			rtnVal[0] = "CALL";
		} else {
			rtnVal[0] = "PUT";
		}

		rtnVal[1] = symbolList.getSelectedItem().toString();
		rtnVal[2] = expiryDateList.getSelectedItem().toString();
		rtnVal[3] = strikePriceList.getSelectedItem().toString();
		rtnVal[4] = Float.toString(premiumVal);
		rtnVal[5] = Integer.toString(ltpToken);
		return rtnVal;
	}

}
