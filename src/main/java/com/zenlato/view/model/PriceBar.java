package com.zenlato.view.model;

/**
 * One bar for StockChart.drawBars: from startValue to endValue, coloured by direction.
 */
public final class PriceBar {
	public double x;
	public double startValue;
	public double endValue;
	public int upColor;
	public int downColor;

	/**
	 * Both colours are kept; which one applies follows from comparing endValue with startValue.
	 */
	public PriceBar(double x, double startValue, double endValue, int upColor, int downColor) {
		this.x = x;
		this.startValue = startValue;
		this.endValue = endValue;
		this.upColor = upColor;
		this.downColor = downColor;
	}
}
