package com.zenlato.model.data;

/**
 * Holder filled through setters; toString joins all four fields with commas.
 */
public final class Position {
	private float weight;
	private long count;
	private char side;
	private String label;
	
	/**
	 * @return the weight
	 */
	public final float getWeight() {
		return weight;
	}
	
	/**
	 * @param side the side to set
	 */
	public final void setSide(char side) {
		this.side = side;
	}
	
	/**
	 * @param weight the weight to set
	 */
	public final void setWeight(float weight) {
		this.weight = weight;
	}
	/**
	 * @param count the count to set
	 */
	public final void setCount(long count) {
		this.count = count;
	}
	/**
	 * @param label the label to set
	 */
	public final void setLabel(String label) {
		this.label = label;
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
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}
	
	@Override
	public final String toString() {
		StringBuilder s = new StringBuilder();
		s.append(weight).append(",").append(count).append(", ").append(side).append(", ").append(label);
		return s.toString();
	}
}
