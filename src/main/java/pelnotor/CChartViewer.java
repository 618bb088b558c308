/*
 * Shows a seasonal chart for one symbol, with a top bar of combo boxes for symbol, continuation
 * mode, start month and percent or points. A symbol change builds a SeasonalDataLoad and covers
 * the frame's glass pane with an AnimWait until setData delivers a DB for the current symbol.
 * computeSeries then turns that DB into series for the SChart. Selection events go through
 * itemStateChanged, which is muted by noAction while changeSymbol moves the symbol combo itself.
 * The symbol combo acts only when its popup closes. Fields sym, d and chart are shared by the
 * loading, series and filter paths.
 */
package pelnotor;

import cchart.SChart;
import cchart.Series;

import charts.AnimWait;
import charts.data.DB;

import images.Images;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import symbols.CSymbol;
import symbols.CSymbols;

class  CChartViewer extends JPanel implements ItemListener , PopupMenuListener , IAnim {
		private static final long serialVersionUID = 1L;
		private JFrame frame;
		private JComboBox syms, mode, months,pp;
		private CSymbol sym;
		private SChart chart = new SChart();
		private DB d = null;
		
		private static String [] mons = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct", "Nov","Dec" };
		CChartViewer(JFrame frame){
			frame.setIconImage(Images.LoadImage("icon.png"));
			setLayout(new BorderLayout()); 
			this.frame = frame;
			populateTop();
			add(chart,BorderLayout.CENTER);
		}
		
		/**
		 * Entry point from outside; it must run before any combo event, since fireSymbolChange
		 * reads this.sym. noAction stops setSelectedIndex from firing a second load through
		 * itemStateChanged.
		 */
		void changeSymbol(ISymbol sym) {
			this.sym  = (CSymbol)sym; 
			CSymbol csym  = (CSymbol)sym;
			noAction = true;
			int n = csym.getSymbolIndex();
			if(n >=0) 
				syms.setSelectedIndex(n);
			changeSymbol2(sym);
			noAction = false;
			
		}
		/**
		 * Clearing d makes fireSymbolChange reload instead of reusing data from the previous
		 * symbol until the new load arrives.
		 */
		private void changeSymbol2(ISymbol sym) {
			d = null;
			SeasonalDataLoad ld = new SeasonalDataLoad(this, sym, new DB());
			ld.load();
			startAnimation();
			frame.setTitle("Seasonal -" + sym.chartDisplayName());
		}
		
		private void startAnimation() {
			JPanel p = (JPanel)frame.getGlassPane();
			p.setLayout(new BorderLayout());
			p.add(new AnimWait(),BorderLayout.CENTER);
			p.setVisible(true);
		}
		
		/**
		 * Runs later on the event thread, so setData may be called from a loader thread.
		 */
		private void stopAnimation() {
			SwingUtilities.invokeLater(() -> removeAnimationWait() );
		}
		@Override
		public void removeAnimationWait() {
			JPanel p = (JPanel)frame.getGlassPane();
			p.setVisible(false);
			p.removeAll();
		}
		
		/**
		 * Loads answer by identity: a DB for a symbol that is no longer this.sym is dropped, so a
		 * slow earlier load cannot replace a newer choice.
		 */
		void setData(ISymbol sym, DB d) {
			if(this.sym == sym) {
				stopAnimation();
				this.d = d;
				computeSeries();
			}
		}
		/**
		 * The months index is zero based and Seasonal takes a one based month, so selecting Jan
		 * gives start 1 and Dec gives 12.
		 */
		private void computeSeries() {
			Seasonal s = new Seasonal(d);
			int start = months.getSelectedIndex() + 1;
			s.compute(start);
			chart.setSerii(s.getSerii(),start); 
		}
		
		private void populateTop() {
			FlowLayout fl  = new FlowLayout();
			fl.setAlignment(FlowLayout.LEFT);
			JPanel b = new JPanel(fl);
			add(b,BorderLayout.NORTH);
			
			syms = new JComboBox<String>(CSymbols.list());
			syms.addItemListener(this); 
			syms.addPopupMenuListener(this);
			
			mode = new JComboBox<String>(new String[]{"Rolling Continuation","Standard Continuation"});
			mode.addItemListener(this);
			months  = new JComboBox<String>(mons); 
			months.addItemListener(this);
			
			pp  = new JComboBox<String>(new String[]{"Percent","Points"});
			pp.addItemListener(this);
			b.add(syms);
			b.add(mode); 
			b.add(new JLabel("Start From:"));
			b.add(months);
			b.add(pp);
			filter = new JButton("Series Filter");
			filter.addActionListener(new ActionListener () {
				@Override
				public void actionPerformed(ActionEvent e) {
					showFilterMenu();
				}
			});
			b.add(filter);
			b.add(new SXHair(this));
		}
		private boolean noAction = false; 
		/**
		 * The symbol combo is ignored while its popup is open, because each highlighted item would
		 * start a load. popupMenuWillBecomeInvisible fires the change once on close. Mode and
		 * start month need a full series rebuild, while percent or points only switches how the
		 * chart draws.
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			if(noAction)
				return;
			Object src = e.getSource();
			if(src == syms) {
				if(e.getStateChange() != ItemEvent.SELECTED) 
					return;
				if(syms.isPopupVisible())
					return;
				fireSymbolChange();
				return;
				
			}
			
			if(src == mode) {
				if(e.getStateChange() != ItemEvent.SELECTED) 
					return;
				fireSymbolChange();
				return;
				
			}
			
			if(src == months) {
				if(e.getStateChange() != ItemEvent.SELECTED) 
					return;
				fireSymbolChange();
				return;
				
			}
			if(src == pp) {
				if(e.getStateChange() != ItemEvent.SELECTED) 
					return;
				chart.changeMode(pp.getSelectedIndex() == 0);
				return;
			}
			
		}

		/**
		 * Builds a fresh CSymbol with fn "Std-5" for mode index 1 and "Roll-5" otherwise. If the
		 * symbol is unchanged and data is loaded, mkSeries rebuilds from the held DB with no
		 * reload. setData accepts it because this.sym was just set to the same object.
		 */
		private void fireSymbolChange(){
			int n = syms.getSelectedIndex();
			if(n < 0)
				return;
			CSymbol sym  = new CSymbol(CSymbols.tlist()[n]);
			String s = mode.getSelectedIndex() == 1 ?  "Std-5" : "Roll-5";
			sym.setFn(s);
			int n1 = this.sym.getSymbolIndex();
			this.sym = sym;
			if(n == n1 && d != null) {
				d.mkSeries(sym.getFn());
				setData(sym, d);
			}else
				changeSymbol2(sym);
				
		}
		
		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			fireSymbolChange(); 
		}

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) { 
		}
		private JButton filter ;
		/**
		 * Each item keeps its series index in the component name. The listener reads it back to
		 * toggle that series and redraw. The menu opens just below the filter button.
		 */
		private void showFilterMenu() {
			Series[] s = chart.getSerii();
			if(s == null || s.length < 1)
				return;
			JPopupMenu menu = new JPopupMenu();
			for (int i = 0; i < s.length; i++) {
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(s[i].getName());
				item.setSelected(s[i].isVisible());
				item.setName(""+i);
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
						int n = Integer.parseInt(item.getName());
						boolean v = item.isSelected();
						chart.getSerii()[n].setVisible(v);
						chart.redraw();
						chart.repaint();
						
					}
				});
				menu.add(item);
			}
			menu.show(filter, 0, filter.getHeight());
			
		}
		void showCrossHair(boolean checked) {
			chart.showCrossHair(checked);
		}
	}
