/*
 * Holds the five Black-76 Greeks for one option. Instances come only through the nested builder
 * because the constructor is private, and fields not set on the builder stay 0.0.
 */
package app.Options.black76;

public class Black76Greek {

	private double delta ;
    private double gamma ;
    private double vega ;
    private double theta ;
    private double rho ;
    
    private Black76Greek(){
    	
    }
    
    public static final class Black76GreekBuilder{
    	private final Black76Greek greek ;
    	
    	public Black76GreekBuilder(){
    		this.greek = new Black76Greek() ;
    	}
    	
    	public Black76GreekBuilder delta(double delta){
    		this.greek.delta= delta ;
    		return this;
    	}
    	public Black76GreekBuilder gamma(double gamma){
    		this.greek.gamma= gamma ;
    		return this;
    	}
    	public Black76GreekBuilder vega(double vega){
    		this.greek.vega= vega ;
    		return this;
    	}
    	public Black76GreekBuilder theta(double theta){
    		this.greek.theta= theta ;
    		return this;
    	}
    	public Black76GreekBuilder rho(double rho){
    		this.greek.rho= rho ;
    		return this;
    	}
    	
    	/**
    	 * Returns the builder's single instance, so setters called after build still change the
    	 * object already returned.
    	 */
    	public Black76Greek build(){
    		return this.greek ;
    	}
    }
    
	/**
	 * @return the delta
	 */
	public double getDelta() {
		return delta;
	}


	/**
	 * @return the gamma
	 */
	public double getGamma() {
		return gamma;
	}


	/**
	 * @return the vega
	 */
	public double getVega() {
		return vega;
	}


	/**
	 * @return the theta
	 */
	public double getTheta() {
		return theta;
	}


	/**
	 * @return the rho
	 */
	public double getRho() {
		return rho;
	}


	
}
