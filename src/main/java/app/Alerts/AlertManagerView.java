/*
 * Window with two tabs, one table of regular alerts and one of premium sum alerts. Changing tab
 * stores the index in tabSelected and passes it to the Edit, Delete and Delete All button classes,
 * which use it to choose the control they act on. It then reloads both tables through fireChange.
 * Closing only hides the window.
 */
package app.Alerts;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AlertManagerView extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so fireChange uses the controls of the most recently built view.
	 */
	private static AlertManagerControl model;
	private static PremiumAlertManagerControl modelopt;
	private JTabbedPane tabPane = new JTabbedPane();
	public static int tabSelected = 0;

	public AlertManagerView() {
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));
		model = new AlertManagerControl();
		modelopt = new PremiumAlertManagerControl();
		pack();
		setTitle("Alert Manager");
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		setResizable(true);
		// This fixed 650 by 350 size replaces the size set by pack.
		setSize(650, 350);
		setLocationRelativeTo(null);

		/* regular alerts tab */
		JPanel futPanel = new JPanel();
		futPanel.setLayout(new BorderLayout(0, 0));
		futPanel.add(model, BorderLayout.CENTER);

		/* premium sum alerts tab */
		JPanel optPanel = new JPanel();
		optPanel.setLayout(new BorderLayout(0, 0));
		optPanel.add(modelopt, BorderLayout.CENTER);

		Font f = new Font("Dialog", Font.BOLD, 11);
		tabPane.setFont(f);
		tabPane.setName("Alertw");
		tabPane.add("Alerts", futPanel);
		tabPane.add("Premium Sum Alerts", optPanel);
		tabPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
				tabSelected = tabbedPane.getSelectedIndex();
				ButtonEditAlert.setselectedtab(tabSelected);
				ButtonDeleteAlert.setselectedtab(tabSelected);
				ButtonDeleteAllAlert.setselectedtab(tabSelected);
				fireChange();
			}
		});

		setLayout(new BorderLayout());
		add(tabPane, BorderLayout.CENTER);
	}

	public void fireChange() {
		model.dataChanged();
		modelopt.dataChanged();
	}
}
