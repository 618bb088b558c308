/*
 * Frames an OChainContractControl and forwards token loads and refreshes to it. getToken reports
 * the chain's selected token, which starts as the loaded future and then follows row clicks on
 * contracts.
 */
package app;

import images.Images;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

class OChainContractView extends JFrame {
	private static final long serialVersionUID = 1L;
	private OChainContractControl chain;

	public OChainContractView() {
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));

		JPanel p = new JPanel(new BorderLayout());
		chain = new OChainContractControl();
		p.add(chain, BorderLayout.CENTER);
		getContentPane().add(p, BorderLayout.CENTER);

		setTitle("Options Chain for Contract");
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
