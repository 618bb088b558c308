package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Options.OptionsView;
import app.Options.black76.OptionPremiumView;
import app.Trades.RTableModel;
import app.ralverel.ButtonRalveRel;
import app.ralverel.RalveRelView;
import app.zendalix.ZendaLixTableBuy;
import app.zendalix.ZendaLixView;

import controls.ITable;
import controls.Table;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pelnotor.ChartViewer;
import pelnotor.Charts;
import pelnotor.ISymbol;

import support.Program;
import support.Ui;
import symbols.CSymbols;
import symbols.SymbolsInventory;

/**
 * The windows reached from the header buttons and the watch board's right-click menu: quote, top
 * commodities, spread watch, the chains, trades, liquidity schedule, Black 76 and the option chart.
 */
class ToolWindowsTest {

	/**
	 * Text of the message box a locked feature raises; closeMessage returns it so the tests can
	 * check for it before unlocking.
	 */
	private static final String REFUSED = "This feature is available on full version. Subscribe now!";
	/**
	 * Shared by every test; assigned only in start.
	 */
	private static BoardView board;

	@BeforeAll
	static void start() throws Exception {
		// Program.start caches the board, so a later call in the same JVM returns it without
		// launching the program again.
		board = Program.start();
	}

	@Test
	void quoteShowsTheDepthOfTheBoardRow() throws Exception {
		Ui.click(Ui.onScreen(ButtonMBP.class));
		assertEquals(REFUSED, Ui.closeMessage());
		// A refused feature must leave no quote window showing.
		assertNull(Ui.window(MBPView.class));

		FeatureMaster.updatedata("F\tView Quote\t4");
		int token = menu("FUTCOM", "View Quote");
		MBPView v = Ui.window(MBPView.class);
		// waitFor polls 300 times at 100 ms, so the title has about 30 seconds to name the row's
		// contract.
		Ui.waitFor(() -> v.getTitle().equals("Future Quote - " + symbols.Name.getLongName(token)));
		MBPControl depth = Ui.find(v, MBPControl.class);
		// An empty cell makes parseFloat throw inside the lambda, which fails the test rather than
		// waiting longer.
		Ui.waitFor(() -> Float.parseFloat(Ui.text(depth, 0, 2)) > 0 && Float.parseFloat(Ui.text(depth, 0, 3)) > 0);

		// "..." picks another symbol.
		SwingUtilities.invokeLater(Ui.button(v, "...")::doClick);
		// The "..." click went through invokeLater because the symbol dialog is modal and would
		// block an invokeAndWait until it closed.
		Ui.waitFor(() -> Ui.window(SymbolDialog.class) != null);
		SymbolDialog d = Ui.window(SymbolDialog.class);
		String title = v.getTitle();
		SwingUtilities.invokeAndWait(() -> {
			JTable t = Ui.find(d, JTable.class);
			// If the first listed symbol is the one already shown, the second row is taken so the
			// title must change.
			int row = ((SymbolListsModel) t.getModel()).getSymbol(0).getToken() == token ? 1 : 0;
			t.setRowSelectionInterval(row, row);
			Ui.button(d, "OK").doClick();
		});
		// The saved title proves the window switched to another symbol, not merely reloaded.
		Ui.waitFor(() -> v.getTitle().startsWith("Future Quote - ") && !v.getTitle().equals(title));
	}

	@Test
	void topCommoditiesRankTheFutures() throws Exception {
		Ui.click(Ui.onScreen(ButtonTopStocks.class));
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tTop Commodities\t4");
		Ui.click(Ui.onScreen(ButtonTopStocks.class));
		TopStocksView v = Ui.window(TopStocksView.class);
		SwingUtilities.invokeAndWait(() -> Ui.find(v, JComboBox.class).setSelectedItem("Volume Leaders"));
		TopStocksControl t = Ui.find(v, TopStocksControl.class);
		Ui.waitFor(() -> !Ui.text(t, 1, 0).isEmpty());
		// Volume cells carry thousands separators, which volume strips, so "1,250" compares as
		// 1250.
		assertTrue(volume(Ui.text(t, 0, 4)) >= volume(Ui.text(t, 1, 4)));

		// The second tab ranks options, whose names end in CE or PE.
		SwingUtilities.invokeAndWait(() -> Ui.find(v, JTabbedPane.class).setSelectedIndex(1));
		TopStocksControlOptions o = Ui.find(v, TopStocksControlOptions.class);
		Ui.waitFor(() -> Ui.text(o, 0, 0).endsWith("CE") || Ui.text(o, 0, 0).endsWith("PE"));
	}

