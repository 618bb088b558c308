/*
 * Frame holding one DChainControl; it forwards token changes and refresh requests to the control
 * and reports the selected token from it.
 */
package app;

import images.Images;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

class DChainView extends JFrame {

	private static final long serialVersionUID = 1L;
	private DChainControl chain;

	public DChainView() {
		// Closing only hides the frame, so the same control and its token list are kept for the
		// next showing.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setIconImage(Images.LoadImage("icon.png"));
		JPanel panel = new JPanel(new BorderLayout());
		chain = new DChainControl();
		panel.add(chain, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.CENTER);
		setTitle("Futures Chain for Commodity");
		setBounds(100, 100, 1000, 400);
	}

	void SetToken(int token) {
		chain.SetToken(token);
	}

	void fireChange() {
		chain.dataChanged();
	}

	public int getToken() {
		return chain.getSelectedToken();
	}
}
