package com.zenlato.model.data;

/**
 * Only price, total and buyVolume can be read back; low has a setter but no getter.
 */
public final class VolumeStats {
	private float price;
	private long total;
	private long buyVolume;
	private long low;
	/**
	 * @return the price
	 */
	public final float getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public final void setPrice(float price) {
		this.price = price;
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
	 * @param buyVolume the buyVolume to set
	 */
	public final void setBuyVolume(long buyVolume) {
		this.buyVolume = buyVolume;
	}
	/**
	 * @return the buyVolume
	 */
	public final long getBuyVolume() {
		return buyVolume;
	}
	/**
	 * @param low the low to set
	 */
	public final void setLow(long low) {
		this.low = low;
	}
	
	
}
