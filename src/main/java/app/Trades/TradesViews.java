package app.Trades;

import app.Feature;
import app.FeatureMaster;

import images.Images;

import javax.swing.ImageIcon;

import pro.tracking.analytics.GAtracker;
import pro.tracking.analytics.TrackerFeature;

/**
 * Public interface to open trades frames. Keeps one frame per
 * token; an already open frame is shown again.
 */

public class TradesViews
{
	private static ImageIcon icon = Images.LoadImageIcon("icon.png");
	/**
	 * Static map holding one frame per token, shared by every caller.
	 */
	private static HJFrame hash = new HJFrame();

	public static void show(int token)
	{
		// Does nothing unless the trades feature is accepted.
		if (FeatureMaster.acceptfeature(Feature.VIEW_TRADES) == true)
		{
			if (hash.exists(token) == true)
				hash.show(token);
			else
			{
				TradesFrame f = new TradesFrame(icon);
				// The token is set before the frame is stored and shown, so the title and data are
				// in place.
				f.setToken(token);
				hash.show(token, f);
				// google analytics
				GAtracker.postgoogleanalytics(TrackerFeature.VIEW_TRADES);
			}
		}
	}

	static void detach(int token)
	{
		hash.detach(token);
	}

}
