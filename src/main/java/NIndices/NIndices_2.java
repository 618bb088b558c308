/*
 * Shows one index's figures in a panel whose toolbar holds a combo box of index names and a chart
 * button. The table, combo box, title and token are static, so every panel shares them and
 * changeIdx can refresh them without an instance. Choosing a name maps it to a token, points the
 * index chart and the application at it, refreshes the table and triggers a chart redraw.
 */
package NIndices;

import app.App;
import app.ButtonIndexChart;

import controls.AppPane;
import controls.Draw;
import controls.ToolBar;

import data.IDXChart;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import symbols.Indices;

public class NIndices_2 extends AppPane implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static NIndicesTable table = new NIndicesTable();
	private static String winTitle = "";
	private static JComboBox<String> cmbIndices = new JComboBox<>();
	private ActionListener subscribers;
	private static int iToken = 1;

	public static void Init() {
	}
	
	public NIndices_2(String wtitle, int token) {
		setLayout(new BorderLayout());
		
		// Failures to load the index names are swallowed, leaving the combo box with whatever
		// items it already holds.
		try {
			String[] idxNames = Indices.getIndexNames();
			try {
				for (int i = 0; i < idxNames.length; i++)
					cmbIndices.addItem(idxNames[i]);
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}

		setText(wtitle);//setting heading to index name
		winTitle = wtitle;
		add(table,BorderLayout.CENTER);
		// This must run after the combo box is filled, because setToolBar reads the selected item
		// to pick the chart button's token; with no items, getSelectedItem returns null and
		// toString throws.
		setToolBar(getToolBar());//adding index selector and chart button

	}
	/**
	 * Maps the current combo selection back to its token, so it needs a non-empty selection.
	 */
	public static int GetToken() {
		return Indices.getIndexTokenforName(cmbIndices.getSelectedItem().toString());
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();

		if (obj == cmbIndices){//to select index
			winTitle = cmbIndices.getSelectedItem().toString();
			setText(winTitle);
			iToken = Indices.getIndexTokenforName(winTitle);
			IDXChart.SetToken(iToken);
			App.IndexSelected(iToken);
			table.mkChanges(iToken);
			App.IdxChartChanged();
		}
	}

	void addActionListener(ActionListener l) {
		subscribers = AWTEventMulticaster.add(subscribers, l);
	}
	
	private void setToolBar(ToolBar tb) {// index selector and index chart button
		tb.add(cmbIndices);
		winTitle = cmbIndices.getSelectedItem().toString();
		iToken = Indices.getIndexTokenforName(winTitle);
		tb.add(new ButtonIndexChart(iToken, winTitle));

		// The listener is registered after the items are added and the initial token is read, so
		// filling the box during setup does not run actionPerformed.
		cmbIndices.addActionListener(this);
	}
	/**
	 * Reuses the token last stored in iToken, re-pointing the chart and table without reading the
	 * combo box.
	 */
	public static void changeIdx() {
		IDXChart.SetToken(iToken);
		table.mkChanges(iToken);
		App.IdxChartChanged();
	}
	public void mkChanges(int itoken) {
		table.mkChanges(itoken);
	}
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Draw d = new Draw(g);
		int w = getWidth();
		int h = getHeight();
		// Fills white everything below the top 24 pixels, leaving a 1-pixel margin on each side.
		d.fillRectangle(1, 24, w-2, h-26, 0xffffff);
		d.fillRectangle(1, 24, w-2, h-26, 0xffffff, 230);
	}
}
