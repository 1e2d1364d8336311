/*
 * Holds one K-line bar's prices, volume and time, with public fields for drawing and setters for
 * building it.
 */
package com.zenlato.view.chart;

/**
 * One K-line bar. Items sort by time, so a TreeSet merges bars of the same time into one.
 */
public final class ChartItem implements Comparable<ChartItem> {
	public float open;
	public float high;
	public float low;
	public float close;
	public long volume;
	private long amount;
	public int index;
	private String time;
	public boolean selected;
	public String tag;
	public String label;

	public float getClose() {
		return close;
	}

	public String getTime() {
		return time;
	}

	public void setOpen(float open) {
		this.open = open;
	}

	public void setHigh(float high) {
		this.high = high;
	}

	public void setLow(float low) {
		this.low = low;
	}

	public void setClose(float close) {
		this.close = close;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Compares the time strings character by character, so the order matches time order only when
	 * all times share one fixed-width format. A null time on either side throws a
	 * NullPointerException.
	 */
	public int compareTo(ChartItem other) {
		return time.compareTo(other.time);
	}
}
