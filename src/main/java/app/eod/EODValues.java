package app.eod;

/**
 * Values are written only by EODValuesForTokenBuilder; the class has no setters, so a built
 * instance does not change.
 */
class EODValues {

	private final int token;
	private float open, close, pivotPoint,resistanceLevel1, resistanceLevel2,supportLevel1, supportLevel2;
	private int high, low, volume, oi, uvFactor,galtaTia;
	
	
	 private EODValues(int token) {
		 this.token=token;
	 }

	 
	 /**
		 * @return the token
		 */
		public int getToken() {
			return this.token;
		}

	/**
	 * @return the open
	 */
	public float getOpenPrice() {
		return this.open;
	}

	/**
	 * @return the high
	 */
	public int getHighPrice() {
		return this.high;
	}

	/**
	 * @return the low
	 */
	public int getLowPrice() {
		return this.low;
	}

	/**
	 * @return the close
	 */
	public float getClosePrice() {
		return this.close;
	}


	/**
	 * @return the volume
	 */
	public int getVolume() {
		return this.volume;
	}

	/**
	 * @return the oi
	 */
	public int getOI() {
		return this.oi;
	}

	/**
	 * @return the uv
	 */
	public int getUV() {
		return this.uvFactor;
	}
	
	/**
	 * @return the PP
	 */
	public float getPP() {
		return this.pivotPoint;
	}

	/**
	 * @return the RL1
	 */
	public float getRL1() {
		return this.resistanceLevel1;
	}
	/**
	 * @return the RL2
	 */
	public float getRL2() {
		return this.resistanceLevel2;
	}
	/**
	 * @return the SL1
	 */
	public float getSL1() {
		return this.supportLevel1;
	}
	/**
	 * @return the SL2
	 */
	public float getSL2() {
		return this.supportLevel2;
	}
	/**
	 * @return the UnusualVol
	 */
	public int getUnusualVol() {
		return this.galtaTia;
	}
	
	
	
	
	
	public static final class EODValuesForTokenBuilder{

		private final int token;
		private float open, close;
		private int high, low, volume, oi;
		
	 /**
	  * Any field left unset stays 0 and still feeds the pivot, support and resistance levels.
	  */
	 EODValuesForTokenBuilder(int token){

			this.token=token;
		
		
		
	}
	
	
	 /**
	 * Builds the values and derives the pivot point, support and resistance levels.
	 *
	 * @return the built values
	 */
	 EODValues createEODValuesObject(){
		 
		 EODValues valuesData= new EODValues(this.token);
		 valuesData.open=this.open;
		 valuesData.high=this.high;
		 valuesData.low=this.low;
		 valuesData.close=this.close;
		 valuesData.volume=this.volume;
		 valuesData.oi=this.oi;
		 // Adds 20% of volume, truncated toward zero by the int cast. For example, a volume of
		 // 1003 gives 1003 + 200 = 1203.
		 valuesData.galtaTia=valuesData.volume+(int)(valuesData.volume*0.20f);
		 // Adding the float close makes the sum a float, so the division by 3 is not integer
		 // division. For example, high 10500, low 10000 and close 10300 give 10266.667.
		 valuesData.pivotPoint=(valuesData.high+valuesData.low+valuesData.close)/3;
		 // These lines need pivotPoint already set. With the numbers above, RL1 is 10533.333 and
		 // SL1 is 10033.333.
		 valuesData.resistanceLevel1=(2*valuesData.pivotPoint)-valuesData.low;
		 valuesData.supportLevel1=(2*valuesData.pivotPoint)-valuesData.high;
		 // RL2 and SL2 read RL1 and SL1, so they must stay after them. RL1 - SL1 equals high - low
		 // (500 in the example), which gives RL2 10766.667 and SL2 9766.667.
		 valuesData.resistanceLevel2=(valuesData.pivotPoint-valuesData.supportLevel1)+valuesData.resistanceLevel1;
		 valuesData.supportLevel2=valuesData.pivotPoint-(valuesData.resistanceLevel1-valuesData.supportLevel1);
		 
		 return valuesData;
	 }
	 
	 /**
	 * @param open
	 * 			the open to set
	 */
	 public EODValuesForTokenBuilder open(float open) {
			this.open = open;
			return this;
		}

	 /**
	 * @param high
	 * 			the high to set
	 */
	 public EODValuesForTokenBuilder high(int high) {
			this.high = high;
			return this;
		}

	/**
	 * @param low
	 * 		the low to set
	 */
		 public EODValuesForTokenBuilder low(int low) {
				this.low = low;
				return this;
			}

	 /**
	 * @param close
	 * 			the close to set
	 */
	 public EODValuesForTokenBuilder close(int close) {
			this.close = close;
			return this;
		}

	/**
	 * @param volume
	 * 			the volume to set
	 */
	 public EODValuesForTokenBuilder volume(int volume) {
			this.volume = volume;
			return this;
		}

	/**
	 * @param oi
	 * 		the oi to set
	 */
		 public EODValuesForTokenBuilder oi(int oi) {
				this.oi = oi;
				return this;
			}

		}

}
