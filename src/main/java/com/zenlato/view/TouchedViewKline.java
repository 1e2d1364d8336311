/*
 * Draws the K-line crosshair readout from public fields set by the caller. It draws a white
 * vertical line from the top of the middle area down, optional indicator value rows over the top
 * and bottom areas, and a bordered box of seven rows for the touched bar. The areas come from
 * KLineView.areas with this view's own width and height. clear drops the item and both value
 * arrays; a null item alone stops all drawing.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.graphic.StockChart;
import com.zenlato.util.ColorParser;
import com.zenlato.util.Formats;
import com.zenlato.util.ScreenInfo;
import com.zenlato.util.TrendColor;
import com.zenlato.view.chart.ChartItem;

/**
 * Crosshair overlay on KLineView: a vertical line at touchX, the touched item in a box (right
 * side when showRight) and the indicator rows with the touched values.
 */
public class TouchedViewKline extends View {
	public ChartItem item;
	public String label;
	public String mainTechCode;
	public float[] mainValues;
	public String techCode;
	public float[] techValues;
	public float prevClose;
	public boolean showRight;
	public boolean showTech;
	public int touchX;
	public String summary;

	public TouchedViewKline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clear() {
		item = null;
		mainValues = null;
		techValues = null;
	}

	/**
	 * Returns the colour for a price compared with prevClose. Without a positive prevClose the
	 * comparison is skipped and every value is white.
	 */
	private int color(float v) {
		return prevClose <= 0 ? Color.WHITE : ColorParser.parseColor(TrendColor.colorForCompare(prevClose, v));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (item == null)
			return;
		Rect[] a = KLineView.areas(getWidth(), getHeight());
		StockChart sc = new StockChart(canvas);
		sc.drawLine(touchX, a[1].top, touchX, getHeight(), Color.WHITE);
		if (mainTechCode != null) {
			sc.fillRect(a[0], Color.BLACK);
			sc.drawLabelRow(a[0], KLineView.row(mainTechCode, mainValues));
		}
		if (showTech && techCode != null) {
			sc.fillRect(a[2], Color.BLACK);
			sc.drawLabelRow(a[2], KLineView.row(techCode, techValues));
		}
		// The row order pairs with colors below: label, open, high, low, close, volume, change.
		// The change is close against prevClose; for example, prevClose 10 and close 10.5 give
		// 5.00%. It shows -- when prevClose is not positive.
		String[] text = {label, "开:" + Formats.twoDecimalFormat.format(item.open),
				"高:" + Formats.twoDecimalFormat.format(item.high), "低:" + Formats.twoDecimalFormat.format(item.low),
				"收:" + Formats.twoDecimalFormat.format(item.close), "量:" + KLineView.format(item.volume),
				"幅:" + (prevClose <= 0 ? "--" : Formats.twoDecimalFormat.format((item.close - prevClose) / prevClose * 100) + "%")};
		int[] colors = {Color.WHITE, color(item.open), color(item.high), color(item.low), color(item.close),
				Color.YELLOW, color(item.close)};
		int lh = (int) (16 * ScreenInfo.getScreenDensity()), w = getWidth() / 3;
		// The box is a third of the width. With a width of 300 it spans x 0 to 100, or 199 to 299
		// when showRight is set.
		int left = showRight ? getWidth() - 1 - w : 0;
		Rect box = new Rect(left, a[1].top, left + w, a[1].top + lh * text.length);
		sc.fillRect(box, Color.BLACK);
		sc.drawRect(box, Color.RED);
		sc.setAlignment("left", "center");
		for (int k = 0; k < text.length; k++)
			sc.drawText(new Rect(left + 2, box.top + k * lh, left + w, box.top + (k + 1) * lh), text[k], 12, colors[k]);
	}
}