	@Test
	void spreadWatchListsTheSpreadsAndChartsTheSelectedOne() throws Exception {
		Ui.click(Ui.onScreen(ButtonRalveRel.class));
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tRalveRel\t4");
		Ui.click(Ui.onScreen(ButtonRalveRel.class));
		RalveRelView v = Ui.window(RalveRelView.class);
		Table t = Ui.find(v, Table.class);
		// Exactly three spreads, each named by its two legs joined with "&".
		Ui.waitFor(() -> t.getRowCount() == 3 && Ui.text(t, 0, 0).contains("&"));
		SwingUtilities.invokeAndWait(() -> t.rowSelected(0));
		// Selecting a row feeds the spread chart, whose low series must then hold points.
		Ui.waitFor(() -> app.ralverel.SpreadChart.getLow().length > 0);
	}

	@Test
	void futuresChainListsTheContractsOfTheCommodity() throws Exception {
		menu("FUTCOM", "Futures Chain - Commodity");
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tDerivative chain\t4");
		int token = menu("FUTCOM", "Futures Chain - Commodity");
		DChainControl c = Ui.find(Ui.window(DChainView.class), DChainControl.class);
		// The chain covers every contract of the row's commodity, so its token is first mapped to
		// the commodity.
		int[] contracts = SymbolsInventory.getContractTokensForCommodity(CSymbols.getAToken(token));
		// One row per contract, then the totals.
		Ui.waitFor(() -> c.getRowCount() == contracts.length + 1 && !Ui.text(c, contracts.length, 19).isEmpty());
	}

	@Test
	void optionsChainListsTheOptionsOfTheCommodity() throws Exception {
		int token = menu("OPTFUT", "Options Chain - Commodity");
		ITable c = Ui.find(Ui.window(OptionsView.class), Table.class);
		int options = SymbolsInventory.getContractOptTokensForCommodity(CSymbols.getAToken(token)).length;
		// The first cell begins with the row's symbol name.
		Ui.waitFor(() -> c.getRowCount() == options && Ui.text(c, 0, 0).startsWith(CSymbols.getSymbolName(token)));
	}

	@Test
	void optionsChainOfAContractListsAllItsOptions() throws Exception {
		int token = menu("OPTFUT", "Options Chain - Future");
		OChainContractControl c = Ui.find(Ui.window(OChainContractView.class), OChainContractControl.class);
		// The option's future is looked up first, then every option on that future.
		int options = SymbolsInventory.getOptTokensforFutToken(SymbolsInventory.getFutTokenforOptionToken(token)).length;
		// One row per option, then the totals.
		Ui.waitFor(() -> c.getRowCount() == options + 1 && !Ui.text(c, options - 1, 0).isEmpty());
	}

	@Test
	void viewTradesListsTheTradesOfTheRow() throws Exception {
		menu("FUTCOM", "View Trades");
		assertEquals(REFUSED, Ui.closeMessage());

		FeatureMaster.updatedata("F\tView Trades\t4");
		int token = menu("FUTCOM", "View Trades");
		// The trades window is a plain frame found only by its title, the contract's long name.
		JFrame f = Ui.frame(symbols.Name.getLongName(token));
		assertNotNull(f);
		Ui.waitFor(() -> Ui.find(f, RTableModel.class).getRowCount() > 0);
	}

