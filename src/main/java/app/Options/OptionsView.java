/*
 * Shows the options chain panel in a frame that hides rather than disposes on close; createWindow
 * tells the panel to populate its controls, and SetToken forwards the token to it.
 */
package app.Options;

import images.Images;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class OptionsView extends JFrame {
	
	private static final long serialVersionUID = 1L;
	private OptionsControl chain;
	
	public OptionsView() {
		
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);		
		setIconImage(Images.LoadImage("icon.png"));
		{
			JPanel p = new JPanel(new BorderLayout());
			chain = new OptionsControl();
			p.add(chain,BorderLayout.CENTER);
			getContentPane().add(p,BorderLayout.CENTER);
		}
		setTitle("Options Chain for Commodity");
		setBounds(100, 100, 1000, 400);
	}
	
	
	public void createWindow(){
		chain.populateCtrl();
	}
	
	public void SetToken(final int token) {
		chain.SetToken(token);		
	}
	
	
}
