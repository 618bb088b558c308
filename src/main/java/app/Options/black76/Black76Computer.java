/*
 * Prices options on a future with the Black-76 model and returns call and put premiums plus a set
 * of Greeks for each. The contract overload turns days to maturity into years over 365 and
 * forwards to the numeric overload, passing rate and volatility in that method's order. The
 * cumulative normal comes from a polynomial approximation computed here, not from a library call.
 */
package app.Options.black76;

import symbols.Options;

public class Black76Computer {

	public static final Black76Result computeBlack76(Options option, int futureBasePrice, 
			int strikePrice, double volatility, double riskFreeRate) {
		// For example, 73 days gives 0.2 years.
		double numYearsDiff = option.getTimeToMaturityInDays() * 1.0 / 365;
		return computeBlack76(futureBasePrice, strikePrice, numYearsDiff, riskFreeRate, volatility);
	}

	public static Black76Result computeBlack76(double basePrice, double strikePrice,
			double yearsToMaturity, double riskFreeRate, double volatility) {
		double x = Math.log(basePrice/ strikePrice);
		double y = (Math.pow(volatility, 2)/2)*yearsToMaturity;
		double z = volatility*Math.sqrt(yearsToMaturity);
		
		// d1 = (ln(F/K) + σ²T/2)/(σ√T); when volatility or time is zero, z is 0 and the division
		// yields an infinite or NaN value.
		double delta1 = (x+y)/z;
		
		double delta2 = delta1 - z;
		double n1 = getCumulativeNormalDistribution(delta1);
		double n2 = getCumulativeNormalDistribution(delta2);

		double exponent = Math.exp(-1*riskFreeRate*yearsToMaturity);

		double callPremium = exponent*((basePrice* n1) - (strikePrice* n2));
		
		// The put follows put-call parity, so at F = K the put equals the call.
		double putPremium =callPremium - (exponent)*(basePrice-strikePrice);

		// n3 is the standard normal density at delta1, shared by gamma, vega and theta; in the
		// Greeks below, vega and rho are divided by 100 and theta by 365.
		double n3 = (1/Math.sqrt(2*Math.PI))*Math.exp((-1*(Math.pow(delta1, 2)))/2);
		
		///////////// Greeks for Call
		Black76Greek callGreeks = new Black76Greek.Black76GreekBuilder().
				delta(exponent*n1).
				gamma((exponent*n3)/(basePrice*z)).
				vega((basePrice*exponent*n3*Math.sqrt(yearsToMaturity))/100).
				theta(-(((basePrice*exponent*n3*volatility)/(2*Math.sqrt(yearsToMaturity))) - 
						riskFreeRate*basePrice*exponent*n1+riskFreeRate*strikePrice*exponent*n2)/365).
				rho(-yearsToMaturity*callPremium/100).
				build();
		
		////////// Greeks for Put
		Black76Greek putGreeks = new Black76Greek.Black76GreekBuilder().delta(exponent*(n1 -1)).
				gamma((exponent*n3)/(basePrice*z)).
				vega((basePrice*exponent*n3*Math.sqrt(yearsToMaturity))/100).
				theta(-(((basePrice*exponent*n3*volatility)/(2*Math.sqrt(yearsToMaturity))) + 
						riskFreeRate*basePrice*exponent*(1-n1)-riskFreeRate*strikePrice*exponent*(1-n2))/365).
				rho(-yearsToMaturity*putPremium/100).
				build();
		
		return new Black76Result(callPremium, putPremium, callGreeks, putGreeks);		
	}

	public static double getCumulativeNormalDistribution(double delta) {
		double absDelta = Math.abs(delta);

		double b1 = 0.31938153;
		double b2 = -0.356563782;
		double b3 = 1.781477937;
		double b4 = -1.821255978;
		double b5 = 1.330274429;
		double x = 0.2316419 ;

		double y = 1.0/(1.0 + x * absDelta);
		double z = ((1.0 / Math.sqrt(2 * Math.PI)) * Math.exp((-1 * Math.pow(absDelta, 2.0))/2));

		// At delta 0, y is 1, the coefficients sum to 1.253318136 and z is about 0.398942, so
		// normDist comes out at about 0.5.
		double normDist = 1.0 - z * (b1 * Math.pow(y,1.0) + b2 * Math.pow(y,2.0) + b3 * Math.pow(y,3.0) 
		+ b4 * Math.pow(y,4.0) + b5 * Math.pow(y,5.0)) ;

		// the approximation is for |delta|; mirror it for negative arguments
		return delta >= 0 ? normDist : 1.0 - normDist ;
	}

}
