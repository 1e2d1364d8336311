package com.zenlato.graphic.chart;

/**
 * X and Y value ranges that StockChart maps into pixel rectangles.
 */
public final class ChartMath {
	public double minX;
	public double maxX;
	public double minY;
	public double maxY;

	/**
	 * Widens the Y range evenly around base, so base sits on the middle line.
	 */
	public static ChartMath adjustRange(ChartMath math, float base) {
		// Example: minY 8, maxY 11, base 10 gives d 2, so the range becomes 8..12.
		double d = Math.max(math.maxY - base, base - math.minY);
		math.maxY = base + d;
		math.minY = base - d;
		return math;
	}
}
