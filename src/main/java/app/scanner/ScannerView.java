/*
 * Hosts the scanner table in a resizable frame that hides, rather than disposes, on close; fire
 * forwards to the table's fireChange.
 */
package app.scanner;

import images.Images;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class ScannerView extends JFrame
{
	private static final long serialVersionUID = 1L;
	private ScannerControl model;

    public ScannerView()
    {
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        setIconImage(Images.LoadImage("icon.png"));

        model = new ScannerControl();
        
        getContentPane().add(model, BorderLayout.CENTER);
	
        pack();

        setTitle("Scanner");
        // setBounds after pack replaces the packed size with a fixed 440 by 480 window.
        setBounds(100, 100, 440, 480);
        setResizable(true);
    }

    public void fire(){model.fireChange();}
}
