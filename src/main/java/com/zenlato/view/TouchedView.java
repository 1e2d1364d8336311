/*
 * Draws the touch readout over the minute chart from public fields that the caller sets before
 * invalidating. It draws a white vertical line at touchX and an 18dp black strip across the top
 * with the slot's time, price and volume. Nothing is drawn while items is null or index falls
 * outside it, which is how clear hides the overlay.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.graphic.StockChart;
import com.zenlato.model.data.Coefficient;
import com.zenlato.trade.TradingHours;
import com.zenlato.util.Formats;
import com.zenlato.util.ScreenInfo;

import java.util.List;

/**
 * Overlay on MinView: a vertical line at touchX and the time, price and volume of items[index].
 */
public class TouchedView extends View {
	public List items;
	public int index;
	public int touchX;
	public String summary;

	public TouchedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clear() {
		items = null;
		index = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items == null || index < 0 || index >= items.size())
			return;
		// The cast requires items to hold Coefficient objects, as ChartData points do.
		Coefficient c = (Coefficient) items.get(index);
		StockChart sc = new StockChart(canvas);
		sc.drawLine(touchX, 0, touchX, getHeight(), Color.WHITE);
		Rect box = new Rect(0, 0, getWidth() - 1, (int) (18 * ScreenInfo.getScreenDensity()));
		sc.fillRect(box, Color.BLACK);
		sc.drawLabelRow(box, new String[]{TradingHours.indexToTime(index, "sh"),
				"价:" + Formats.twoDecimalFormat.format(c.price), "量:" + c.volume});
	}
}
