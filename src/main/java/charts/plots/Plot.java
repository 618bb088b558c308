package charts.plots;

import charts.ChartState;
import charts.Plotter;
import charts.XAxis;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;
import com.thoughtworks.xstream.io.xml.StaxDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.color.ColorSpace;

/**
 * Base for everything drawn on a chart. A plot keeps its chart state and x axis only as context.
 * These links are left out of the XML form and reattached by fromXml.
 */
public abstract class Plot {
   
    /**
     * Specifies the chart state that is associated with this plot. Some 
     * information about the chart's state may be needed to drive certain 
     * computations, so the chart state is made available in this field.
     */
    public ChartState state;
    
    /**
     * A reference to the x axis of the chart the plot's parent is drawn on. It
     * contains transformation logic for plots to be drawn on the chart.
     */
    private XAxis xaxis;
    
    /**
     * Points in the plot's x coordinate space
     */
    protected int[] ts;
    
    /** Descriptive name for the item being plotted */
    protected String name = "";
    
    /** 
     * Determines whether the plot can be closed interactively. Some plots may
     * be considered permanent features of the plotter and so may not provide 
     * similar behaviour.
     */
    private boolean closable = false;
    
    /**
     * Determines whether the plot is in the comparison mode. When in the
     * comparative mode, data is plotted as percentage gain/loss.
     */
    protected boolean comparing = false;
    
    /**
     * Creates a new instance of a plot that links to the given chart
     * instance.
     * 
     * @param s the chart instance this plot belongs to.
     */
    Plot(ChartState s) {
        state = s;
        // The axis is cached here, so copy and fromXml must set it again for any new chart state.
        xaxis = s.getXAxis();
    }
    
    /**
     * Sets the comparison mode of the plot. In the comparison mode, values are
     * scaled down to percentage points.
     * 
     * @param v comparing eanbled when true
     */
    public void setComparing(boolean v) {
        comparing = v;
    }
    
    /**
     * Maps the visible points of the x axis to indices in the given time series.
     * For each point on the axis, the index of the matching data point is stored;
     * points without a matching data point are set to -1.
     * 
     * @param t x series data points
     * @return values in x series mapped to correct x axis 
     */
    protected int[] computePoints(int[] t) {
        // Requires t and the axis time scale to be sorted ascending. The time scale must also
        // cover indices start through end, because it is read at tsx[x] for absolute x.
        int start = xaxis.getStart();
        int end = xaxis.getEnd();
        int[] tsx = xaxis.getTimeScale();
        // Empty data or an empty axis gives an empty array, not one filled with -1.
        if (t.length < 1 || tsx.length < 1) return new int[0];
        
        // This local array hides the field ts, so callers must store the result themselves. There
        // is one slot per visible axis point, giving end - start + 1 entries.
        int[] ts = new int[end - start + 1];
        
        int i = 0; // i is the index of the data point being drawn
        
        // Merge walk: x moves on when a slot is filled, and i moves on when a data point is used.
        // Example: tsx[2..5] = {10,20,30,40} and t = {20,25,40} give {-1,0,-1,2}; 25 has no axis
        // point and is skipped.
        for (int x = start; x <= end; ) {            
            // Ensure that index remains within array bounds
            if (i >= t.length) {
                ts[x - start] = -1;
                x++;
                continue;
            }
            
            // values correspond
            int dt = tsx[x]; 
            // A data point earlier than the axis time is dropped without filling a slot, so x
            // stays and is compared again with the next point.
            if (t[i] < dt) i++; 
            else if (t[i] > dt) {
                // No data point exists at this axis time, so the slot is marked as a gap.
                ts[x - start] = -1;
                x++;
            } // need to move to the next drawable point
            else {
                ts[x - start] = i;
                x++;
                i++; // next point to draw
            }
        }
        
        return ts;
    }
    
    /**
     * Gets the descriptive name of the value plotted.
     * 
     * @return name of the plot
     */
    public String getName() {
        return name;
    }
    
    /**
     * Determines whether the plot can be closed interatively.
     * 
     * @return true when the plot can be interatively deleted, false otherwise.
     */
    public boolean isClosable() {
        return closable;
    }
    
    /**
     * Sets the plot's closable status.
     * 
     * @param closable sets the closable status of the plot
     */
    public void setClosable(boolean closable) {
        this.closable = closable;
    }
    
    /**
     * Retrieves the base price of the plot.
     * 
     * @return price of the plot.
     */
    public double basePrice() {
        // The default base price is 0; plots with a price override this.
        return 0;
    }
    
    /**
     * Copy of a plot instance in the given chart state.
     * 
     * @param state current state of the chart
     * @return a copy of the current instbance.
     */
    public abstract Plot copy(ChartState state);
    
    /**
     * Alters the plot's representation interactively. A suitable gui should be 
     * created to affect the change.
     * 
     * @return true if the editing succeeded, false otherwise
     */
    public abstract boolean edit();
    
    /**
     * Gets the main color used by the plot
     * 
     * @return color used in plotting
     */
    public abstract Color getColor();
    
    /**
     * Sets the main color used by the plot
     * @param color the new main color
     */
    public void setColor(Color color){}
    
    /**
     * Applies all computations necessary to compute values for the plot. This
     * method may be called for values that need computation before minimum and
     * maximum values are retrieved.
     */
    public abstract void compute();
    
