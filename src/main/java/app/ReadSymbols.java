/*
 * Downloads the reference data the application starts from and loads it into static stores:
 * symbols, categories, indices, calendar and trade dates, reference links, names, high/low scanner
 * data, features, end-of-day data and optional history files. The loaders fetch text lines through
 * WebReader and hand them line by line to a store, some followed by a build or normalize step once
 * every line is in. getEODData also queues report parsing on the single-thread executor, and
 * updatefeature sets the static safemode flag when the feature list comes back empty.
 */
package app;

import app.eod.EodData;
import app.eod.reports.CommodityEODReportData;
import app.eod.reports.CommodityEODReportsDataInventory;
import app.eod.reports.UrlBasedCommodityEODReporDataCacheBuilder;
import app.scanner.Scanner;

import cachedata.TDates;

import charts.data.TradeDates;

import com.google.common.primitives.Ints;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import io.WebReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import pro.config.ConfigurationManager;

import symbols.CSymbols;
import symbols.NMap;
import symbols.Symbols;
import symbols.SymbolsInventory;
import symbols.TVAL;

class ReadSymbols {
	private App app;
	/**
	 * Set to 1 by updatefeature when no features arrive.
	 */
	public static int safemode;

	private final ExecutorService plainExecutor = Executors
			.newSingleThreadExecutor();

	ReadSymbols(App app) {
		this.app = app;
	}

	/**
	 * Returns -1 after a message dialog when the download fails, else the symbol count. Blank
	 * lines are skipped; option expiries and commodity future/option links are processed only when
	 * options were loaded, and the lists are built only after every line is stored.
	 */
	public int getNXSYM() throws IOException {
		app.report("Downloading Symbols...");

		String fileRead = AppParams.nxsymParam;
		List<String> symData = WebReader.readFilebyHandler(fileRead);
		if (symData == null) {
			JOptionPane.showMessageDialog(null,
					"Error on symbol download...please try again later");
			return -1;
		}
		for (int i = 0; i < symData.size(); i++) {
			String part = org.apache.commons.lang3.StringUtils
					.trimToEmpty(symData.get(i));
			if (StringUtils.isNotBlank(part)) {
				Symbols.put(part);
			}
		}

		if (SymbolsInventory.getOptionsSize() > 0) {
			SymbolsInventory.processOptionsExpiryList();
			SymbolsInventory.processComFutOpt();
		}
		Symbols.mkList();
		CSymbols.mk();
		return Symbols.getCount();
	}

	void getNXCATS() throws IOException {
		app.report("Downloading Categories...");
		String fileRead = AppParams.ncatParam;
		List<String> catData = WebReader.readFilebyHandler(fileRead);
		if (catData == null) {
			return;
		}
		for (int i = 0; i < catData.size(); i++) {
			Categories.mkCat(org.apache.commons.lang3.StringUtils
					.trimToEmpty(catData.get(i)));
		}
	}

	void getIDXS() throws IOException {
		String fileRead = AppParams.idxget;
		// lines of respone like idxcd,idxname,token,index position
		Collection<String> idxData = WebReader
				.readUrlAndGetReponseContentLinesFromUrl(fileRead);
		for (String idxs : idxData) {
			if (idxs.startsWith("#")) {
				continue;
			}
			String[] sa = StringUtils.split(idxs, ',');
			// Comment lines and lines with fewer than four comma fields are skipped; a non-numeric
			// token or position throws NumberFormatException out of the method.
			if (ArrayUtils.getLength(sa) < 4) {
				continue;
			}
			int tkn = Integer.parseInt(sa[2]);
			int pos = Integer.parseInt(sa[3]);
			CSymbols.putHIndex(tkn, sa[1], sa[0], pos);
		}
	}

	static void getNXCAL() throws IOException {
		// The request reads AppParams.calget + "?cmd=NXCAL"; normalize runs once after all dates
		// are stored.
		String url = String.format("%s?%s=%s", AppParams.calget,
				"cmd", "NXCAL");
		Collection<String> calendarTradeDates = WebReader
				.readUrlAndGetReponseContentLinesFromUrl(url);
		for (String date : calendarTradeDates) {
			TradeDates.put(date);
		}
		TradeDates.normalize();
	}

