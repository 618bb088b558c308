/*
 * Backs a Swing table in which each row is one leg of an options strategy: a commodity, a future
 * on it, a type (future, call or put), an option, prices, side and lot counts. Rows are filled in
 * order, commodity then future then type then option, and each edit in setValueAt resets or
 * refetches the fields that depend on it from SymbolsInventory. Contract tokens picked in
 * setValueAt are kept in two static structures, so every model instance shares them and each new
 * instance clears them. Finished rows are serialised into a strategy string that
 * saveOptionsStrategy hands to User along with their tokens.
 */
package app.Options.payoff;

import app.User;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableOption;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.ArrayUtils;

import symbols.Contract;
import symbols.ContractsInventory;
import symbols.SymbolsInventory;

public abstract class OptionsPayoffTableModel extends AbstractTableModel implements IOptionsPayoffTableModel {
    
	private static final long serialVersionUID=1L;
	protected static final int defaultLotSize = 100; 
	
	/**
	 * Column indexes; each must match the position of the matching entry in columns.
	 */
	protected static final int COMMODITY_COL = 0;
    protected static final int FUTURE_COL = 1;
    protected static final int TYPE_COL = 2;
    protected static final int OPTION_COL = 3;
    protected static final int LTP_COL = 4;
    protected static final int PRICE_COL = 5;
    protected static final int IS_BUY_COL = 6;
    protected static final int LOTSIZE_COL = 7;
    protected static final int NUM_LOTS_COL = 8;
    
    protected static class ColumnMetaData {
    	String name;
    	boolean isEditable;
    	Class<?> clazz;
    	ColumnMetaData(String name, boolean isEditable, Class<?> clazz){
    		this.name = name;
    		this.isEditable = isEditable;
    		this.clazz = clazz;
    	}
    }
    
    /**
     * Per-column header, base editability and value class, in the same order as the index
     * constants above.
     */
    protected static final ColumnMetaData[] columns = {new ColumnMetaData("Commodity", true, String.class),
    													new ColumnMetaData("Future", true, String.class),
    													new ColumnMetaData("Type", true, String.class),
    													new ColumnMetaData("Option", true, String.class),
    													new ColumnMetaData("LTP", false, Float.class),
    													new ColumnMetaData("#Price", true, Float.class), 
    													new ColumnMetaData("IsBuy", true, Boolean.class), 
    													new ColumnMetaData("LotSize", false, Integer.class), 
    													new ColumnMetaData("NumLots", true, Integer.class)};
    
    protected final int numDataPoints;
	protected final ArrayList<OptionsPayoffData> data;

	protected final int[] futureTokensWithOptionContracts = SymbolsInventory.getAllFuturewithOptions();
	private String strgDetails;
	/**
	 * Static, so shared by all instances; the constructor replaces both, which drops whatever an
	 * earlier instance recorded.
	 */
	private static Map<Integer, Integer> tokenrowMap = null;
	private static int tokenLst[];
	
	/**
	 * Creates a fixed number of empty rows up front; the row count never changes after this, and
	 * removeData blanks rows rather than deleting them.
	 */
	OptionsPayoffTableModel(int numDataPoints) {
		this.numDataPoints = numDataPoints;
		this.data = Lists.newArrayListWithCapacity(numDataPoints);
		for(int i=0;i<numDataPoints;i++) {
			OptionsPayoffData d = new OptionsPayoffData();
			data.add(d);
		}
		strgDetails = "";
		tokenrowMap = new HashMap<Integer, Integer>();
		tokenrowMap.clear();
		// Holds one token per row index, so only rows 0 to 6 can be recorded.
		tokenLst = new int[7];
	}

	@Override
	public int getRowCount() {
		return numDataPoints;
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}
	
	private boolean isCommodityDataSet(int row) {
		if(!data.isEmpty() && row < data.size()) {
			OptionsPayoffData d = data.get(row);
			return (d.commodity != null);
		}
		return false;
	}
	
