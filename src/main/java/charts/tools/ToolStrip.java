package charts.tools;

/**
 * One row of drawing tool buttons in the chart tool bar, laid out left to right.
 */
class ToolStrip extends controls.ToolBar
{
    private static final long serialVersionUID = 1L;
}
