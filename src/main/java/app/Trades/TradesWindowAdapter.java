/*
 * Handles closing a TradesFrame: a frame with a positive token is first detached from
 * notifications and the views registry, then the frame is disposed whatever its token.
 */
package app.Trades;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TradesWindowAdapter extends WindowAdapter
{
	private TradesFrame frame;

	TradesWindowAdapter(TradesFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		int token = frame.getToken();
		if (token > 0)
			frame.detachNotifier();
		frame.dispose();
	}

}
