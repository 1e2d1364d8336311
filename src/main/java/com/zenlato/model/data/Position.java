package com.zenlato.model.data;

/**
 * Holder filled through setters; toString joins all four fields with commas.
 */
public final class Position {
	private float price;
	private long count;
	private char side;
	private String time;
	
	/**
	 * @return the price
	 */
	public final float getPrice() {
		return price;
	}
	
	/**
	 * @param side the side to set
	 */
	public final void setSide(char side) {
		this.side = side;
	}
	
	/**
	 * @param price the price to set
	 */
	public final void setPrice(float price) {
		this.price = price;
	}
	/**
	 * @param count the count to set
	 */
	public final void setCount(long count) {
		this.count = count;
	}
	/**
	 * @param time the time to set
	 */
	public final void setTime(String time) {
		this.time = time;
	}
	/**
	 * @return the count
	 */
	public final long getCount() {
		return count;
	}
	/**
	 * @return the side
	 */
	public final char getSide() {
		return side;
	}
	/**
	 * @return the time
	 */
	public final String getTime() {
		return time;
	}
	
	@Override
	public final String toString() {
		StringBuilder s = new StringBuilder();
		s.append(price).append(",").append(count).append(", ").append(side).append(", ").append(time);
		return s.toString();
	}
}
