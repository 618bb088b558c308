package pelnotor;

/**
 * 
 * Listener notified when a chart view is updated.
 *
 */
public interface IChartViewerUpdateListener {
	public void chartViewUpdated();
}
