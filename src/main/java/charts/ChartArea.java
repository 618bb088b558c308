package charts;

import charts.plots.Plot;
import charts.tools.Note;
import charts.tools.Notes;

import com.google.common.collect.Lists;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

import pro.config.ConfigurationManager;

import watermark.WaterMarkImage;

/**
 * Chart area to host chart plots
 * 
 */
public class ChartArea extends ChartControl {
	private static final long serialVersionUID = 1L;
	private ChartState state;

	private Plots plots;
	
	private YAxis yaxis;
	
	// pop-up tooltip for notes/price lines/drop lines
	private ChartToolTip tooltip;
	
	/**
	 * Plot region without the y axis; tooltips are only looked up inside it.
	 */
	private Rectangle plotR;
	
	private Notes notes;					// annotation notes
	
	/* Previous tooltip dismiss delay, restored when the mouse exits */
	private volatile int toolTipDismissDelay = -1;
	/**
	 * Configured in seconds (default 10) and read once at class load, e.g. 10 becomes 10000 ms.
	 */
	private static final int configuredToolTipDelay = 1000 *
		ConfigurationManager.getIntValue (
			"mainframe.chartpanel.chartarea.tooltip.dismissdelay",
			10);				
	
	private final List<IChartControlMouseWheelListener> mouseWheelListeners;
	
	/**
	 * Creates a new instance of ChartArea
	 * @param state chart state
	 */
	ChartArea(final ChartState state) {
		mouseWheelListeners = Lists.newLinkedList ();
		
		tooltip = new ChartToolTip();
		
		plotR = new Rectangle(0, 0, 0, 0);

		this.state = state;

		yaxis = new YAxis(state);

		plots = new Plots(state, yaxis, this);
		
		notes = new Notes();

		// Any non-null text registers this component with ToolTipManager; the real text comes from
		// getToolTipText(MouseEvent).
		setToolTipText("TooltipX");

		// Bound for the whole focused window, so Delete works without this area having focus.
		final int condition = WHEN_IN_FOCUSED_WINDOW ;
		final InputMap inputMap = getInputMap (condition);
		final ActionMap actionMap = getActionMap();
		
		final String DELETE = "Delete";
		inputMap.put (
			KeyStroke.getKeyStroke (KeyEvent.VK_DELETE, 0), 
			DELETE);
		actionMap.put (
			DELETE, 
			new AbstractAction () {
				private static final long serialVersionUID = 4924887418720666225L;

				@Override
				public void actionPerformed (
					final ActionEvent e) {
					onDeleteKeyPress ();
				}				
			});		
	}

	@Override
	public JToolTip createToolTip() {
		// Always the same instance, so values set in getToolTipText show in the displayed tooltip.
		return tooltip;
	}

	@Override
	public Point getToolTipLocation(final MouseEvent e) {
		return new Point(e.getX() + 10, e.getY() + 10);
	}

	@Override
	public String getToolTipText(final MouseEvent e) {
		// Lookup order is plots, then this area's notes, then the mouse handler's notes; the first
		// non-null text wins and goes into the shared tooltip.
		if (plotR.contains (e.getX (), e.getY ())) {
			String s = plots.toolText(e);
			if (s == null) {
				s = notes.toolText(e);
			}
			if (s == null) {
				s = state.getM().getNotes().toolText(e);
			}
			
			if (s != null) {
				tooltip.setToolTipValues(s);
				tooltip.setVisible(true);
				return "";
			}
		}
		// Null hides the tooltip when nothing is hit or the pointer is over the y axis.
		tooltip.setVisible(false);
		return null;
	}
	
	/**
	 * Checks hit
	 * @param x coordination x
	 * @param y coordination y
	 * @return hit result
	 */
	public int plotHit(final int x, final int y) {
		return plots.plotHit(x, y);
	}
	
	/**
	 * Checks x hit
	 * @param x coordination x
	 * @param y coordination y
	 * @return x hit result
	 */
	public int plotXHit(final int x, final int y) {
		return plots.plotXHit(x, y);
	}
	

	public int plotXHit(final int p, final int x, final int y) {
		return plots.plotXHit(p, x, y);
	}
	
	/**
	 * Gets plots
	 * @return all plots
	 */
	public Plots getPlots() {
		return plots;
	}
	
	/**
	 * Gets y axis
	 * @return y axis
	 */
	public YAxis getYAxis() {
		return yaxis;
	}
	
	/**
	 * Gets plot rectangle
	 * @return plot rectangle
	 */
	public Rectangle getPlotR() {
		return plotR;
	}

	// add a plot 
	void addPlot(final Plot plot) {
		plots.addPlot(plot);
	}

	// remove a plot 
	void removePlot(final Plot plot) {
		plots.removePlot(plot);
	}
	
