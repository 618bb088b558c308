/*
 * A contract for chart parts that can be told to start and stop an animation.
 */
package charts;

public interface IChartAnimation {
	void startAnimation();
	void stopAnimation();
}
