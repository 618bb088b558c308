/*
 * Fixed-size window that hosts one TradeTable and takes the token's long name as its title. On
 * close, TradesWindowAdapter unregisters the table and removes the token from TradesViews.
 */
package app.Trades;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import symbols.Name;

class TradesFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	private TradeTable watch = new TradeTable();

	TradesFrame(ImageIcon icon)
	{
		// Closing is left to TradesWindowAdapter so that cleanup runs before dispose.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new TradesWindowAdapter(this));
		setIconImage(icon.getImage());
		getContentPane().add(watch);
		setResizable(false);
		setBounds(100, 100, 280, 400); // x y dx dy
		// setBounds sets the 280x400 size; setcentre then replaces the 100,100 position.
		setcentre();
	}

	public void setcentre()
	{
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;

		// On a 1920x1080 screen this gives x = (1920 - 280) / 2 = 820 and y = (1080 - 400) / 2 =
		// 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		setLocation(x, y);
	}

	public int getToken()
	{
		return watch.getToken();
	}

	public void setToken(int token)
	{
		String name = Name.getLongName(token);
		setTitle(name);
		watch.setToken(token);
	}

	void detachNotifier()
	{
		watch.detachNotifier();
		TradesViews.detach(getToken());
	}

}