	@Test
	void liquidityScheduleOpensOncePerContract() throws Exception {
		int token = menu("FUTCOM", "Liquidity Schedule");
		ZendaLixView v = Ui.window(ZendaLixView.class);
		assertEquals("Liquidity Schedule for " + symbols.Name.getLongName(token), v.getTitle());
		assertTrue(Ui.find(v, ZendaLixTableBuy.class).getTotalBuyQty() > 0);

		menu("FUTCOM", "Liquidity Schedule");
		// A second request for the same contract is refused with this message.
		assertEquals("Already Liquidity Schedule window is opened for this Contract...", Ui.closeMessage());
	}

	@Test
	void black76PricesTheOption() throws Exception {
		int token = menu("OPTFUT", "Black 76");
		OptionPremiumView v = Ui.window(OptionPremiumView.class);
		List<JTextField> f = Ui.all(v, JTextField.class);
		// The strike field is filled from the selected option's contract before anything is typed.
		assertEquals("" + symbols.ContractsInventory.getOptContractByToken(token).getStrikePrice(), f.get(1).getText());
		SwingUtilities.invokeAndWait(() -> {
			// Future 100, strike 95, rate 8%, a quarter year, volatility 30%.
			String[] typed = { "100", "95", "8", "91.25", "30" };
			// The five typed values go into the first five text fields in order.
			for (int i = 0; i < typed.length; i++)
				f.get(i).setText(typed[i]);
			Ui.button(v, "Compute").doClick();
		});
		// Call and put premiums, then the put's theta per day.
		assertTrue(Double.parseDouble(f.get(5).getText()) > 0 && Double.parseDouble(f.get(11).getText()) > 0);
		// For the inputs above, the put's theta per day must read exactly this four-decimal text.
		assertEquals("-0.0287", f.get(15).getText());
	}

	@Test
	void optionChartHoldsTheOptionsBarsOfToday() throws Exception {
		FeatureMaster.updatedata("F\tContract Chart\t4");
		int token = menu("OPTFUT", "Option Chart");
		// The board's intraday panel loads the same option; the chart keeps today's bars from 06:00.
		int today = Charts.getTradeDate();
		// Checks each showing chart of this token; at its first bar at or after today, it passes
		// only if that bar is 6 × 3600 = 21600 seconds past today, else it keeps looking.
		Ui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				ChartViewer cv = w.isShowing() ? Ui.find(w, ChartViewer.class) : null;
				ISymbol s = cv == null ? null : cv.getChart().getSymbol();
				// Any missing chart, symbol or other token gives null and an empty loop for that
				// window.
				int[] dt = s == null || s.getToken() != token ? null : cv.getChart().getChartData().getDatetime();
				for (int t : dt == null ? new int[0] : dt)
					if (t >= today)
						return t == today + 6 * 3600;
			}
			return false;
		});
	}

	/**
	 * Right-clicks the first board row of the type (FUTCOM or OPTFUT) whose commodity has options,
	 * picks item from the menu, and returns the row's token.
	 */
	private static int menu(String type, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The type box is recognised as the combo whose first item is "FUTCOM".
			for (Component k : Ui.find(board, CatFilter.class).getComponents())
				if (k instanceof JComboBox && ((JComboBox<?>) k).getItemAt(0).equals("FUTCOM"))
					((JComboBox<?>) k).setSelectedItem(type);
		});
		int[] token = new int[1];
		Ui.menu(Ui.find(board, JTable.class), () -> {
			for (int row = 0;; row++) {
				// rowSelected updates the token that App.getWatchListSelectedToken reads on the
				// next line.
				board.rowSelected(row);
				int tk = App.getWatchListSelectedToken();
				// A non-null option list marks a commodity that has options.
				if (SymbolsInventory.getContractOptTokensForCommodity(CSymbols.getAToken(tk)) != null) {
					token[0] = tk;
					return row;
				}
			}
		}, item);
		// The token was set inside the event-thread callback, so a one-element array carries it
		// out.
		return token[0];
	}

	private static long volume(String s) {
		// Commas are removed before parsing; any other non-digit makes parseLong throw.
		return Long.parseLong(s.replace(",", ""));
	}
}
