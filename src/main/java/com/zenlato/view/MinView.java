/*
 * Draws one day's minute chart in three stacked bands: prices in the top three fifths, a 16dp
 * time-axis strip, and volume in the rest. onDraw always draws the grids and the axis first. It
 * returns before drawing any line when no ChartData is set or the data has no points, so an empty
 * view still shows its frame. Each point's x is its minute slot, and its y is mapped through the
 * ChartData's priceRange or volumeRange. locate uses the same priceRange to map a touch x back to
 * a point index.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.graphic.StockChart;
import com.zenlato.graphic.chart.ChartMath;
import com.zenlato.model.data.Coefficient;
import com.zenlato.util.Formats;
import com.zenlato.util.ScreenInfo;
import com.zenlato.view.chart.ChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * Minute chart: price line over the day's 242 slots, time axis, then the volume lines.
 */
public class MinView extends View {
	private ChartData data;

	public MinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartData getChartData() {
		return data;
	}

	public void setData(ChartData data) {
		this.data = data;
	}

	public List getItems() {
		return data == null ? null : data.getPoints();
	}

	/**
	 * Shared by onDraw and locate, so both map minutes onto the same rectangle. The right edge is
	 * the width minus one, which keeps the last pixel column inside the view.
	 */
	private Rect priceArea() {
		return new Rect(0, 0, getWidth() - 1, getHeight() * 3 / 5);
	}

	/** The point nearest to x: {index, x of that point}; index -1 when there are no points. */
	public int[] locate(int x) {
		int n = data == null ? 0 : data.getPoints().size();
		if (n == 0)
			return new int[]{-1, x};
		Rect r = priceArea();
		ChartMath m = data.priceRange;
		// Inverts the x mapping, then clamps the index. With r.width() 240, minX 0 and maxX 240, a
		// touch at x 120 gives index 120, and a touch past the right edge becomes n - 1.
		int i = (int) Math.round(m.minX + (x - r.left) * (m.maxX - m.minX) / r.width());
		i = Math.max(0, Math.min(n - 1, i));
		return new int[]{i, StockChart.toScreenPoint(r, m, new PointF(i, 0)).x};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect price = priceArea();
		Rect time = new Rect(0, price.bottom, price.right, price.bottom + (int) (16 * ScreenInfo.getScreenDensity()));
		Rect volume = new Rect(0, time.bottom, price.right, getHeight() - 1);
		StockChart sc = new StockChart(canvas);
		sc.drawGrid(price, 4);
		sc.drawGrid(volume, 2);
		sc.drawTimeAxis(time, "sh");
		if (data == null || data.getPoints().isEmpty())
			return;
		ArrayList prices = new ArrayList(), volumes = new ArrayList();
		for (Object o : data.getPoints()) {
			Coefficient c = (Coefficient) o;
			prices.add(new PointF(c.minute, c.price));
			volumes.add(new PointF(c.minute, c.volume));
		}
		sc.drawPolyline(price, data.priceRange, prices);
		sc.drawColoredSegments(volume, data.volumeRange, prices, volumes, Color.RED, Color.GREEN);
		// prices on the left, change against the previous close on the right, bottom to top
		List left = new ArrayList(), right = new ArrayList();
		ChartMath m = data.priceRange;
		float prev = data.getPrevClose();
		for (int k = 0; k <= 4; k++) {
			// Five evenly spaced levels run from minY to maxY. With minY 9.9, maxY 10.3 and
			// prevClose 10.1, level k=0 reads 9.90 and -1.98%, and k=2 reads 10.10 and 0.00%.
			double v = m.minY + (m.maxY - m.minY) * k / 4;
			left.add(Formats.twoDecimalFormat.format(v));
			right.add(Formats.twoDecimalFormat.format((v - prev) / prev * 100) + "%");
		}
		sc.drawDualLabels(price, left, right, Color.RED, Color.GREEN, Color.LTGRAY);
	}
}