	void getRefURLs() {
		try {
			List<String> refURLS = WebReader.getFileData(AppParams.refurls);
			if (refURLS != null && refURLS.size() > 0) {
				for (String refurl : refURLS) {
					String[] rurls = StringUtils.split(refurl, '|');
					// The first field picks the target and the third is the value; the second is
					// not read. Any exception is dropped, so links already set stay as they were.
					if (rurls.length > 0 && rurls.length >= 3) {
						switch (rurls[0]) {
						case "1": // news
							app.setAnnURL(rurls[2]);
							break;
						case "2":// circ
							app.setCircularURL(rurls[2]);
							break;
						case "3": // feedback
							app.setFeedBackURL(rurls[2]);
							break;
						case "4": // mailid
							app.setSupportMailID(rurls[2]);
							break;
						default:
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	void getNMAP() throws IOException {
		app.report("Downloading Names...");

		String fileRead = AppParams.nmapParam;
		List<String> nmapDatas = WebReader.readFilebyHandler(fileRead);
		if (nmapDatas == null) {
			return;
		}
		for (String nmapData : nmapDatas) {
			NMap.put(org.apache.commons.lang3.StringUtils.trimToEmpty(nmapData));
		}
	}

	public void getND() throws IOException {
		String fileRead = AppParams.nxndParam;
		List<String> nxndData = WebReader.readFilebyHandler(fileRead);
		if (nxndData == null) {
			return;
		}
		for (int i = 0; i < nxndData.size(); i++) {
			TVAL.put(org.apache.commons.lang3.StringUtils.trimToEmpty(nxndData
					.get(i)));
		}
	}

	public void getTD() throws IOException {
		// Loads at least two trade dates: the configured count, default 30, with anything below 2
		// raised to 2.
		int numTradeDatesToLoad = Ints.max(new int[] {
				2,
				ConfigurationManager.getIntValue(
						"xpro.numtradedates.load",
						30) });
		String url = String.format("%s?%s=%d", AppParams.tdget,
				"n", numTradeDatesToLoad);
		TDates.initializeDatesFromCollection(WebReader
				.readUrlAndGetReponseContentLinesFromUrl(url));
	}

	public void getHL() throws IOException {
		String fileRead = AppParams.hlParam;
		List<String> hlDatas = WebReader.readFilebyHandler(fileRead);
		if (hlDatas == null) {
			return;
		}
		for (String hlData : hlDatas) {
			Scanner.updateData(org.apache.commons.lang3.StringUtils
					.trimToEmpty(hlData));
		}
	}

	void updatefeature() throws IOException {
		Collection<String> features = WebReader
				.readUrlAndGetReponseContentLinesFromUrl(AppParams.fmget);
		// An empty feature list sets safemode and switches FeatureMaster to safe mode instead of
		// updating.
		if (!features.isEmpty()) {
			for (String feature : features) {
				FeatureMaster.updatedata(feature);
			}
		} else { // safemode
			safemode = 1;
			FeatureMaster.switchToSafeMode();
		}
	}

	void getEODData() throws IOException {
		// Report parsing runs on the single-thread executor, so it can finish after this method
		// returns; its IOException is ignored and null reports are skipped.
		plainExecutor.execute(() -> {
			UrlBasedCommodityEODReporDataCacheBuilder cacheBuilder = new UrlBasedCommodityEODReporDataCacheBuilder();
			try {
				Collection<CommodityEODReportData> reports = cacheBuilder
						.parseAndGetCommodityEODReports(ConfigurationManager
								.getStringValue(
										"eodreports.url",
										AppParams.eodreportsurl));

				for (CommodityEODReportData data : reports) {
					if (data != null) {
						CommodityEODReportsDataInventory
								.registerCommodityEODReportData(data);
					}
				}

			} catch (IOException e) {
			}
		});

		// The end-of-day file is read on the calling thread, alongside the queued report task.
		String fileRead = AppParams.eodParam;
		List<String> eodDatas = WebReader.readFilebyHandler(fileRead);
		if (eodDatas == null) {
			return;
		}
		for (String eodData : eodDatas) {
			EodData.put(org.apache.commons.lang3.StringUtils
					.trimToEmpty(eodData));
		}
	}

	/**
	 * Completes the download that Download History's Complete Download asked for by writing 0 into
	 * ~/NChartsPro/xpro/ltd.txt, past the Download History gate: the history of every commodity
	 * and index is saved to ~/NChartsPro/data, then the server's ltd.txt replaces the local one.
	 */
	void getservltdfile() {
		File home = new File(System.getProperty("user.home"), "NChartsPro");
		File ltdfile = new File(home, "xpro" + File.separator + "ltd.txt");
		// Download History writes ltd.txt into this folder.
		ltdfile.getParentFile().mkdirs();
		try {
			// Proceeds only when ltd.txt exists, its trimmed text is exactly 0 and the Download
			// History feature is accepted; any other state returns without downloading.
			if (!ltdfile.exists() || !"0".equals(Files.toString(ltdfile, Charsets.UTF_8).trim())
					|| !FeatureMaster.acceptfeature(Feature.DOWNLOAD_HISTORY)) {
				return;
			}
			app.report("Downloading History...");
			List<String> ids = new ArrayList<>();
			for (int token : SymbolsInventory.getAllCommodityTokens()) {
				// Commodity tokens are left-padded with zeros to token.length, default 5, so token
				// 42 becomes 00042.
				ids.add(StringUtils.leftPad("" + token, ConfigurationManager.getIntValue("token.length", 5), '0'));
			}
			for (String idxName : SymbolsInventory.getAllHIndexNames()) {
				ids.add(SymbolsInventory.getIndexHTokenFromIndexName(idxName));
			}
			File dataDir = new File(home, "data");
			dataDir.mkdirs();
			for (String id : ids) {
				byte[] b = WebReader.readUrlAndGetResponseBytes(AppParams.eodurl + "/" + id + ".txt");
				// Empty responses write no file, leaving any earlier copy in place.
				if (b.length > 0) {
					Files.write(b, new File(dataDir, id + ".txt"));
				}
			}
			List<String> ltd = WebReader.getFileData(AppParams.ltdget);
			// The local ltd.txt is replaced only when the server list arrives, its lines joined
			// with \n; until then it still holds 0 and the next call downloads again.
			if (ltd != null) {
				Files.write(StringUtils.join(ltd, "\n"), ltdfile, Charsets.UTF_8);
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Unable to complete the history download");
		}
	}
}
