/*
 * Static entry points that open chart windows for an instrument token. Each returns at once for
 * token 0 or when FeatureMaster does not accept its feature. Otherwise it builds a CSymbol from
 * the token and hands it to a Charts method. Every method except showOptionChart then posts an
 * analytics event for its feature.
 */
package app;

import pelnotor.Charts;

import pro.tracking.analytics.GAtracker;
import pro.tracking.analytics.TrackerFeature;

import symbols.CSymbol;
import symbols.CSymbols;
import symbols.SymbolsInventory;

public class WinPopup {

	public static void showAdvancedChart(int token) {
		if (token == 0 ) return;
		if (!FeatureMaster.acceptfeature(Feature.CONTINUOUS_CHART)) return;
		if (token != 0) {
			CSymbol sym = null;
			// A futures index token is replaced by the first token of CSymbols.tlist() before
			// charting.
			if (!SymbolsInventory.isFutIdxToken(token)) {
				sym = new CSymbol(token);
			} else {
				token = CSymbols.tlist()[0];
				sym = new CSymbol(token);
			}
			sym.setFn("Std-5");
			Charts.ShowHChart(sym);
			GAtracker.postgoogleanalytics(TrackerFeature.CONTINUOUS_CHART);
		}
	}

	public static void showSeasonalChart(int token) {
		if (token == 0 ) return;
		if (!FeatureMaster.acceptfeature(Feature.SEASONAL_CHART)) return;
		if (token != 0) {
			CSymbol sym = new CSymbol(token);
			sym.setFn("Std-5");
			Charts.ShowCChart(sym);
			GAtracker.postgoogleanalytics(TrackerFeature.SEASONAL_CHART);
		} 
	}

	public static void showContractChart(int token) {
		if (token == 0 ) return;
		if (!FeatureMaster.acceptfeature(Feature.CONTRACT_CHART)) return;
		if (token != 0) {
			CSymbol sym = new CSymbol(token);
			// Futures and futures index tokens open the futures chart and options open the option
			// chart; any other token opens nothing, but the event is still posted.
			if (SymbolsInventory.checkIfFuture(token)) {
				Charts.ShowFChart(sym);
			} else if (SymbolsInventory.isFutIdxToken(token)) {
				Charts.ShowFChart(sym);
			} else if (SymbolsInventory.checkIfOption(token)) {
				Charts.ShowOChart(sym);
			}
			GAtracker.postgoogleanalytics(TrackerFeature.CONTRACT_CHART);
		}
	}
	
	public static void showOptionChart(int token) {
		if (token == 0 ) return; 
		if (!FeatureMaster.acceptfeature(Feature.CONTRACT_CHART)) return;
		if (token != 0) {
			CSymbol sym = new CSymbol(token);
			Charts.ShowOChart(sym);
		}
	}
	
	public static void showSpreadChart(int token) {
		if (token == 0 ) return; 
		if (!FeatureMaster.acceptfeature(Feature.SPREAD_CHART)) return;
		if (token != 0) {
			 CSymbol sym = new CSymbol(token);
		     sym.setSpread(true);
		     // The spread tokens are the derivative list for the token's CSymbols.getAToken value,
		     // and 0 and 1 are passed to setSP1SP2.
		     int atoken = CSymbols.getAToken(token);
		     sym.setSpreadTokens(CSymbols.getDerivativeListForCommodity(atoken));
		     sym.setSP1SP2(0, 1);
		     Charts.ShowSpreadChart(sym);
		     GAtracker.postgoogleanalytics(TrackerFeature.SPREAD_CHART);
		}
	}
}
