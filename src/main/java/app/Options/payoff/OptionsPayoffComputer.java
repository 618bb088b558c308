/*
 * Validates a payoff table's rows, samples the strategy's combined gain or loss over a band of
 * expiry prices, and shows the result as a JFreeChart line in a new window. computeAndPlotPayoff
 * returns early unless isDataValid passes. It then derives the band and step, evaluates
 * computeYValue at each point by adding the call, put and future leg formulas, and hands the
 * series to showOptionsPayoffPlotInFrame.
 */
package app.Options.payoff;

import pelnotor.DisplayableType;

import com.google.common.math.DoubleMath;

import images.Images;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.RoundingMode;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class OptionsPayoffComputer {
	public static void computeAndPlotPayoff(Component parentComponent, final List<OptionsPayoffData> tableData) {
		
		// isDataValid has already shown its dialog when it returns false. Passing guarantees at
		// least one valid option row, so the average below has a value and getAsDouble does not
		// throw.
		if (!isDataValid(parentComponent, tableData)) return;
		
		// Futures rows are excluded so only option strikes set the centre of the band; e.g.
		// strikes 100 and 120 average to 110.
		List<OptionsPayoffData> optionsData = tableData.stream()
				.filter(d->d.isValid() && !d.type.equals(DisplayableType.FUT))
				.collect(Collectors.toList());
		
		if(optionsData != null) {
			// The chart's x-range is the average strike price plus/minus the sum of premiums...
			double avgOfStrikes = optionsData.stream()
					.mapToInt(d->d.option.getOption().getStrikePrice())
					.average()
					.getAsDouble();
						
			int rows=tableData.size();
			float priceVal=0.0f;
			float priceSum=0.0f;
			
			// Every row of tableData is summed here, using the entered price when it is above zero
			// and otherwise the last traded price; e.g. premiums 5 and 3 give 8.
			if(rows>0) {
				priceVal=0.0f;
				// Entered price takes precedence over the last traded price
				for (int i = 0; i < tableData.size(); i++) {
					priceVal=0.0f;
					priceVal=tableData.get(i).enteredPrice;
					if(priceVal>0.0f) {
						priceSum+=priceVal;
					} else {
						priceSum+=tableData.get(i).lastTradedPrice;
					}
				}
			}
			
			double sumOfPremiums = priceSum;

			// With a centre of 110 and a sum of 8, the band runs from 102 to 118.
			double lowestXValue = avgOfStrikes - sumOfPremiums;
			double highestXValue = avgOfStrikes + sumOfPremiums;			
			
			// Compute Step Size for calculating X and Y value.
			// Step size should be equal to roughly 1% of distance of extreme x-values...
			int stepSize = Math.max(1, DoubleMath.roundToInt(0.01 * (highestXValue - lowestXValue), RoundingMode.HALF_DOWN));
			
			// stepSize is one percent of the band width rounded half-down, with a minimum of 1. A
			// width of 16 gives 0.16, so the step is 1 and there are 17 points; a width of 250
			// gives 2.5, which rounds to 2.
			if(stepSize !=0) {			
				XYSeries xySeries = new XYSeries("");
				double xvalue, yvalue;
				for (xvalue = lowestXValue; xvalue <= highestXValue; xvalue+=stepSize) {
					yvalue = computeYValue(xvalue, tableData);
					xySeries.add(xvalue, yvalue);
				}
				
				String comName=tableData.get(0).commodity.toString();
			
				showOptionsPayoffPlotInFrame(xySeries, comName);
			} else {
				JOptionPane.showMessageDialog(parentComponent, "Invalid Data...","Please enter correct Values...",JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(parentComponent, "Invalid ...","No data ...",JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	public static boolean isDataValid(final Component parentComponent, final List<OptionsPayoffData> tableData) {
	
		int numOptionsInData = (int)tableData.stream()
										.filter(d->d.isValid() && !d.type.equals(DisplayableType.FUT))
										.count();
		// Lots are checked on valid rows of any type, futures included; the accepted range is 1 to
		// 10,000 inclusive.
		int numItemsWithInvalidLots = (int)tableData.stream()
													.filter(d->d.isValid())
													.filter(d->d.numLots<=0 || d.numLots>10_000)
													.count();
		
		// Checks run in a fixed order, and the first failure shows one error dialog and returns
		// false.
		if(numOptionsInData == 0) {
			JOptionPane.showMessageDialog(parentComponent, "Atleast one option must be selected.", "No option contract selected", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if(numItemsWithInvalidLots>0) {
			JOptionPane.showMessageDialog(parentComponent,
					"The number of lots must be a number between [1-10,000]",
					"Invalid number of lots entered on one or more rows", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		boolean rtnVal = true;
		// Price caps apply to the entered price of every row, valid or not. A future above 9999,
		// or a call or put above 999, stops the check at the first such row.
		for(int i=0;i<tableData.size();i++) {
			if(DisplayableType.FUT.equals(tableData.get(i).type)) {
				if(tableData.get(i).enteredPrice > 9999) {
					JOptionPane.showMessageDialog(parentComponent, "Enter Valid Price for Future..", "Invalid Price", JOptionPane.ERROR_MESSAGE);
					rtnVal = false;
					break;
				}				
			} else if(DisplayableType.CALL.equals(tableData.get(i).type) || DisplayableType.PUT.equals(tableData.get(i).type)) {
				if(tableData.get(i).enteredPrice > 999) {
					JOptionPane.showMessageDialog(parentComponent, "Enter Valid Price for Option..", "Invalid Price", JOptionPane.ERROR_MESSAGE);
					rtnVal = false;
					break;
				}	
			}
		}
		return rtnVal;
	}

	/**
	 * Sums the leg payoffs at one expiry price; invalid rows and other types add nothing.
	 */
	private static double computeYValue(double xvalue, List<OptionsPayoffData> tableData) {
		double baseyvalue=0.0;
		
		for(OptionsPayoffData pd : tableData) {
			if(!pd.isValid()) continue;
			switch(pd.type) {
				case CALL: baseyvalue += computeValueForCall(xvalue, pd); break;
				case FUT: baseyvalue += computeValueForFut(xvalue, pd); break;
				case PUT: baseyvalue += computeValueForPut(xvalue, pd); break;
				default: break;
			}
		}
		
		return baseyvalue;
	}

	private static double computeValueForPut(double xvalue, OptionsPayoffData pd) {
		if(pd.isBuy) {
			// A bought put pays max(0, strike - x) minus its last traded price, times lot size and
			// lots; e.g. strike 100, premium 4, lot size 50, 1 lot at x 90 gives 300. The sold
			// branch negates this.
			return (Math.max(0, pd.option.getOption().getStrikePrice() - xvalue) - pd.lastTradedPrice) * pd.lotsize * pd.numLots;
		} else {
			return (-1.0) * (Math.max(0, pd.option.getOption().getStrikePrice() - xvalue) - pd.lastTradedPrice) * pd.lotsize * pd.numLots;
		}			
	}

	private static double computeValueForCall(double xvalue, OptionsPayoffData pd) {
		if(pd.isBuy) {
			// Same as the put with max(0, x - strike); e.g. strike 100, premium 5, lot size 50, 2
			// lots at x 110 gives 500, or -500 when sold.
			return (Math.max(0, xvalue - pd.option.getOption().getStrikePrice()) - pd.lastTradedPrice) * pd.lotsize * pd.numLots;
		} else {
			return (-1.0) * (Math.max(0, xvalue - pd.option.getOption().getStrikePrice()) - pd.lastTradedPrice) * pd.lotsize * pd.numLots;
		}	
	}

	private static double computeValueForFut(double xvalue, OptionsPayoffData pd) {
		if(pd.isBuy) {
			// The future's last traded price is its entry level: a bought leg gains as x rises
			// above it, and a sold leg gains as x falls below it.
			return (xvalue-pd.lastTradedPrice) * pd.lotsize * pd.numLots;
		} else {
			return (pd.lastTradedPrice - xvalue) * pd.lotsize * pd.numLots;
		}
	}
	
	private static void showOptionsPayoffPlotInFrame(final XYSeries xySeries, String comName) {
		final JFreeChart payOffChart = ChartFactory.createXYLineChart(
			comName, "Spot At Maturity","Gain/Loss", new XYSeriesCollection(xySeries),
			PlotOrientation.VERTICAL, false, true, false);
	
		Font font1=new Font("Dialog", Font.PLAIN, 12);
		Font font2=new Font("Dialog", Font.BOLD, 14);
		Font font3=new Font("Dialog", Font.PLAIN, 11);
		Font font4=new Font("Dialog", Font.BOLD, 15);
		payOffChart.getTitle().setFont(font4);
		payOffChart.getTitle().setPaint(Color.BLUE);
		
		XYPlot plot = payOffChart.getXYPlot();	
		
		plot.getRenderer().setSeriesPaint(0, Color.BLUE);
		plot.getRenderer().setSeriesStroke(0, new BasicStroke(2f));
		
		ImageIcon icon = new ImageIcon(Images.class.getResource("ChartBG5.png"));
		
		plot.setBackgroundImage(icon.getImage());		
		plot.setBackgroundPaint(new Color(240, 240, 240));
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(new Color(255,255,255));
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(new Color(255,255,255));
		
		plot.getDomainAxis().setLabelFont(font2);
		plot.getRangeAxis().setLabelFont(font2);
		plot.getDomainAxis().setTickLabelFont(font1);
		plot.getRangeAxis().setTickLabelFont(font1);
		
		final ChartPanel cp = new ChartPanel(payOffChart, true);
		
		JFrame frame = new JFrame("Pay Off Chart");
		// Closing disposes only this frame, and each call opens a new window.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setIconImage(Images.LoadImage("icon.png"));
		frame.setContentPane(cp);
		frame.pack();
		frame.setLocation(200, 200);
		frame.setVisible(true);
		
	}
}
