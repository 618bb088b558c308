/*
 * Holds the settings and shared objects of one chart, such as its data, colours, axis, style, grid
 * flags and aggregation period, which the chart's components read through getters. Most setters
 * only store the value, but setChartStyle, setYGrid and setXGrid also call into the chart, so
 * setChart must be called before them. The period names and the count of extra trade dates are
 * read once, when the object is created.
 */
package charts;

import charts.data.AggregatedChartData;
import charts.plots.MainPlot;
import charts.tools.M;

import pelnotor.ISymbolSelector;

import java.awt.Color;

import pro.config.ConfigurationManager;

public class ChartState {
	private Chart chart = null ;
	public Chart getChart() {
		return chart;
	}
	public void setChart(Chart chart) {
		this.chart = chart;
	}
	private AggregatedChartData data = null;
	public AggregatedChartData getData() {
		return data;
	}
	public void setData(AggregatedChartData dataToSet) {
		data = dataToSet;
	}
	/**
	 * Default colours are given as RGB: a pale grey background, a slightly lighter titles bar and
	 * a mid-grey grid.
	 */
	private Color backGroundColor = new Color(244,244,244);
	public Color getBackGroundColor() {
		return backGroundColor;
	}
	public void setBackGroundColor(Color backGroundColor) {
		this.backGroundColor = backGroundColor;
	}
	private Color titlesBarColor = new Color(247,247,247);
	
	public Color getTitlesBarColor() {
		return titlesBarColor;
	}
	public void setTitlesBarColor(Color titlesBarColor) {
		this.titlesBarColor = titlesBarColor;
	}
	/**
	 * Taken from AggregatedChartData at construction; setPeriods replaces the reference.
	 */
	private String[] periods = AggregatedChartData.getPeriods();
	public String[] getPeriods() {
		return periods;
	}
	public void setPeriods(String[] periods) {
		this.periods = periods;
	}
	private XAxis xAxis;
	public XAxis getXAxis() {
		return xAxis;
	}
	public void setXAxis(XAxis axis) {
		xAxis = axis;
	}
	private int chartStyle = MainPlot.CANDLE;
	public int getChartStyle() {
		return chartStyle;
	}
	/**
	 * Forwards the new style to the chart, so while chart is still null this throws
	 * NullPointerException.
	 */
	public void setChartStyle(int chartStyle) {
		this.chartStyle = chartStyle;
		chart.changeChartStyle(chartStyle);
	}
	private Color gridColor = new Color(205,205,205);
	public Color getGridColor() {
		return gridColor;
	}
	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
	}
	private boolean yGrid = true;
	public boolean isYGrid() {
		return yGrid;
	}
	/**
	 * Calls redrawAll and then repaintAll on the chart so the grid change shows; like setXGrid, it
	 * needs setChart first.
	 */
	public void setYGrid(boolean grid) {
		yGrid = grid;
		chart.redrawAll();
		chart.repaintAll();
	}
	private boolean xGrid = true;
	public boolean isXGrid() {
		return xGrid;
	}
	public void setXGrid(boolean grid) {
		xGrid = grid;
		chart.redrawAll();
		chart.repaintAll();
	}
	private boolean crossHair = false;
	private IChartAnimation chartAnimator;
	private ISymbolSelector symbolSelector;
	public boolean isCrossHair() {
		return crossHair;
	}
	public void setCrossHair(boolean crossHair) {
		this.crossHair = crossHair;
	}
	public IChartAnimation getChartAnimator() {
		return chartAnimator;
	}
	public void setChartAnimator(IChartAnimation chartViewer) {
		this.chartAnimator = chartViewer;
	}
	public ISymbolSelector getSymbolSelector() {
		return symbolSelector;
	}
	public void setSymbolSelector(ISymbolSelector symbolSelector) {
		this.symbolSelector = symbolSelector;
	}
	private AbstractChartData mkChartData;
	
	public AbstractChartData getMkChartData() {
		return mkChartData;
	}
	public void setMkChartData(AbstractChartData mkChartData) {
		this.mkChartData = mkChartData;
	}
	private M m;
	public M getM() {
		return m;
	}
	public void setM(M m) {
		this.m = m;
	}
	private boolean intraDay = true;
	public boolean isIntraDay() {
		return intraDay;
	}
	public void setIntraDay(boolean intraDay) {
		this.intraDay = intraDay;
	}	
	/**
	 * Aggregation period in seconds: one minute (60) by default, as given by ChartPeriods.
	 */
	private int aggregatePeriod = ChartPeriods.getDefaultPeriod();
	/**
	 * Read from the configuration key once per instance, with 0 passed as the default;
	 * setAdditionalNumOfTradeDatesToLoad overrides it.
	 */
	private int numAdditionalTradeDatesToLoad = ConfigurationManager.getIntValue("chart.intraday.numadditionaltradedates.to.load", 0);
	
	public int getAggregatePeriod() {
		return aggregatePeriod;
	}
	public void setAggregatePeriod(int aggregatePeriod) {
		this.aggregatePeriod = aggregatePeriod;
	}
	public void setAdditionalNumOfTradeDatesToLoad(int numExtraTradeDates){
		numAdditionalTradeDatesToLoad = numExtraTradeDates;
		
	}
	public int getAdditionalNumOfTradeDatesToLoad(){
		return numAdditionalTradeDatesToLoad;
		
	}
	int[] getTradeDays(int start)
	{
		return null;
	}
}
