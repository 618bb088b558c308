/*
 * Shows a window for browsing and downloading research reports stored under
 * AppParams.researchReporturl. At construction it loads a folder list into the combo box, and it
 * loads the first folder's report names into the list. Choosing another folder reloads the list.
 * The Download button asks for a save path and then for consent to a disclaimer before fetching
 * the selected report. The fileNames field and the combo selection are the state shared by the
 * list models and both listeners.
 */
package app.ElvoVel;

import app.AppParams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ResearchReportView extends javax.swing.JFrame {

	private static final long serialVersionUID = -3346654835126383001L;
	private javax.swing.JButton jButton1;
	private javax.swing.JComboBox jComboBox1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JList jList1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	/**
	 * Folder entries shown in the combo box; the combo box takes its items from this list once, at
	 * construction.
	 */
	private ArrayList<String> folderNames;
	/**
	 * Report names for the current folder; this is reassigned on every folder change and read live
	 * by the list models.
	 */
	private ArrayList<String> fileNames;

	public ResearchReportView() {
		initComponents();
	}

	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jComboBox1 = new javax.swing.JComboBox<String>();
		jScrollPane1 = new javax.swing.JScrollPane();
		jList1 = new javax.swing.JList<String>();
		jButton1 = new javax.swing.JButton();

		// Closing only hides the frame, so the same instance keeps its components and loaded lists
		// and can be made visible again.
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		setBackground(new java.awt.Color(255, 243, 221));
		setTitle("Research Reports");
		setIconImage(images.Images.LoadImage("icon.png"));

		jPanel1.setBackground(new java.awt.Color(255, 243, 221));

		folderNames = ElvoVel.getFileNames(AppParams.researchReporturl + "/RCFolders.txt", false);
		jComboBox1.setModel(new DefaultComboBoxModel<>(folderNames.toArray()));
		jLabel1.setText("Select: ");

		// The first item seeds the report list before the user picks anything; a combo box model
		// built from items starts with its first item selected, so the list matches what the combo
		// box shows.
		String firstSelection = (String) jComboBox1.getItemAt(0);
		// The report index path is the base URL, the folder name and /RCReports.txt joined
		// directly; the folder listener rebuilds the same shape.
		fileNames = ElvoVel.getFileNames(AppParams.researchReporturl + firstSelection + "/RCReports.txt", true);

		// The model reads the fileNames field on every call instead of keeping its own copy, so
		// getSize and getElementAt index whatever list is currently assigned.
		jList1.setModel(new javax.swing.AbstractListModel() {
			public int getSize() {
				return fileNames.toArray().length;
			}

			public Object getElementAt(int i) {
				return fileNames.toArray()[i];
			}
		});
		jScrollPane1.setViewportView(jList1);

		jButton1.setText("Download");
		// Runs on each combo box action: it fetches the report names for the chosen folder and
		// installs a fresh model so the list redraws with them.
		jComboBox1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String firstSelection = (String) jComboBox1.getSelectedItem();
				fileNames = ElvoVel.getFileNames(AppParams.researchReporturl + firstSelection + "/RCReports.txt", true);
				jList1.setModel(new javax.swing.AbstractListModel() {
					public int getSize() {
						return fileNames.toArray().length;
					}

					public Object getElementAt(int i) {
						return fileNames.toArray()[i];
					}
				});
			}
		});

		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This frame is never shown; it serves only as the owner passed to the save
				// dialog.
				final JFrame parentFrame = new JFrame();
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setDialogTitle("Specify a file to save");

				String fileName = (String) jList1.getSelectedValue();
				// With nothing selected in the list, no dialog opens and nothing is downloaded.
				if (fileName == null) {
					return;
				}
				String firstSelection = (String) jComboBox1.getSelectedItem();
				// The download address is base URL, folder, a slash and the report name; for
				// example, folder X and report a.pdf give the base followed by X/a.pdf.
				String url = AppParams.researchReporturl + firstSelection + "/" + fileName;

				// Pre-fills the save dialog with the report's own name.
				fileChooser.setSelectedFile(new File(fileName));
				int userSelection = fileChooser.showSaveDialog(parentFrame);
				if (userSelection == JFileChooser.APPROVE_OPTION) {
					// The disclaimer is asked only after a save path is approved; declining it, or
					// cancelling the save dialog, leaves nothing written.
					int dialogResult = JOptionPane.showConfirmDialog(null,
							"The reports to be viewed in this section have been prepared for the purpose\n"
									+ "of providing information only and have been sourced from various publications.\n"
									+ "The Exchange, in the process of analysis,does not intend to provide any guidance\n"
									+ "to trading and hence is not responsiblefor any decisions taken by the reader.\n"
									+ "Do You Accept?",
							"Select an Option", JOptionPane.YES_NO_OPTION);

					if (dialogResult == JOptionPane.YES_OPTION) {

						File fileToSave = fileChooser.getSelectedFile();

						ElvoVel.saveFileFromUrlWithJavaIO(fileToSave.getAbsolutePath(), url);
					}
				}
			}
		});

		// Horizontally, the button is pushed to the right edge, the label and combo box sit side
		// by side from the left, and the 200-wide list is right-aligned with a 25-pixel gap after
		// it.
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE).addComponent(jButton1))
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jLabel1)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addContainerGap(28, Short.MAX_VALUE)
						.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 200,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(25, 25, 25)));
		// Vertically, the label and combo box row sits on top, followed by a stretchable gap, the
		// 176-high list, and then the 23-high button.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1).addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 176,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		jLabel1.getAccessibleContext().setAccessibleName("Select: ");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 231, Short.MAX_VALUE));
		// Sizes the frame to the preferred sizes set by the layouts above.
		pack();
	}

}
