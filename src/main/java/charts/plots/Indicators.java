/*
 * Turns an IndicatorType into a freshly constructed plot bound to the given chart state, with a
 * single switch that holds one case per kind. For the plot classes here, getId returns the id of
 * the same type that creates them. An id therefore converts to a type through IndicatorType.fromId
 * and back into an equivalent plot through mk. No data is computed at this point; the returned
 * plot still needs compute and computeMinMax before it can be drawn.
 */
package charts.plots;

import charts.ChartState;

public class Indicators {
    /**
     * Passing null throws NullPointerException, because a Java switch on an enum dereferences its
     * value.
     */
    public static Plot mk(ChartState state, IndicatorType fid) {
        switch(fid) {
            case TP: return new TypicalPrice(state);
            case WC: return new WeightedClose(state);
            case MP: return new MedianPrice(state);
            case MFACINDEX: return new MarketFacilitationIndex(state);
            case AD: return new AccumDistrib(state);
            case WILLA: return new WilliamsAccDist(state);
            case CO: return new ChaikinAccDistOsc(state);
            case CMO: return new ChandeMomOsc(state);
            case WILDERS: return new WildersSmoothing(state);
            case TSFO: return new TimeSeriesForecast(state);
            case VHF: return new VerticalHorizontalFilter(state);
            case DEMA: return new DEMA(state); 
            case TEMA: return new TEMA(state);
            case LINEARREG: return new LinearRegressionIndicator(state);
            case LINEARREGSLOPE: return new LinearRegressionSlope(state);
            case TRIX: return new TRIX(state);
            case RSI: return new RelativeStrengthIndex(state);
            case MO: return new Momentum(state);
            case STDEV: return new StandardDeviation(state);
            case STERR: return new StandardError(state);
            case MASS: return new MassIndex(state);
            case AROON: return new Aroon(state);
            case ATR: return new AverageTrueRange(state);
            case CCI: return new CommodityChannelIndex(state);
            case CMF: return new ChaikinMoneyFlow(state);
            case DPO: return new DetrendedPriceOsc(state);
            case MFI: return new MoneyFlowIndex(state);
            case IMI: return new IntradayMomentumIndex(state);
            case WILLR: return new WilliamsR(state);
            case AROONOSC: return new AroonOsc(state);
            case NVI: return new NegativeVolumeIndex(state);
            case OBV: return new OnBalanceVolume(state);
            case PER: return new Performance(state);
            case PVI: return new PositiveVolumeIndex(state);
            case PVT: return new PriceVolumeTrend(state);
            case DMPDI: return new DirectMovementPDI(state);
            case DMMDI: return new DirectMovementMDI(state);
            case DMDX: return new DirectMovementDX(state);
            case DMADX: return new ADX(state);
            case DMADXR: return new ADXR(state);
            case RVI: return new RelativeVolatilityIndex(state);
            case ROC: return new PriceROC(state);
            case VROC: return new VolumeROC(state);
            // SWING and ASWING share SwingIndex and differ only in the boolean passed to it.
            case SWING: return new SwingIndex(state, false);
            case ASWING: return new SwingIndex(state, true);
            case MOV: return new MovingAverage(state);
            case SAR: return new ParabolicSAR(state);
            case BBAND: return new BollingerBands(state);
            case ENVELOP: return new Envelope(state);
            case PC: return new PriceChannel(state);
            // OSCP and OSCV likewise share Oscillator and are told apart by its boolean argument.
            case OSCP: return new Oscillator(state, false);
            case OSCV: return new Oscillator(state, true);
            case RMI: return new RelativeMomentumIndex(state);
            case EMV: return new EaseOfMovement(state);
            case QSTICK: return new QStick(state);
            case VOL: return new Volatility(state);
            case FOSC: return new ForecastOsc(state);
            case KVO: return new KlingerVolumeOsc(state);
            case MACD: return new MACD(state);
            case STOCH: return new StochasticOsc(state);
            case SMI: return new StochasticMomentumIndex(state); 
            case VOLUME: return new Volume(state);
            case OI: return new OpenInterest(state);
            case DMS: return new DirectionalMovementSystem(state);
            case RSLEVEL: return new BrimeRoPlot(state);
            // UNKNOWN and any constant without its own case return null, so every caller must
            // check the result before using it.
            case UNKNOWN:
            default:
                return null;
        }
    }
}
