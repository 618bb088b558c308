/*
 * Shows a payoff table whose first four columns are edited through chained combo boxes: commodity,
 * future, option type and option. A selection in one combo reaches itemStateChanged, which clears
 * the combos further down the chain and refills the next one from the table model, using every
 * selection above it. The model supplies the data and does the row removal, while the table styles
 * the cells and installs the combos as cell editors.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableOption;
import pelnotor.DisplayableType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.ArrayUtils;

import ui.Colors;

public class OptionsPayoffTable extends JTable implements ItemListener {
	private static final long serialVersionUID = 1L;

	private final IOptionsPayoffTableModel payoffTableModel;

	/**
	 * Unlike the other combos, this one is public; it holds every commodity from the model and is
	 * the root of the selection chain.
	 */
	public JComboBox<DisplayableCommodity> comboCommoditiesWithOptions;
	private JComboBox<DisplayableFuture> comboFuturesWithOptions;
	private JComboBox<DisplayableType> typesCombo;
	private JComboBox<DisplayableOption> comboOptions;

	public OptionsPayoffTable(final IOptionsPayoffTableModel payoffTableModel) {
		super(payoffTableModel);
		this.payoffTableModel = payoffTableModel;
		// Init the combo boxes and elements
		populate();
		// Formatting stuff
		initColumnWidths();
		// Runs after populate so the editors wrap the combos created there rather than null
		// fields.
		setupColumnModels();

		setForeground(new Color(0x00FFFFFF));
		setBackground(Color.BLACK);
		setFont(new Font("Arial", Font.BOLD, 12));
		setRowHeight(20);
		tableHeader.setFont(new Font("Arial", Font.BOLD, 12));
		tableHeader.setBackground(Colors.getThemeBackGroundColor());
		tableHeader.setForeground(Color.BLACK);

		// Set initial value of the commodity cell to the commodity selected in the combo
		try {
			// Any exception here, for instance when the model has no row 0, is ignored, and
			// construction carries on.
			setValueAt(comboCommoditiesWithOptions.getSelectedItem(), 0, 0);
		} catch (final Exception e) {
		}
	}

	public void setCmbFocus() {
		try {
			// First combo is focused by selection
			getSelectionModel().setSelectionInterval(0, 0);
		} catch (final Exception e) {
		}
	}

	private void populate() {
		comboCommoditiesWithOptions = new JComboBox<>();
		// The listener is not attached yet, so the automatic selection of the first added
		// commodity sends no event to this class.
		payoffTableModel.getCommoditesToShow().stream().forEach(i -> comboCommoditiesWithOptions.addItem(i));
		comboFuturesWithOptions = new JComboBox<>();
		typesCombo = new JComboBox<>();
		comboOptions = new JComboBox<>();
		comboCommoditiesWithOptions.addItemListener(this);
		comboFuturesWithOptions.addItemListener(this);
		typesCombo.addItemListener(this);
		comboOptions.addItemListener(this);
		// With at least one commodity, the first is selected and its futures are loaded directly,
		// because no selection event reached itemStateChanged.
		if (comboCommoditiesWithOptions.getItemCount() > 0) {
			comboCommoditiesWithOptions.setSelectedIndex(0);
			comboFuturesWithOptions.removeAllItems();
			final DisplayableCommodity selectedCommodity = comboCommoditiesWithOptions.getItemAt(comboCommoditiesWithOptions.getSelectedIndex());
			// Adding the first future to the empty combo selects it, which does reach
			// itemStateChanged and in turn fills the types and options combos.
			payoffTableModel.getContractsToShowForCommodity(selectedCommodity).forEach(comboFuturesWithOptions::addItem);
		}
	}

	/**
	 * Assumes the model has at least nine columns; getColumn throws for a missing index.
	 */
	private void initColumnWidths() {
		getColumnModel().getColumn(0).setPreferredWidth(85);
		getColumnModel().getColumn(1).setPreferredWidth(150);
		getColumnModel().getColumn(2).setPreferredWidth(35);
		getColumnModel().getColumn(3).setPreferredWidth(140);
		getColumnModel().getColumn(4).setPreferredWidth(50);
		getColumnModel().getColumn(5).setPreferredWidth(50);
		getColumnModel().getColumn(6).setPreferredWidth(50);
		getColumnModel().getColumn(7).setPreferredWidth(50);
		getColumnModel().getColumn(8).setPreferredWidth(60);
	}

	/**
	 * Columns 0 to 3 get combo editors in chain order; the right-aligned renderer is shared by
	 * columns 4, 5, 7 and 8.
	 */
	private void setupColumnModels() {
		final TableColumnModel columnModel = getColumnModel();
		// Default visible on table
		setComboCellWithToolTip(columnModel.getColumn(0), comboCommoditiesWithOptions, "Click for commodities");
		setComboCellWithToolTip(columnModel.getColumn(1), comboFuturesWithOptions, "Click for futures");
		setComboCellWithToolTip(columnModel.getColumn(2), typesCombo, "Click for types");
		setComboCellWithToolTip(columnModel.getColumn(3), comboOptions, "Click for options");
		final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setForeground(new Color(0x00FFFFFF));
		renderer.setBackground(Color.black);
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		columnModel.getColumn(4).setCellRenderer(renderer);
		columnModel.getColumn(5).setCellRenderer(renderer);
		columnModel.getColumn(7).setCellRenderer(renderer);
		columnModel.getColumn(8).setCellRenderer(renderer);
	}

	/**
	 * The combo is the column's editor while a cell is being edited; at other times the renderer
	 * paints the value as white on black with the tooltip.
	 */
	private void setComboCellWithToolTip(final TableColumn tableColumn, final JComboBox<?> combo, final String tooltip) {
		tableColumn.setCellEditor(new DefaultCellEditor(combo));
		final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(tooltip);
		renderer.setForeground(new Color(0x00FFFFFF));
		renderer.setBackground(Color.black);
		tableColumn.setCellRenderer(renderer);
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		// Only SELECTED events drive the chain; the DESELECTED event that each selection change
		// also produces is ignored, so the refill runs once.
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			// Nothing needed here
			return;
		} else {
			// Combo box change

			if (event.getSource() == comboCommoditiesWithOptions) {
				// New commodity selected
				comboFuturesWithOptions.removeAllItems();
				// Everything below the commodity is cleared before the futures are refilled, so no
				// future, type or option from the previous commodity remains.
				typesCombo.removeAllItems();
				comboOptions.removeAllItems();
				// getItemAt returns null when nothing is selected, and that null is passed on to
				// the model.
				final DisplayableCommodity selectedCommodity = comboCommoditiesWithOptions.getItemAt(comboCommoditiesWithOptions.getSelectedIndex());
				payoffTableModel.getContractsToShowForCommodity(selectedCommodity).forEach(comboFuturesWithOptions::addItem);
			} else if (event.getSource() == comboFuturesWithOptions) {
				// New contract selected
				typesCombo.removeAllItems();
				comboOptions.removeAllItems();
				final DisplayableCommodity selectedCommodity = comboCommoditiesWithOptions.getItemAt(comboCommoditiesWithOptions.getSelectedIndex());
				final DisplayableFuture selectedContract = comboFuturesWithOptions.getItemAt(comboFuturesWithOptions.getSelectedIndex());
				payoffTableModel.getTypesToShowForCommodityAndContract(selectedCommodity, selectedContract).stream()
						.forEach(typesCombo::addItem);
				if (typesCombo.getItemCount() == 1) {
					// Automatically select this one
					typesCombo.setSelectedIndex(0);
				}
			} else if (event.getSource() == typesCombo) {
				// New option type selected
				comboOptions.removeAllItems();
				final DisplayableCommodity selectedCommodity = comboCommoditiesWithOptions.getItemAt(comboCommoditiesWithOptions.getSelectedIndex());
				final DisplayableFuture selectedContract = comboFuturesWithOptions.getItemAt(comboFuturesWithOptions.getSelectedIndex());
				final DisplayableType selectedType = typesCombo.getItemAt(typesCombo.getSelectedIndex());
				final Collection<DisplayableOption> optionsToShow = payoffTableModel
						.getOptionsToShowForCommodityContractAndType(selectedCommodity, selectedContract, selectedType);
				// An empty result leaves the options combo cleared and disabled; it is enabled
				// again as soon as a type yields options.
				if (optionsToShow.isEmpty()) {
					comboOptions.setEnabled(false);
				} else {
					comboOptions.setEnabled(true);
					optionsToShow.stream().forEach(o -> comboOptions.addItem(o));
				}
			}
		}
	}

	/**
	 * Does nothing when no row is selected; otherwise the model removes the rows at the selected
	 * indices.
	 */
	public void removeSelectedRows() {
		final int[] rows = getSelectedRows();
		if (ArrayUtils.isNotEmpty(rows)) {
			payoffTableModel.removeData(rows);
		}
	}

}
