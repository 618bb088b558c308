/*
 * Panel of three linked combo boxes for picking an option: a commodity, then its futures that have
 * options, then that future's options in sorted order. Picking a commodity rebuilds the futures
 * list, picking a future rebuilds the options list, and picking an option switches the chart
 * viewer to that option's token. The list of futures with options is read once when the panel is
 * built, and it filters every futures list.
 */
package pelnotor;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.CSymbol;
import symbols.SymbolsInventory;

class OptionFeatures extends JPanel implements ItemListener {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(OptionFeatures.class);
	private final ChartViewer chartViewer;
	private JComboBox<DisplayableCommodity> comboCommoditiesWithOptions;
	private JComboBox<DisplayableFuture> comboFuturesWithOptions;
	private JComboBox<DisplayableOption> comboOptions;

	/**
	 * Field initializers run before the constructor body, so this array is already filled when
	 * populate reads it.
	 */
	private final int[] futureTokensWithOptionContracts = SymbolsInventory.getAllFuturewithOptions();

	OptionFeatures(ChartViewer chartViewer) {

		this.chartViewer = chartViewer;
		setToolTipText("Select Option Feature");
		setOpaque(false);
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEADING);
		fl.setVgap(0);
		fl.setHgap(2);
		setLayout(fl);

		populate();
	}

	public void setToken(int otoken) {
		// Token 0 is ignored. Selections go commodity, then future, then option, so each list is
		// rebuilt by its parent's event before its own item is chosen; token-based equals lets the
		// new wrapper objects match the list entries.
		if (otoken == 0)
			return;
		int selectedFutureToken = SymbolsInventory.getFutTokenforOptionToken(otoken);
		int selectedCommodityToken = SymbolsInventory.getCommodityTokenFromContractToken(selectedFutureToken);
		comboCommoditiesWithOptions.setSelectedItem(new DisplayableCommodity(selectedCommodityToken));
		comboFuturesWithOptions.setSelectedItem(new DisplayableFuture(selectedFutureToken));
		comboOptions.setSelectedItem(new DisplayableOption(otoken));
	}

	private void populate() {
		comboCommoditiesWithOptions = new JComboBox<>();
		comboFuturesWithOptions = new JComboBox<>();
		comboOptions = new JComboBox<>();

		try {
			// distinct drops repeats, since several futures can share one commodity.
			IntStream.of(futureTokensWithOptionContracts)
					.map(futureToken -> SymbolsInventory.getCommodityTokenFromContractToken(futureToken)).distinct()
					.forEach(commodityToken -> {
						comboCommoditiesWithOptions.addItem(new DisplayableCommodity(commodityToken));
					});

			// If no commodity or future is found, getItemAt returns null or setSelectedIndex(0)
			// throws, and the catch below logs it; the boxes are still added, possibly empty.
			DisplayableCommodity selectedCommodity = comboCommoditiesWithOptions
					.getItemAt(comboCommoditiesWithOptions.getSelectedIndex());

			comboFuturesWithOptions.removeAllItems();

			IntStream.of(SymbolsInventory.getContractTokensForCommodity(selectedCommodity.getToken()))
					.filter(futureToken -> ArrayUtils.contains(futureTokensWithOptionContracts, futureToken)).distinct()
					.forEach(futureToken -> {
						comboFuturesWithOptions.addItem(new DisplayableFuture(futureToken));
					});

			comboFuturesWithOptions.setSelectedIndex(0);

			DisplayableFuture selectedContract = comboFuturesWithOptions
					.getItemAt(comboFuturesWithOptions.getSelectedIndex());
			comboOptions.removeAllItems();

			IntStream.of(SymbolsInventory.getOptTokensforFutToken(selectedContract.getToken()))
					.mapToObj(DisplayableOption::new).sorted().forEach(comboOptions::addItem);
			comboOptions.setSelectedIndex(0);
		} catch (Exception cc) {
			logger.info("No Option Commodities");
		}

		// Listeners are attached only after the initial fill, so building the panel does not
		// change the chart.
		comboCommoditiesWithOptions.addItemListener(this);
		comboFuturesWithOptions.addItemListener(this);
		comboOptions.addItemListener(this);

		add(comboCommoditiesWithOptions);
		add(comboFuturesWithOptions);
		add(comboOptions);
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			return;
		} else if (event.getSource() == comboCommoditiesWithOptions) {
			DisplayableCommodity selectedCommodity = comboCommoditiesWithOptions
					.getItemAt(comboCommoditiesWithOptions.getSelectedIndex());

			// Removing all items clears the selection, and adding the first item to an emptied
			// list selects it and fires a SELECTED event. A commodity change therefore runs the
			// futures branch and then the options branch, ending in a chart change.
			comboFuturesWithOptions.removeAllItems();

			IntStream.of(SymbolsInventory.getContractTokensForCommodity(selectedCommodity.getToken()))
					.filter(futureToken -> ArrayUtils.contains(futureTokensWithOptionContracts, futureToken)).distinct()
					.forEach(futureToken -> {
						comboFuturesWithOptions.addItem(new DisplayableFuture(futureToken));
					});
			comboFuturesWithOptions.setSelectedIndex(0);
		} else if (event.getSource() == comboFuturesWithOptions) {
			DisplayableFuture selectedContract = comboFuturesWithOptions
					.getItemAt(comboFuturesWithOptions.getSelectedIndex());

			comboOptions.removeAllItems();

			IntStream.of(SymbolsInventory.getOptTokensforFutToken(selectedContract.getToken()))
					.mapToObj(DisplayableOption::new).sorted().forEach(comboOptions::addItem);
			comboOptions.setSelectedIndex(0);
		} else if (event.getSource() == comboOptions) {
			DisplayableOption selectedOption = comboOptions.getItemAt(comboOptions.getSelectedIndex());
			System.out.println("Option Token for chart" + selectedOption.getToken());
			chartViewer.changeSymbol2(new CSymbol(selectedOption.getToken()));
		}
	}
}
