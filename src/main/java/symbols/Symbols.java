package symbols;

import app.Categories;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A placeholder for all the commodities,instruments, and contracts.
 * 
 */

public class Symbols {

	private static final Logger	logger			= LoggerFactory
														.getLogger(Symbols.class);

	private static int			nsyms;

	public static void init() {
		nsyms = 0;
	}

	/**
	 * Parses one tab separated symbol record and registers its name and
	 * contract.
	 *
	 * @param s
	 */
	public static void put(String s) {
		// StringUtils.split treats adjacent tabs as one separator. Empty fields therefore
		// disappear and later fields shift to lower indexes.
		final String[] sa = StringUtils.split(s, '\t');
		if (ArrayUtils.getLength(sa) < 3) {
			return; // too short to be a symbol record
		}

		// The first character of field 0 selects the record type: C, I, F or O. S records are
		// skipped before counting, and any other code is logged.
		final char code = sa[0].charAt(0);
		if (code == 'S') {
			return;
		}

		// This parse is outside any try, so a non-numeric token field throws out of put.
		final int token = Integer.parseInt(sa[1]);

		if (code == 'C' || code == 'I') {
			// A Commodity or Index has at minimum, a name and an identifying
			// code
			String commodityName = sa[2];
			// Commodities the user is not entitled to get no Name and no CSymbols entry.
			if (Categories.isLoggedOnUserEntitiledToCommodity(commodityName)) {
				Name.create(token, commodityName, commodityName);
				CSymbols.putCom(token, commodityName);
				if(code == 'I') CSymbols.putIdx(token, commodityName);
				if(code == 'C') CSymbols.putOnlyCom(token, commodityName);
			}
		} else if (code == 'F') {
			// Futures contract has at minimum, a commodity token, an identifying
			// code, a short name and an expiry date
			int atoken = Integer.parseInt(sa[2]);
			try {
				String an = SymbolsInventory.getCommodityNameFromToken(atoken);
				if (StringUtils.isNotBlank(an)) {
					String sn = an + " " + sa[3];
					// fdate expects field 3 as a yyyyMMdd integer. An F record with only three
					// fields throws here, and the catch below logs it.
					String ln = an + " " + fdate(sa[3]);
					Name.create(token, sn, ln);
					// Records with ten or more fields supply fields 6-9. Shorter records get "0"
					// in their place.
					if (ArrayUtils.getLength(sa) >= 10) {
						CSymbols.putFut(token, atoken, sa[3], sa[6], sa[7],
								sa[8], atoken, sa[9], sa[0]);
					} else {
						CSymbols.putFut(token, atoken, sa[3], "0", "0", "0", atoken,
								"0", sa[0]);
					}
				}
			} catch (Exception e) {
				logger.warn("Unable to parse line {}", s, e);
			}
		} else if (code == 'O') {
			//Options contract has at minimum, an underlying token, an identifying
			//code, a short name and an expiry date
			int utoken = Integer.parseInt(sa[2]);
			// The commodity token is found through the underlying's token rather than read from
			// this record.
			int atoken = CSymbols.getAToken(utoken);
			try {
				String an = SymbolsInventory.getCommodityNameFromToken(atoken);
				String expiryStr = SymbolsInventory.getContractExpiryDateAsString(Integer.parseInt(sa[2]), false);
				if (StringUtils.isNotBlank(an)) {
					// The short name joins the commodity name with fields 3, 4 and 5, with no
					// separators.
					String sn = an + "" + sa[3] + sa[4] + sa[5];
					int stprc = Integer.parseInt(sa[4]) / 100;
					// Needs at least eleven fields. Shorter records throw here and are logged by
					// the catch.
					String cname = sa[10];
					Name.create(token, sn, cname);
					if (ArrayUtils.getLength(sa) >= 10) {
						CSymbols.putOpt(token, atoken, sa[3], sa[6], sa[7],
								sa[8], sa[4], sa[5], utoken, sa[9], sa[0]);
						SymbolsInventory.mapOptTokentoFutToken(token,utoken);
					} else {
						CSymbols.putOpt(token, atoken, sa[3], sa[6], sa[7],
								sa[8], sa[4], sa[5], utoken, "0", sa[0]);
					}				
				}
			} catch (Exception e) {
				logger.warn("Unable to parse line {}", s, e);
			}
		} else {
			logger.warn("Invalid code type {}", code);
		}
		// Counts every record past the S check, including unknown codes and records that failed or
		// were skipped.
		nsyms++;
	}

	/**
	 * Index 0 is blank, so a month number from 1 to 12 indexes the array directly.
	 */
	private static String[]	mon	= { "", "JAN", "FEB", "MAR", "APR", "MAY",
										"JUN", "JUL", "AUG", "SEP", "OCT",
										"NOV", "DEC" };

	/**
	 * Turns a yyyyMMdd integer into "d-MON-yyyy" with the day not zero-padded. A month above 12
	 * throws.
	 */
	private static String fdate(String s) {
		int ymd = Integer.parseInt(s);
		int y = ymd / (10000);
		int md = ymd % (10000);
		int m = md / (100);
		int d = md % (100);
		return d + "-" + mon[m] + "-" + y;
	}

	private static String fdateOpt(String s) {
		int ymd = Integer.parseInt(s);
		int y = ymd / (10000);
		int md = ymd % (10000);
		int m = md / (100);
		int d = md % (100);
		return d + "" + mon[m] + "" + y;
	}

	private static String fdateOptFut(String s) {
		int ymd = Integer.parseInt(s);
		int y = ymd / (10000);
		int md = ymd % (10000);
		int m = md / (100);
		// Keeps only the last three digits of the year.
		y = y % 1000;
		return mon[m] + "" + y;
	}

	/**
	 * Sorts a copy of all registered names.
	 */
	public static void mkList() {
		List<Name> allNames = NamesInventory.getAllRegisteredNames();
		Collections.sort(allNames);
	}

	public static int getCount() {
		return nsyms;
	}

	public static int getatoken(String s) {
		return SymbolsInventory.getCommodityTokenFromCommodityName(s);
	}
}
