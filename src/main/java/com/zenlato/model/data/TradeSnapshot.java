package com.zenlato.model.data;

/**
 * Plain holder filled through setters; fields start as 0, null or the '\0' char.
 */
public final class TradeSnapshot {
	private String time;
	/**
	 * Price is a float, so values are approximate rather than exact decimals.
	 */
	private float price;	//交易价格
	private long volume;	//成交量
	private long amount;	//成交额
	/**
	 * Single-character flag, '\0' until set.
	 */
	private char flag;
	/**
	 * @return the price
	 */
	public final float getPrice() {
		return price;
	}
	/**
	 * @param flag the flag to set
	 */
	public final void setFlag(char flag) {
		this.flag = flag;
	}
	/**
	 * @param price the price to set
	 */
	public final void setPrice(float price) {
		this.price = price;
	}
	/**
	 * @param volume the volume to set
	 */
	public final void setVolume(long volume) {
		this.volume = volume;
	}
	/**
	 * @param time the time to set
	 */
	public final void setTime(String time) {
		this.time = time;
	}
	/**
	 * @return the volume
	 */
	public final long getVolume() {
		return volume;
	}
	/**
	 * @param amount the amount to set
	 */
	public final void setAmount(long amount) {
		this.amount = amount;
	}
	/**
	 * @return the amount
	 */
	public final long getAmount() {
		return amount;
	}
	/**
	 * @return the flag
	 */
	public final char getFlag() {
		return flag;
	}
	/**
	 * @return the time
	 */
	public final String getTime() {
		return time;
	}
}
