/*
 * Price chart that turns raw time-stamped bars into bars of the chosen period and draws them into
 * an off-screen image, which painting just copies to the screen. Data flows from SetData to
 * aggregate to redraw. Inside redraw, compute sets the price range, then the axes draw, then the
 * line or candles draw with an optional reference rule and 20- and 50-bar moving averages.
 * Tooltips hit-test the same scales. A change of period, size or style goes through redraw again.
 * Changing the reference close or the SMA flag does not redraw by itself.
 */
package controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class Chart extends JComponent
{
	private static final long serialVersionUID = 1L;
	private BufferedImage buffer = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
	private int width = 1;
	private int height = 1;

	private YAxis yaxis = new YAxis();
	private XAxis xaxis = new XAxis();
	private Plot plot = new Plot();

	/**
	 * The underscore arrays hold the raw input. The plain arrays hold the same data grouped into
	 * bars of aperiod seconds.
	 */
	private float[] _close = new float[0];
	private float[] _open = new float[0];
	private float[] _high = new float[0];
	private float[] _low = new float[0];
	private int[] _time = new int[0];

	private float[] close = new float[0];
	private float[] open = new float[0];
	private float[] high = new float[0];
	private float[] low = new float[0];
	private int[] time = new int[0];
	/**
	 * Values of zero or below turn off the reference rule and its effect on the price range.
	 */
	private float pclose = -1;

	private boolean candle = false;

	private int aperiod = 300; //5 min default candle period

	private boolean doSMA = false;

	private int[] t20;
	private float[] s20;
	private int[] t50;
	private float[] s50;

	public Chart()
	{
		super();
		setOpaque(true);
		setDoubleBuffered(true);
		// Setting a non-null tooltip registers the component with Swing's tooltip manager, so
		// getToolTipText(MouseEvent) is asked for per-point text.
		setToolTipText("");
	}

	public void setClose(float close)
	{
		pclose = close;
	}

	public void setCandles(boolean v)
	{
		candle = v;
		redraw();
		repaint();
	}

	public void setSMA(boolean v)
	{
		doSMA = v;
	}

	public void ChangePeriod(int period)
	{
		// Minutes become seconds: 5 gives 300, the bucket width used by aggregate.
		aperiod = period * 60;
		aggregate();
		redraw();
		repaint();
	}

	public void SetData(int[] t,float[] o,float[] h,float[] l,float[] c)
	{
		if( t.length == 0 )
		{
			clearData();
			return;
		}

		_time = t;
		_open = o;
		_high = h;
		_low = l;
		_close = c;
		// Unlike ChangePeriod, this does not redraw or repaint, so the caller must trigger those.
		aggregate();
	}

	private void clearData()
	{
		_close = new float[0];
		open = new float[0];
		_high = new float[0];
		_low = new float[0];
		_time = new int[0];
		close = new float[0];
		open = new float[0];
		high = new float[0];
		low = new float[0];
		time = new int[0];
		redraw();
		repaint();
	}

	private void aggregate()
	{
		if( (_time == null) || (_time.length < 1) )
			return;

		// Floors each time to the start of its bucket. With aperiod=300, the times 600, 750 and
		// 905 become 600, 600 and 900.
		int[] bucket = new int[_time.length];
		for(int i=0;i<bucket.length;i++)
			bucket[i] = (_time[i] / aperiod)*aperiod;

		// Counts runs of equal buckets, not distinct values. A bucket that comes back after a
		// different one starts a new bar. The example above gives n=2.
		int n = 1;
		int last = bucket[0];
		for(int i=0;i<bucket.length;i++)
			if( bucket[i] != last )
			{
				n++;
				last = bucket[i];
			}

		time = new int[n];
		open = new float[n];
		high = new float[n];
		low = new float[n];
		close = new float[n];

		int j = 0;
		last = bucket[0];
		time[j] = bucket[0];
		open[j] = _open[0];
		high[j] = _high[0];
		low[j] = _low[0];
		close[j] = _close[0];
		// The first bar takes its open from the first raw bar and its close from the last raw bar
		// in the run, and keeps the highest high and lowest low. The entry at i=0 folds into
		// itself, which changes nothing.
		for(int i=0;i<bucket.length;i++)
			if( bucket[i] == last )
			{
				if( _high[i] > high[j] )
					high[j] = _high[i];
				if( _low[i] < low[j] )
					low[j] = _low[i];
				close[j] = _close[i];
			}
			else
			{
				j++;
				time[j] = bucket[i];
				open[j] = _open[i];
				high[j] = _high[i];
				low[j] = _low[i];
				close[j] = _close[i];
				last = bucket[i];
			}
	}

	@Override
	public void paint(Graphics g)
	{
		// Copies only the buffer and skips normal border and child painting, since everything is
		// drawn into the image.
		paintComponent(g);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		g.drawImage(buffer,0,0,null);
	}

	@Override
	public void doLayout()
	{
		int w = getWidth();
		int h = getHeight();
		// Clamps to 1 because BufferedImage rejects zero or negative sizes, which happen before
		// the first real layout.
		if( w < 1 ) w = 1;
		if( h < 1 ) h = 1;
		buffer = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
		width = w;
		height = h;
		redraw();
	}

	public void redraw()
	{
		Graphics2D g = buffer.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor( Color.white );
		g.fillRect(0,0,width,height);

		if( close.length < 1 )
		{
			g.dispose();
			return;
		}

		compute();
		// Keeps a 50-pixel strip on the right for the price axis and a 16-pixel strip at the
		// bottom for the time axis.
		int w = width - 50;
		int h = height - 16;
		xaxis.SetOrigin(h);
		xaxis.SetWidth(w);
		xaxis.compute(time);
		yaxis.setOrigin(w);
		yaxis.drawGrid(g,w);
		xaxis.drawGrid(g,h);

		yaxis.paint(g,50,h);
		xaxis.paint(g,w,16);

		plot.setDimensions(w,h);
		int[] t = xaxis.getTimeScale();
		// The plot's horizontal span runs across the indices of the axis time scale, so the lines
		// and candles share the axis positions.
		plot.setSpan(0,t.length-1);

		if( candle )
			plot.drawCandles(g,t,open,high,low,close,Color.green,Color.red);
		else
			plot.drawLine(g,t,close,Color.black);

		if( pclose > 0 )
			plot.drawRule(g,pclose,Color.red);

		if( !doSMA )
		{
			g.dispose();
			return;
		}
		// The SMA scales and series are kept in fields so the tooltip can hit-test them after
		// drawing.
		t20 = new int[t.length];
		s20 = new float[close.length];
		sma(t,t20,close,s20,20);
		plot.drawLine(g,t20,s20,Color.blue);

		t50 = new int[t.length];
		s50 = new float[close.length];
		sma(t,t50,close,s50,50);
		plot.drawLine(g,t50,s50,Color.orange);
		g.dispose();
	}

	private void compute()
	{
		// Starts with bounds set to be overtaken by any price between 0 and 10,000,000. Candles
		// use high and low, and the line uses only close.
		float min = 10_000_000f;
		float max = 0;
		if( candle )
		{
			for(int i=0;i<close.length;i++ )
			{
				if( high[i] > max )
					max = high[i];
				if( low[i] < min )
					min = low[i];
			}
		}
		else
		{
			for(int i=0;i<close.length;i++ )
			{
				float c = close[i];
				if( c > max )
					max = c;
				if( c < min )
					min = c;
			}
		}
		// The 0..1 fallback covers the case where the scan leaves max below min, so the axis still
		// gets a valid range.
		if( max < min )
		{
			max = 1;
			min = 0;
		}

		// Widens the range so the reference rule always falls inside the plot.
		if( pclose > 0 )
		{
			if( pclose > max ) max = pclose;
			if( pclose < min ) min = pclose;
		}

		yaxis.SetHeight(height - 16);
		yaxis.computeMinMax(min,max);
		// Reads the bounds back because the y-axis may adjust them, and the plot must use the same
		// scale the axis draws.
		min = yaxis.getMin();
		max = yaxis.getMax();
		plot.setMinMaxY(min,max);
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		if( close.length < 1 )
			return null;

		int[] t = xaxis.getTimeScale();
		int xt = e.getX();
		int yt = e.getY();
		
		int j = plot.hit(t,close,xt,yt);
		if( j >= 0 )
		{
			// Takes seconds within the day and zero-pads by adding 100 and dropping the first
			// digit. For example, 34200 gives 570 minutes, so 9+100 gives "09" and 30+100 gives
			// "30", which makes "09:30".
			int mins = (time[j]%86400)/60;
			String s = ""+(mins/60+100);
			s = s.substring(1);
			s += ":";
			s += ("" + (mins % 60+100)).substring(1);
			s += " ";
			s += String.format("%.2f",close[j]);
			return s;
		}
		
		// Line hits take priority. The SMA series are checked only when no close point is hit, and
		// they use time[j] for the clock.
		j = plot.hit(t20,s20,xt,yt);
		if( j >= 0 )
		{
			int mins = (time[j]%86400)/60;
			String s = "SMA(20):"+(""+(mins/60+100)).substring(1);
			s += ":";
			s += ("" + (mins % 60+100)).substring(1);
			s += " ";
			s += String.format("%.2f",s20[j]);
			return s;
		}
		
		j = plot.hit(t50,s50,xt,yt);
		if( j >= 0 )
		{
			int mins = (time[j]%86400)/60;
			String s = "SMA(50):"+(""+(mins/60+100)).substring(1);
			s += ":";
			s += ("" + (mins % 60+100)).substring(1);
			s += " ";
			s += String.format("%.2f",s50[j]);
			return s;
		}

		return null;
	}




	private void sma(int[] srcTimes,int[] outTimes, float[] closes, float[] smas,int period)
    {
		int n = srcTimes.length;
		// Points whose scale value is below period-1 are marked -1 in the output scale. The rest
		// keep their source value.
		int offset = period-1; //number of undefined points at the front
        for(int i=0;i<n;i++)
        	outTimes[i] = (srcTimes[i] >= offset) ? srcTimes[i] : -1;

		// With no more than period points, no average is computed and smas keeps its zero fill.
		if( period >= n )
			return;

        float sum = 0f;
        for(int i=0;i<period;i++)
            sum += closes[i];
        // The first full window ends at index period-1. For period 20, smas[19] is the mean of
        // closes[0..19].
        smas[offset] = sum / period;
        
        n = closes.length;
        for(int i = period;i < n;i++)
        {
            // Slides the window by adding the new close and dropping the one that falls out, so
            // each step is constant time.
            sum += closes[i] - closes[i-period];
            smas[i] = sum / period;
        }
    }
}