	private boolean isFutureDataSet(int row) {
		if(!data.isEmpty() && row < data.size()) {
			OptionsPayoffData d = data.get(row);
			return (d.future != null);
		}
		return false;
	}
	
	private boolean isDataAvailable(int row) {
		return isCommodityDataSet(row) && isFutureDataSet(row);
	}

	@Override
	public Object getValueAt(int row, int col) {
		OptionsPayoffData rowData = (( col == COMMODITY_COL && isCommodityDataSet(row)) || 
										(col == FUTURE_COL && isFutureDataSet(row)) ||
											isDataAvailable(row) ? data.get(row) : null);
		if(rowData == null) return null;
		switch(col) {
		case COMMODITY_COL:
			return rowData.commodity;
		case FUTURE_COL:
			return rowData.future;
		case TYPE_COL:
			return rowData.type;
		case OPTION_COL:
			return rowData.option;
		case LTP_COL:
			return rowData.lastTradedPrice;
		case PRICE_COL:
			return rowData.enteredPrice;
		case IS_BUY_COL:
			return rowData.isBuy;
		case LOTSIZE_COL:
			return rowData.lotsize;
		case NUM_LOTS_COL:
			return rowData.numLots;
		default:
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if(row >= numDataPoints)
			return false;
		switch(col) {
		case COMMODITY_COL:
			return true;
		case FUTURE_COL:
			return isCommodityDataSet(row);
		case TYPE_COL:
			return isDataAvailable(row);
		case OPTION_COL:
			return isDataAvailable(row) && (data.get(row).type != null && data.get(row).type != DisplayableType.FUT);
		default:
			return columns[col].isEditable && isDataAvailable(row);
		}
	}

	@Override
	public String getColumnName(int column) {
		return columns[column].name;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columns[columnIndex].clazz;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		if(null == value)
			return;
		try {
			int token=0;
			OptionsPayoffData rowData = data.get(row); 
			switch(col) {
			case COMMODITY_COL:
				// A new commodity clears the future, price and lot count; type and option stay
				// stored but get hidden by getValueAt until a future is chosen again.
				rowData.commodity = (DisplayableCommodity)value;
				rowData.future = null;
				rowData.lastTradedPrice = 0.0f;
				rowData.numLots = 1;
				break;
			case FUTURE_COL:
				// A new future refetches its last traded price and lot size and clears type and
				// option, which belong to the old future.
				rowData.future = (DisplayableFuture)value;
				token=rowData.future.getToken();
				rowData.lastTradedPrice=SymbolsInventory.getOPPayLastTradedPriceForToken(token);
				rowData.lotsize = SymbolsInventory.getFutMarketLot(token);
				rowData.type = null;
				rowData.option = null;
				break;
			case TYPE_COL:
				rowData.type = (DisplayableType)value;
				rowData.option = null;
				token=rowData.future.getToken();
				rowData.lastTradedPrice=SymbolsInventory.getOPPayLastTradedPriceForToken(token);
				break;
			case OPTION_COL:
				// For a call or put the option's own token supplies the price and lot size; for a
				// future type the row falls back to the future's token.
				if(rowData.type != null && rowData.type != DisplayableType.FUT){
					rowData.option = (DisplayableOption)value;
					token=rowData.option.getToken();
					rowData.lastTradedPrice=SymbolsInventory.getOPPayLastTradedPriceForToken(token);
					rowData.lotsize = SymbolsInventory.getOptMarketLot(token);
				}
				else if(rowData.type != null){ //Type Is Futures
					rowData.option = null;
					token=rowData.future.getToken();
					rowData.lastTradedPrice=SymbolsInventory.getOPPayLastTradedPriceForToken(token);
					rowData.lotsize = SymbolsInventory.getFutMarketLot(token);
				}
				break;
			case LTP_COL:
				rowData.lastTradedPrice = (Float)value;
				break;
			case PRICE_COL:
				rowData.enteredPrice = (Float)value;
				break;
			case IS_BUY_COL:
				rowData.isBuy = (Boolean)value;
				break;
			case LOTSIZE_COL:
				rowData.lotsize = (Integer)value;
				break;
			case NUM_LOTS_COL:
				rowData.numLots = (Integer)value;
				break; 
			default:
				break;
			}
			// Only edits that looked up a contract set token above zero, so price, side and lot
			// edits leave the token records alone.
			if(token>0)	{
				if(!tokenrowMap.containsKey(token)) {
					tokenrowMap.put(row, token);	
					tokenLst[row] = token;
				}
			}
		}
		catch(Exception exp) {
			System.out.println(exp.getMessage().toString());
		}
		fireTableDataChanged();
	}

	@Override
	public List<OptionsPayoffData> getData() {
		try {
			return ImmutableList.copyOf(data.stream().filter(d -> (d.commodity != null && d.future != null)).collect(Collectors.toList()));
		}catch(Exception exp) {
			System.out.println(exp.getMessage());
		}
		return null;
	}

	@Override
	public int[] getTokensLst() {
		int[] intArray = null;
		try {
			if(tokenrowMap.size() <=0) {
				return null;
			}
			if(tokenrowMap.keySet().size()>0 ) {
				Integer[] integerArray = tokenrowMap.keySet().toArray(new Integer[0]);
				intArray = ArrayUtils.toPrimitive(integerArray);
			}
			return intArray;
		}
		catch(Exception exp) {
			return null;
		}
		
	}

	@Override
	public void clearTokens() {
		tokenrowMap.clear();
		for(int i=0;i<tokenLst.length;i++)
			tokenLst[i]=0;
		
	}

	@Override
	public boolean checktokenExist(int token) {
		boolean rtnVal=false;
		try {
			for(int i=0;i<tokenLst.length;i++) {
				if(tokenLst[i]==token) {
					rtnVal=true;
					break;
				}
			}
			
		}
		catch(Exception exp) {
			exp=null;
		
		}
		return rtnVal;
	}

	@Override
	public int getTokenRow(int token) {
		try {
			for(int i=0;i<tokenLst.length;i++) {
				if(tokenLst[i]==token) {
					return i;
				}
			}
			return 0;
		}
		catch(Exception exp){
			exp=null;
			return 0;
		}
	}

	/**
	 * Builds the tokens for the finished rows and, as a side effect, rewrites strgDetails with one
	 * record per row: token, type, LTP, entered price, 1 or 0 for buy, lot size and lot count,
	 * joined by "|" and ending in "-". For example token 5, buy, lot size 100 and 2 lots gives
	 * "5|<type>|<ltp>|<price>|1|100|2-".
	 */
	private int[] getStrTkns() {

		List<OptionsPayoffData> tableData = getData();
		int tkns[] = new int[tableData.size()];
		int i=0;
		strgDetails="";
		for(OptionsPayoffData pd : tableData) {
			if(pd.commodity==null) {
				break;
			}
			try {
				switch(pd.type) {
					case CALL:
						tkns[i] = pd.option.getToken();
						break;
					case FUT:
						tkns[i] = pd.future.getToken();
						break;
					case PUT:
						tkns[i] = pd.option.getToken();
						break;
					default:
						break;
				}
				int chkBuy=0;
				if(pd.isBuy)
					chkBuy=1;
				
				strgDetails += tkns[i]+ "|" + pd.type+ "|" + pd.lastTradedPrice + "|" + pd.enteredPrice +"|"+
				chkBuy + "|" + pd.lotsize+"|"+pd.numLots + "-";
				i++;
			}
			catch(Exception exp) {
				// One bad row, such as one with no type, sets tkns to null; every later row then
				// fails too, so the whole result is null and saving is refused.
				tkns=null;
			}
			
		}
		return tkns;
	}

	@Override
	public boolean saveOptionsStrategy(String stName, String stgType) {
		String strategyVal="";
		boolean rtnVal=false;
		try {
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm a");
			Calendar cal = Calendar.getInstance();
			String strTime = dateFormat.format(cal.getTime());
			int[] tknLstData = getStrTkns();
			if(tknLstData!=null) {
				strategyVal = strgDetails +";" + strTime +";"+ stgType;
				char updateOk = User.saveOptionsStrategy(stName,strategyVal, tknLstData);
				// User reports '2' for a saved strategy and '1' for a name already in use;
				// anything else is shown as invalid data.
				if(updateOk == '2') {
					User.PostAlertsStrategies();
					JOptionPane.showMessageDialog(null, "Options Strategy Saved...");
					rtnVal=true;
				}
				else if(updateOk == '1') {
					int s= JOptionPane.showConfirmDialog(null,"Stragtegy with same name exists. would you like to update?", "Edit Strategy",JOptionPane.OK_CANCEL_OPTION);
					// 0 is OK_OPTION. The existing entry is deleted and the save retried. The
					// retry shows its own dialog, and its result is returned.
					if(s==0) {
						User.DeleteStrategy(stName);
						rtnVal = saveOptionsStrategy(stName,stgType);
					}
					
				}
				else {
					JOptionPane.showMessageDialog(null, "Invalid Data - Strategy not saved...");
				}
			}
			else {
				JOptionPane.showMessageDialog(null, "Invalid Data - Strategy not saved...");
			}
			
		}
		catch(Exception exp) {
			exp=null;
			rtnVal=false;
		}
		return rtnVal;
	}

	@Override
	public void removeData(int[] rows) {
		for(int i : rows)
			data.get(i).invalidate();
		fireTableDataChanged();
	}
	
	@Override
	public Collection<DisplayableCommodity> getCommoditesToShow() {
		// Maps every future that has options to its commodity, keeping one entry per commodity.
		return IntStream.of(futureTokensWithOptionContracts)
						.map(futureToken -> SymbolsInventory.getCommodityTokenFromContractToken(futureToken))
						.distinct()
						.mapToObj(DisplayableCommodity::new)
						.collect(Collectors.toList());
	}
	
	/**
	 * Limits choices to the expiry of the first valid call or put row, judged by that row's future
	 * contract. With no such row, or when its contract is unknown, any known contract is allowed.
	 */
	protected boolean canShowContract(int contractToken) {
		Contract contract = ContractsInventory.getContractByToken(contractToken);
		if(contract == null)
			return false;
		ArrayList<Contract> allopts = data.stream().filter(row -> (row.isValid() && row.type != DisplayableType.FUT))
												.map(row -> ContractsInventory.getContractByToken(row.future.getToken()))
												.collect(Collectors.toCollection(ArrayList::new));
		if(allopts != null && allopts.size()>0) {
			Contract firstSelectedContract = allopts.get(0);
			if(firstSelectedContract == null)
				return true;
			return contract.getExpiry() == firstSelectedContract.getExpiry(); 
		}
		return true;
	}

	@Override
	public Collection<DisplayableFuture> getContractsToShowForCommodity(DisplayableCommodity commodity) {
		// Offers the commodity's contracts that have options and pass the expiry check above.
		return IntStream.of(SymbolsInventory.getContractTokensForCommodity(commodity.getToken()))
							.filter(t -> (ArrayUtils.contains(futureTokensWithOptionContracts, t) && canShowContract(t)))
							.distinct()
							.mapToObj(DisplayableFuture::new)
							.collect(Collectors.toList());
	}

	@Override
	public Collection<DisplayableType> getTypesToShowForCommodityAndContract(DisplayableCommodity commodity, DisplayableFuture future) {
		return ImmutableSet.of(DisplayableType.FUT, DisplayableType.CALL, DisplayableType.PUT);
	}

	@Override
	public Collection<DisplayableOption> getOptionsToShowForCommodityContractAndType(DisplayableCommodity commodity, DisplayableFuture future, DisplayableType type) {
		if(type == DisplayableType.FUT)
			return ImmutableList.of();
		int[] optTokens = SymbolsInventory.getOptTokensforFutToken(future.getToken());
		return IntStream.of(optTokens).filter(t -> (DisplayableType.fromOptionTypeString(ContractsInventory.getOptionType(t)) == type)).mapToObj(DisplayableOption::new).sorted().collect(Collectors.toList());
	}

}
