package app.openhigh;

import images.Images;

import java.awt.GridLayout;

import javax.swing.JFrame;

/**
 * Open = high, open = low, open above and open below the previous day's range, one table each.
 */
public class OHLView extends JFrame {
	private static final long serialVersionUID = 1L;
	private OpenEqHighTable ehigh;
	private OpenEqLowTable elow;
	private OpenabveHighTable ahigh;
	private OpenblowLowTable blow;

	public OHLView() {
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));

		getContentPane().setLayout(new GridLayout(2, 2));
		getContentPane().add(ehigh = new OpenEqHighTable());
		getContentPane().add(elow = new OpenEqLowTable());
		getContentPane().add(ahigh = new OpenabveHighTable());
		getContentPane().add(blow = new OpenblowLowTable());

		setTitle("Open High Low");
		setBounds(100, 100, 960, 520);
	}

	/**
	 * Takes the current token lists; the tables keep them until the next call.
	 */
	public void SetToken() {
		ehigh.SetToken();
		elow.SetToken();
		ahigh.SetToken();
		blow.SetToken();
	}

	public void fire() {
		ehigh.fireChange();
		elow.fireChange();
		ahigh.fireChange();
		blow.fireChange();
	}
}