    /**
     * Computes the mn and mx values for values. This call is possible only
     * when the data range the chart is using is known. This can be known by
     * chart.getXAxis(). For efficiency, computations should be confined to
     * values in the valid range.
     */
    public abstract void computeMinMax();
    
    /**
     * Gets the minimum value for values.
     * 
     * @return minimum values
     */
    public abstract float getMin();
    
    /**
     * Gets the maximum value for values.
     * 
     * @return maximum values
     */
    public abstract float getMax();
    
    /**
     * Plots values on the provided plotter object. Note this method may be
     * called before computeMinMax(). Therefore, any computations that require
     * the min and max data potentially computed need to be placed in the
     * compute() method.
     * 
     * @param gp    the chart drawable that plot will be registered to.
     * @param G     the graphical object to draw upon
     */
    public abstract void draw(Plotter gp, Graphics2D G);
    
    /**
     * Retrieves a descriptive tool tip for the position in the chart.
     * 
     * @param gp    the plotter object the current plot is registered to
     * @param x     the x window coordinate of the mouse hovering over
     * @param y     the y window coordinate of the mouse hovering over
     * @return a descriptive name for the position, or null if no descriptive
     *              information is available.
     */
    public abstract String getToolTip(Plotter gp, int x, int y);
    
    /**
     * Determines whether the window point (x, y) is on the plot. In some
     * cases a hit may still be a valid one if the point is within a threshold
     * of the desired value.
     * 
     * @param gp    the plotter object the current plot is registered to
     * @param x     the x coordinate in windows space
     * @param y     the y coordinate in windows space
     * @return an index to the hit index in chart indexing space.
     */
    public abstract int hit(Plotter gp, int x, int y);
    
    /**
     * Determines whether any value (along the x axis) in the plot is within
     * a threshold distance from the point specified (x, y).
     * 
     * @param gp    the plotter object the current plot is registered to
     * @param x     the x coordinate of a position 
     * @param y     the y coordinate of position
     * @return the index for the point in the plot.
     */
    public abstract int xhit(Plotter gp, int x, int y);
    
    /**
     * Determines whether any value (along the x axis) in the plot is within
     * a threshold distance from the point specified (x, y). The index of of the 
     * series that should be looked up is provided.
     * 
     * @param gp    the plotter object the current plot is registered to
     * @param x     the x coordinate of a position 
     * @param y     the y coordinate of position
     * @param index index of the series that should be checked
     * @return the index for the point in the plot.
     */
    public abstract int xhit(Plotter gp, int x, int y, int index);
    
    /**
     * Retrieves a unique identifier for the plot type
     * 
     * @return unique indentifier for the plot
     */
    public abstract int getId();
    
    /**
     * Retrieves the xml representation of a plot in its current state; without the
     * external context information (thereby stateless).
     * @return xml representation of the plot
     */
    public String toStatelessXml() {
        // A new XStream is built on every call, so no configuration carries over between calls.
        ReflectionProvider reflectionProvider = new Sun14ReflectionProvider();
        HierarchicalStreamDriver driver = new StaxDriver();
        XStream xstream = new XStream(reflectionProvider, driver);
        // Without references, an object reached twice is written twice, and a cyclic object graph
        // cannot be written.
        xstream.setMode(XStream.NO_REFERENCES);
        // State and xaxis belong to the chart, comparing is a view mode, and ts is recomputed from
        // the axis, so none of them is stored.
        xstream.omitField(Plot.class, "state");
        xstream.omitField(Plot.class, "xaxis");
        xstream.omitField(Plot.class, "comparing");
        xstream.omitField(Plot.class, "ts");
        return xstream.toXML(this);    
    }
    
    /**
     * Constructs an instance of a plot from the xml representation in the given
     * chart state. 
     * 
     * @param xmlRepresentation an xml representation of the plot
     * @param chartState the current context of the chart
     * @return a plot constructed using the xml representation
     */
    public static Plot fromXml(String xmlRepresentation, ChartState chartState) {
        // This must read what toStatelessXml writes, so keep the reflection provider, driver and
        // mode the same in both.
        ReflectionProvider reflectionProvider = new Sun14ReflectionProvider();
        HierarchicalStreamDriver driver = new StaxDriver();
        XStream xstream = new XStream(reflectionProvider, driver);
        xstream.setMode(XStream.NO_REFERENCES);
        // Every type is denied first, and only the types below are allowed. Any other class in the
        // XML makes fromXML throw, so a new field type from outside the charts packages must be
        // added here.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.addPermission(ArrayTypePermission.ARRAYS);
        xstream.allowTypeHierarchy(Plot.class);
        xstream.allowTypeHierarchy(Color.class);
        xstream.allowTypeHierarchy(ColorSpace.class);
        xstream.allowTypes(new Class[]{String.class});
        // This covers charts and all of its subpackages.
        xstream.allowTypesByWildcard(new String[]{"charts.**"});
        // Sun14ReflectionProvider creates objects without running constructors or field
        // initializers. Omitted fields therefore come back as Java defaults: comparing is false
        // and ts is null. The cast throws if the root object is not a Plot.
        Plot plot = (Plot)(xstream.fromXML(xmlRepresentation));
        // The omitted context fields are restored from the caller's chart state.
        plot.state = chartState;
        plot.xaxis = chartState.getXAxis();
        return plot;
    }
}
