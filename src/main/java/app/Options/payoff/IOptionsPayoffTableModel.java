/*
 * Contract for the Swing table models behind the payoff screen. Cascading lookups narrow the
 * choices from commodity to contract to type to option, each taking every earlier choice as an
 * argument. The model also exposes its rows as OptionsPayoffData, removes rows by index, saves the
 * strategy under a name and description, and maps integer tokens to rows.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableOption;
import pelnotor.DisplayableType;

import java.util.Collection;
import java.util.List;

import javax.swing.table.TableModel;

public interface IOptionsPayoffTableModel extends TableModel {
    Collection<DisplayableCommodity> getCommoditesToShow();
    Collection<DisplayableFuture> getContractsToShowForCommodity(DisplayableCommodity commodity);
    Collection<DisplayableType> getTypesToShowForCommodityAndContract(DisplayableCommodity commodity, DisplayableFuture future);
    Collection<DisplayableOption> getOptionsToShowForCommodityContractAndType(DisplayableCommodity commodity, DisplayableFuture future, DisplayableType type);
    void removeData(int[] index);
	List<OptionsPayoffData> getData();
	boolean saveOptionsStrategy(String chartName, String chartDescription);
    
    int[] getTokensLst();
    int getTokenRow(int token);
    boolean checktokenExist(int token);
    void clearTokens();
}
