/*
 * Static entry point for chart windows and for data reads through a callback that init installs;
 * read and getTradeDate both use that shared callback. Each Show method first checks for a null
 * symbol, reports it in a dialog and returns null. Most then build the window through mkChart with
 * a market-type string, while ShowCChart builds a plainer CChartViewer window.
 */
package pelnotor;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Charts {
  private static final Logger logger = LoggerFactory.getLogger(Charts.class);
  /**
   * Shared by every caller of read and getTradeDate; init must run before getTradeDate, which
   * dereferences it without a check.
   */
  private static IChartCallback cb;
  
  public static void init(IChartCallback callback) {
    Charts.cb = callback;
  }
  
  public static String[] read(String cmd) {
    // Any exception, including an IOException from the callback, is logged and turned into an
    // empty array, so callers never get null or a thrown error.
    try {
      return cb.readStrings(cmd);
    } catch (Exception ex) {
      logger.error(ex.getMessage(), ex);
      return ArrayUtils.EMPTY_STRING_ARRAY;
    }
  }

	public static int getTradeDate() {
		return cb.getTradeDate();
	}

	public static JFrame ShowHChart(ISymbol sym) {
		if (sym == null) {
			JOptionPane.showMessageDialog(null, "Symbol not found."); 
			return null;
		}
		return mkChart("Commodity", sym);
	}

	public static JFrame ShowFChart(ISymbol sym) {
		if (sym == null) {
			JOptionPane.showMessageDialog(null, "Symbol not found."); 
			return null;
		}
		return mkChart("FUTCOM", sym);
	}

	public static JFrame ShowOChart(ISymbol sym) {
		if (sym == null) {
			JOptionPane.showMessageDialog(null, "Symbol not found."); 
			return null;
		}
		return mkChart("OPTFUT", sym);
	}

	public static JFrame showIndexChart(ISymbol sym) {
		if (sym == null) {
			JOptionPane.showMessageDialog(null, "Symbol not found."); 
			return null;
		}
		return mkChart("Index", sym);
	}

	public static JFrame ShowCChart(ISymbol sym) {
		if (sym == null) {
			JOptionPane.showMessageDialog(null, "Symbol not found."); 
			return null;
		}
		JFrame frame = new JFrame();
		frame.setBounds(100, 100, 800, 600);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		CChartViewer cv = new CChartViewer(frame);
		frame.add(cv);
		frame.setVisible(true);
		cv.changeSymbol(sym);
		return frame;
	}

	public static JFrame ShowSpreadChart(ISymbol sym) {
		if (sym == null) {
			JOptionPane.showMessageDialog(null, "Symbol not found.");
			return null;
		}
		return mkChart("Spread", sym);
	}

	private static JFrame mkChart(String type, ISymbol sym) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setBounds(100, 100, 930, 600);
		// The frame closes by dispose. The viewer gets volume, RSI and two averages (20 red, 50
		// blue) before it is shown, and gets its type and symbol only after.
		ChartViewer cv = new ChartViewer(frame);
		frame.add(cv);
		cv.addVolume2();
		cv.addRSI2();
		cv.addAverage2(20, Color.red);
		cv.addAverage2(50, Color.blue);
		frame.setVisible(true);
		cv.selectType(type);
		cv.changeSymbol(sym);
		return frame;
	}
}
