/*
 * Window that lets the user fetch one commodity's history now, or ask for a complete download at
 * the next start. Choosing "By Commodity" enables an editable combo box; on the first such choice
 * the box is filled and gets a key listener that shows prefix suggestions from a list grown by
 * pressing Enter. The Download button turns the typed name into a token and hands it to
 * Dwnldchartfiles on a background thread. "Complete Download" instead writes a marker file after
 * confirmation. The static progress bar is shared with Dwnldchartfiles, which shows it, advances
 * it and hides it during a transfer.
 */
package DownloadHistory;

import app.Categories;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import images.Images;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;

import symbols.Indices;
import symbols.Symbols;
import symbols.SymbolsInventory;

public class DownloadView extends JFrame {

	private static final long serialVersionUID = 1L;
	private JButton jButton1;
	private JComboBox jComboBox1;
	private JPanel jPanel1;
	/**
	 * Static and public so Dwnldchartfiles can update, show and hide it from the download thread;
	 * every instance of this window shares this one bar.
	 */
	public static final JProgressBar jProgressBar1 = new JProgressBar();
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;
	/**
	 * Suggestion source for the editor: it starts empty, gains the typed text each time Enter is
	 * pressed on a value not yet in it, and is kept sorted.
	 */
	private final Vector<String> v = new Vector<>();
	/**
	 * Names already added to the combo box from the two index lists, used to skip a history index
	 * name that is also an index commodity.
	 */
	private final ArrayList<String> comlist = new ArrayList<>();
	/**
	 * Editor text field of the combo box; null until By Commodity is first selected, so it also
	 * marks that the one-time setup is done.
	 */
	private JTextField tf;

