/*
 * Contract for sources that build a ZendaLix schedule per token; the shorter overload reads
 * dayMinMaxPct from configuration, defaulting to 0.99.
 */
package app.zendalix.datasource;

import app.zendalix.ZendaLix;

import pro.config.ConfigurationManager;

public interface ILiquidtyScheduleDataSource {
	ZendaLix getZendaLixDataForToken(int token, float dayMinMaxPct, float liquidityRangePct, int numLiquidRanges);
	
	default ZendaLix getZendaLixDataForToken(int token, float liquidityRangePct, int numLiquidRanges) {
		return getZendaLixDataForToken(token, ConfigurationManager.getFloatValue("zendalix.dayMinMaxPct", 0.99f), liquidityRangePct, numLiquidRanges);
	}
}
