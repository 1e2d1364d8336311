package com.zenlato.model.data;

/**
 * Only ratio, total and high can be read back; low has a setter but no getter.
 */
public final class VolumeStats {
	private float ratio;
	private long total;
	private long high;
	private long low;
	/**
	 * @return the ratio
	 */
	public final float getRatio() {
		return ratio;
	}
	/**
	 * @param ratio the ratio to set
	 */
	public final void setRatio(float ratio) {
		this.ratio = ratio;
	}
	/**
	 * @param total the total to set
	 */
	public final void setTotal(long total) {
		this.total = total;
	}
	/**
	 * @return the total
	 */
	public final long getTotal() {
		return total;
	}
	/**
	 * @param high the high to set
	 */
	public final void setHigh(long high) {
		this.high = high;
	}
	/**
	 * @return the high
	 */
	public final long getHigh() {
		return high;
	}
	/**
	 * @param low the low to set
	 */
	public final void setLow(long low) {
		this.low = low;
	}
	
	
}