	public DownloadView() {
		ButtonGroup buttonGroup = new ButtonGroup();// ButtonGroup
		jRadioButton1 = new JRadioButton("By Commodity");// Radio Button
		jRadioButton2 = new JRadioButton("Complete Download");// Radio Button

		jComboBox1 = new JComboBox<>();// ComboBox
		jPanel1 = new JPanel();// panel
		jButton1 = new JButton("Download");// Download Button

		buttonGroup.add(jRadioButton1);
		buttonGroup.add(jRadioButton2);
		setIconImage(Images.LoadImage("icon.png"));
		setTitle("Download History");
		setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
		setResizable(true);
		jRadioButton1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CommodityButtonActionPerformed(e);
			}
		});
		jRadioButton2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CompleteDownloadaction(e);
			}
		});

		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dwnldbuttonActionPerformed(e);
			}
		});
		// Disabled until By Commodity is selected; editable so a name can be typed and matched
		// while typing.
		jComboBox1.setEnabled(false);
		jComboBox1.setEditable(true);
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addComponent(
																		jRadioButton1)
																.addGap(30, 30,
																		30)
																.addComponent(
																		jComboBox1,
																		0, 156,
																		Short.MAX_VALUE))
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														jPanel1Layout
																.createSequentialGroup()
																.addGap(0, 0,
																		Short.MAX_VALUE)
																.addComponent(
																		jButton1))
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addComponent(
																		jRadioButton2)
																.addGap(0, 0,
																		Short.MAX_VALUE))
												.addComponent(
														jProgressBar1,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(20, 20, 20)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jRadioButton1)
														.addComponent(
																jComboBox1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(10, 10, 10)
										.addComponent(jRadioButton2)
										.addGap(10, 10, 10)
										.addComponent(jButton1)
										.addGap(10, 10, 10)
										.addComponent(jProgressBar1,
												GroupLayout.DEFAULT_SIZE, 20,
												Short.MAX_VALUE).addGap(10, 10,
												10).addContainerGap()));
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jPanel1,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));
		// Hidden until a download starts; Dwnldchartfiles makes it visible.
		setProgressBarVisibility(false);
		pack();

	}

	/**
	 * Downloads the history of the selected commodity. For a complete
	 * download it writes 0 into the ltd.txt cache file, so that the download
	 * is done after the application is restarted.
	 * 
	 * @param evt
	 */
	@SuppressWarnings("deprecation")
	private void dwnldbuttonActionPerformed(ActionEvent evt) {
		try {
			if (jRadioButton1.isSelected()) {
				String atkn = null;
				String commodity = tf.getText();
				// A history index name maps straight to its own token; any other non-blank text is
				// trimmed and looked up as a symbol, and its integer token is padded by
				// tokenString. An unknown name leaves atkn null, and download then returns without
				// starting anything.
				Collection<String> idxs = SymbolsInventory.getAllHIndexNames();
				if (idxs.contains(commodity)) {
					atkn = SymbolsInventory.getIndexHTokenFromIndexName(commodity);
				} else if (StringUtils.isNotBlank(commodity)) {
					Integer tkn = Symbols.getatoken(commodity.trim());
					if (tkn != null) {
						atkn = tokenString(tkn);
					}
				}
				// The untrimmed text is passed on as the name shown in the completion message.
				download(atkn, commodity);
			} else if (jRadioButton2.isSelected()) {
				// Marker file under the user's home directory: writing 0 into it, after the user
				// confirms the restart prompt, requests the complete download.
				File ltdfile = new File(System.getProperty("user.home"),
						"NChartsPro" + File.separator + "xpro"
								+ File.separator + "ltd.txt");
				try {
					int ref = JOptionPane
							.showConfirmDialog(
									null,
									"Please restart the application to complete the download.",
									"Message", JOptionPane.OK_CANCEL_OPTION);
					if (ref == JOptionPane.OK_OPTION) {

						Files.write("0", ltdfile, Charsets.UTF_8);

						// Either answer switches the window from hiding to disposing when it is
						// closed.
						setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

					} else {
						setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

					}
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null,
							"Could not save the complete download setting.",
							"Message", JOptionPane.ERROR_MESSAGE);
				}
			} else {

				// Reached when neither radio button is selected; it only empties the combo box.
				dateactionperformed();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Starts a background thread that downloads the history file for the
	 * given token.
	 * 
	 * @param atkn
	 * @param commodity
	 */
	private void download(final String atkn, final String commodity) {
		// Nothing is started for blank input or when no token was found.
		if (StringUtils.isBlank(commodity) || StringUtils.isBlank(atkn)) {
			return;
		}
		// Runs off the event thread so the blocking HTTP transfer does not freeze the window; the
		// shared bar is reset before each transfer.
		Thread t = new Thread() {
			@Override
			public void run() {
				jProgressBar1.setValue(0);
				Dwnldchartfiles.Downloadfiles(atkn, commodity);
			}
		};
		t.setName("ncdef-Dwnldchartfiles");
		t.start();

	}

	/**
	 * Set by Enter or Escape in keyPressed so that the deferred keyTyped handler which follows
	 * hides the popup instead of reopening it; it is cleared once used.
	 */
	private boolean hide_flag = false;

	/**
	 * Swaps in the given list and clears the selection so no item overwrites the editor, then puts
	 * back the text being typed.
	 */
	private void setModel(DefaultComboBoxModel mdl, String str) {
		jComboBox1.setModel(mdl);
		jComboBox1.setSelectedIndex(-1);
		tf.setText(str);
	}

	/**
	 * Keeps the entries of list that start with text, ignoring case, in list order; for example
	 * "go" against Gold and Silver yields only Gold. An empty text matches every entry.
	 */
	private static DefaultComboBoxModel getSuggestedModel(List<String> list,
			String text) {
		DefaultComboBoxModel m = new DefaultComboBoxModel<>();
		for (String s : list) {
			if (s.toUpperCase().startsWith(text.toUpperCase()))
				m.addElement(s);
		}
		return m;
	}

	private void CommodityButtonActionPerformed(ActionEvent e) {
		if (jRadioButton1.isSelected()) {
			jComboBox1.setEnabled(true);
			// The listener and the items are set up only on the first selection.
			if (tf != null) {
				return;
			}
			// The editor of an editable JComboBox is taken to be a JTextField; the cast fails for
			// any other editor.
			tf = (JTextField) jComboBox1.getEditor().getEditorComponent();
			tf.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(final KeyEvent e) {
					// Deferred so that the text read already includes the character just typed,
					// because keyTyped runs before the field inserts it.
					EventQueue
							.invokeLater(() -> {
								String text = tf.getText();
								// An empty field resets the model to the full suggestion list with
								// the popup closed.
								if (text.length() == 0) {
									jComboBox1.hidePopup();
									setModel(new DefaultComboBoxModel<>(v), "");
								} else {
									DefaultComboBoxModel m = getSuggestedModel(
											v, text);
									// With no match, or right after Enter or Escape, the popup is
									// closed and the flag is consumed.
									if (m.getSize() == 0 || hide_flag) {
										jComboBox1.hidePopup();
										hide_flag = false;
									} else {
										setModel(m, text);
										jComboBox1.showPopup();
									}
								}
							});
				}

				@Override
				public void keyPressed(KeyEvent e) {
					String text = tf.getText();
					int code = e.getKeyCode();
					// keyPressed fires before keyTyped for the same key, so the flag set here is
					// seen by the deferred keyTyped handler.
					if (code == KeyEvent.VK_ENTER) {
						if (!v.contains(text)) {
							v.addElement(text);
							Collections.sort(v);
							setModel(getSuggestedModel(v, text), text);
						}
						hide_flag = true;
					} else if (code == KeyEvent.VK_ESCAPE) {
						hide_flag = true;
					} else if (code == KeyEvent.VK_RIGHT) {
						for (int i = 0; i < v.size(); i++) {
							String str = v.elementAt(i);
							if (str.startsWith(text)) {
								jComboBox1.setSelectedIndex(-1);
								tf.setText(str);
								return;
							}
						}
					}
				}
			});
			// Items are added in three sorted groups: index commodities, then history index names
			// not already added, then all commodities; blank names are skipped in each group.
			String indices[] = Categories.getAllIdxCommodities();
			if (indices != null && indices.length > 0) {
				java.util.Arrays.sort(indices);
				for (String index : indices) {
					if (StringUtils.isNotBlank(index)) {
						comlist.add(index);
						jComboBox1.addItem(index);
					}
				}
			}
			String[] Hindices = Indices.getIndexNames();
			if (Hindices != null && Hindices.length > 0) {
				java.util.Arrays.sort(Hindices);
				for (String hindex : Hindices) {
					if (StringUtils.isNotBlank(hindex)
							&& !comlist.contains(hindex)) {
						jComboBox1.addItem(hindex);
						comlist.add(hindex);
					}
				}
			}
			String[] commodities = Categories.getAllCommodities();
			java.util.Arrays.sort(commodities);
			for (String commodity : commodities)
				if (StringUtils.isNotBlank(commodity)) {
					jComboBox1.addItem(commodity);
				}
		} else {
			jComboBox1.setEnabled(false);
		}

	}

	/**
	 * Selecting complete download greys out the commodity box but keeps its items for a later
	 * switch back.
	 */
	private void CompleteDownloadaction(ActionEvent e) {
		if (jRadioButton2.isSelected()) {
			jComboBox1.setEnabled(false);
		}
	}

	private void dateactionperformed() {
		jComboBox1.removeAllItems();
	}
	
	/**
	 * Pads a token to five digits by adding 100000 and dropping the leading digit: token 42 gives
	 * "100042" and then "00042".
	 */
	private static String tokenString(int token) {
		String s = "" + (100000 + token);
		return s.substring(1);
	}
	
	/**
	 * Acts on the shared static bar, so it affects every DownloadView.
	 */
	public void setProgressBarVisibility(boolean visible) {
		jProgressBar1.setVisible(visible);
	}
}
