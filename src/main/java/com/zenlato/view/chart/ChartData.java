package com.zenlato.view.chart;

import com.zenlato.graphic.chart.ChartMath;
import com.zenlato.model.data.Coefficient;

import java.util.ArrayList;
import java.util.List;

/**
 * Minute chart of one day: points are Coefficients (a minute slot's price and volume).
 */
public final class ChartData {
	/**
	 * Callers set both ranges. MinView scales and locates points with them.
	 */
	public ChartMath priceRange = new ChartMath();
	public ChartMath volumeRange = new ChartMath();
	/**
	 * getPoints returns this list itself, so changes made by callers show here.
	 */
	private final List points = new ArrayList();
	private String code;
	private String date;
	private float prevClose;
	private float lastPrice;
	private long baseVolume;

	public void addPoint(Coefficient point) {
		points.add(point);
	}

	public void removePoint(int index) {
		points.remove(index);
	}

	public List getPoints() {
		return points;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getPrevClose() {
		return prevClose;
	}

	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}

	public long getBaseVolume() {
		return baseVolume;
	}

	public void setBaseVolume(long baseVolume) {
		this.baseVolume = baseVolume;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLastPrice(float lastPrice) {
		this.lastPrice = lastPrice;
	}

	/** The day's volume before the last point: the base that a refresh of the last minute counts from. */
	public void setLastVolume(long lastVolume) {
		// Sets the same field as setBaseVolume, so getBaseVolume returns whichever was set last.
		this.baseVolume = lastVolume;
	}
}
