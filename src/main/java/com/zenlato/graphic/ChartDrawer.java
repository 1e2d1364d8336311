/*
 * Draws chart primitives on one Canvas: lines, dashed lines, a small arrow, outlined, filled and
 * rounded rectangles, and aligned text. Each call builds a fresh Paint, so no style carries over
 * from one call to the next. Only the text alignment is shared state: setAlignment stores it and
 * every later drawText reads it until it is set again. Text size and arrow size are multiplied by
 * the screen density from ScreenInfo.
 */
package com.zenlato.graphic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenlato.util.ScreenInfo;

public class ChartDrawer {
	protected Canvas canvas;
	/**
	 * Holds the alignment between calls. The constructor starts it at left and bottom, and only
	 * drawText reads it.
	 */
	private String horizontalAlign;
	private String verticalAlign;

	public ChartDrawer(Canvas canvas) {
		this.canvas = canvas;
		this.horizontalAlign = "left";
		this.verticalAlign = "bottom";
	}

	/**
	 * Draws a red 1 pixel stroke with a dash pattern of 1 on and 1 off, at phase 4.
	 */
	public final void drawDashedLine(float x1, float y1, float x2, float y2) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);
		
		Path path = new Path();
		
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);		
		// 绘制虚线
		paint.setPathEffect(new DashPathEffect(new float[] { 1, 1 }, 4));
		canvas.drawPath(path, paint);
	}

	public final void drawLine(float x1, float y1, float x2, float y2,
			int lineColor) {
		Paint paint = new Paint();
		paint.setColor(lineColor);
		canvas.drawLine(x1, y1, x2, y2, paint);		
	}

	/**
	 * Fills a red triangle with its base on y, 7 density units wide and centred on x, and its tip
	 * 5 units above. For example, density 2 at (100, 50) gives tip (100, 40), left (93, 50) and
	 * right (107, 50).
	 */
	public final void drawArrow(int x, int y) {
		float density = ScreenInfo.getScreenDensity();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2);
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);

		Point tip = new Point(x, (int) (y - 5 * density)), left = new Point(
				(int) (x - 3.5 * density), y), right = new Point(
				(int) (x + 3.5 * density), y);

		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(tip.x, tip.y);
		path.lineTo(left.x, left.y);
		path.lineTo(right.x, right.y);
		path.lineTo(tip.x, tip.y);
		path.close();

		canvas.drawPath(path, paint);
	}

	public final void drawRect(Rect rect, int color){
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setColor(color);
		
		canvas.drawRect(rect, paint);
	}
	public final void drawText(Rect bounds, String text, float fontSize,
			int color) {
		float density = ScreenInfo.getScreenDensity();
		// Scales the size by density and adds 0.5, so 12 at density 1.5 becomes 18.5.
		fontSize = fontSize * density+0.5f;
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		paint.setColor(color);
		paint.setAntiAlias(true);
		int textX = bounds.left + 1;
		int textY = bounds.bottom - 1;
		
		Rect rcText = new Rect();
		paint.getTextBounds(text, 0, text.length(), rcText);

		// Alignment strings are compared by content. Any other value keeps the default left and
		// bottom placement, which sits 1 pixel inside the bounds.
		if ("center".equals(horizontalAlign)) {
			// Centres the measured width. For example, bounds 0..100 and text width 30 give x =
			// 35.
			textX = (bounds.left + bounds.right - rcText.width()) / 2;
		} else if ("right".equals(horizontalAlign)) {
			textX = bounds.right - rcText.width()- 1;
		}

		if ("top".equals(verticalAlign)) {
			// Canvas text y is the baseline, so the text height plus 1 is added to keep the glyphs
			// below the top edge.
			textY = bounds.top + rcText.height()+1;
		} else if ("center".equals(verticalAlign)) {
			// For example, top 0, bottom 40 and text height 10 give a baseline of 25, which
			// centres the glyphs.
			textY = (bounds.top + bounds.bottom + rcText.height()) / 2;
		}		
		canvas.drawText(text, textX, textY, paint);
	}

	/**
	 * Fills first and strokes second, so the outline is drawn over the fill. Both use a corner
	 * radius of 5.
	 */
	public final void drawRoundRect(RectF bounds, int linecolor, int fillcolor) {
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(fillcolor);
		canvas.drawRoundRect(bounds, 5, 5, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(linecolor);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		canvas.drawRoundRect(bounds, 5, 5, paint);
	}

	public final void setAlignment(String horizontal, String vertical) {
		horizontalAlign = horizontal;
		verticalAlign = vertical;
	}
	
	/**
	 * A default Paint fills, so the whole rectangle is painted in one colour.
	 */
	public final void fillRect(Rect rect, int color){
		Paint paint = new Paint();
		paint.setColor(color);
		
		canvas.drawRect(rect, paint);
	}
}
