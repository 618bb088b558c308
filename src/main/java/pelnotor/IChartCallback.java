/*
 * Host-supplied data source that Charts.init installs, giving command reads and the trade date.
 */
package pelnotor;

import java.io.IOException;

public interface IChartCallback {
  String[] readStrings(String command) throws IOException;

  int getTradeDate();
}