	/**
	 * Adds a note
	 * @param note note
	 */
	public void addNote(final Note note) {
		notes.addNote(note);
		repaint();
	}

	/**
	 * Removes a note
	 * @param note note
	 */
	public void removeNote(final Note note) {
		notes.removeNote(note);
		repaint();
	}

	/**
	 * Is comparing with notes
	 * @param v comparing with notes
	 */
	public void setComparingForNotes(final boolean v) {
		notes.setComparing(v);
	}

	/**
	 * hit a note
	 * @param e MouseEvents
	 * @return a note
	 */
	public Note hitNote(final MouseEvent e) {
		return notes.hit(e);
	}

	// Compute plot values and scales.
	void compute() {
		plots.compute();
	}

	// set chart area bounds
	@Override
	public void doLayout() {
		int w = getWidth();
		int h = getHeight();
		// The y axis takes the right ChartConstants.YAxisWidth pixels; the plots get the rest.
		plotR = new Rectangle(0, 0, w - ChartConstants.YAxisWidth, h);
		plots.reshape(w - ChartConstants.YAxisWidth, h);
		yaxis.reshape(ChartConstants.YAxisWidth, h);

		// Buffers are rebuilt on every resize, so they must be repainted straight away.
		paintAll();
	}

	// compute scales
	// paint to offscreen buffer
	void paintAll() {
		// compute max and min values and specify y axes scales
		plots.computeMinMax();
		float min = plots.getMin();
		float max = plots.getMax();
		yaxis.computeMinMax(min, max);
		min = yaxis.getMin();
		max = yaxis.getMax();
		plots.setMax(max);
		plots.setMin(min);

		// paint plot area to offscreen buffer
		plots.paint();

		// paint y axis to offscreen buffer
		yaxis.paint();
	}

	@Override
	public void paintComponent(final Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		final int w = getWidth();

		// Only blits the offscreen buffers; notes and mouse decorations are drawn live on top each
		// repaint.
		plots.draw(g2, 0, 0);

		yaxis.draw(g2, w - ChartConstants.YAxisWidth, 0);

		notes.draw(this, g2);

		state.getM().paintDecorations(this, g2);
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		state.getM().mouseMoved(this, e);
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		state.getM().mouseEntered(this, e);
				
		if (plotR.contains (e.getPoint ())) {
			// Saves the previous delay and uses at least the configured one while over the plot
			// region.
			toolTipDismissDelay = ToolTipManager.sharedInstance ().getDismissDelay ();
			ToolTipManager.sharedInstance ().setDismissDelay (Math.max (
				toolTipDismissDelay, 
				configuredToolTipDelay));		
		}
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		state.getM().mouseExited(this, e);

		if (toolTipDismissDelay > 0) {
			ToolTipManager.sharedInstance ().setDismissDelay (toolTipDismissDelay);
		}

	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		state.getM().mouseDragged(this, e);
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		state.getM().mouseClicked(this, e);
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		state.getM().mousePressed(this, e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		state.getM().mouseReleased(this, e);
	}

	/**
	 * Called when DELETE is pressed, used for deleting plots
	 */
	private void onDeleteKeyPress () {
		state.getM().onDeleteKeyPress();
	}	
	
	void changeCompareStart(final int sd) {
		plots.changeCompareStart(sd);
		
		paintAll();
		repaint();
	}
	
	private boolean semiLog = false;

	/**
	 * Is the main chart plot simi-log
	 * @return true if the main chart plot simi-log, otherwise false
	 */
	public boolean isSemiLog() {
		return semiLog;
	}
	
	/**
	 * Sets the main chart plot simi-log
	 * @param v semi-log
	 */
	void setsemiLog(final boolean v) {
		semiLog = v;
		// Plots and axis switch together so ticks match the plotted values.
		plots.setLogScale(v);
		yaxis.setLogScale(v);
		
		paintAll();
		repaint();
	}
	
	void changeWaterMark(final WaterMarkImage wm) {
		plots.changeWaterMark(wm);
	}
	
	/**
	 * Adds a IChartControlMouseWheelListener
	 * @param listener a IChartControlMouseWheelListener
	 */
	public void addChartControlMouseWheelListener (
			final IChartControlMouseWheelListener listener) {
		// Null listeners are ignored.
		if (null != listener)
			mouseWheelListeners.add (listener);
	}

	@Override
	public void mouseWheelMoved(final MouseWheelEvent e) {
		// Every interested listener gets the event, in registration order.
		for (final IChartControlMouseWheelListener lsnr : mouseWheelListeners) {
			if (lsnr.isInterestedInMouseWheelEvent (e)) {
				lsnr.onMouseWheelMoved (e);
			}
		}
	}
}
