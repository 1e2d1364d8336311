package com.zenlato.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.graphic.chart.PieSlice;

import java.util.List;

/**
 * Pie chart view that draws once setData has been called; setBounds must be called first, or the
 * viewport is zero sized.
 */
public class View_PieChart extends View {
	private int paddingTop;
	private int paddingBottom;
	private int paddingRight;
	private int paddingLeft;
	private int offset;
	private int total;
	private int bgColor;
	private List items;
	private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
	private float startAngle;
	private float sweepAngle;
	/**
	 * 0 means no data yet, 1 means data set and not yet drawn, 2 means drawn; onDraw paints in
	 * states 1 and 2, so later redraws paint the same data again.
	 */
	private int state = 0;
	private int viewHeight;
	private int viewWidth;
	public View_PieChart(Context context) {
		super(context);
	}

	public View_PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public final void clearBackground(){
		this.bgColor = Color.TRANSPARENT;
	}

	public final void setBounds(int viewWidth, int viewHeight){
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.paddingLeft = 2;
		this.paddingRight = 2;
		this.paddingTop = 2;
		this.paddingBottom = 2;
		this.offset = 0;
	}

    public final void setData(List items, int total){
    	this.items = items;
    	this.total = total;
    	this.state = 1;
    }
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.state != 0){
		// draw the background color
			canvas.drawColor(this.bgColor);

			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(0x88FF0000);
			fillPaint.setStrokeWidth(0.5f);

	        strokePaint.setAntiAlias(true);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(Color.BLACK);
			strokePaint.setStrokeWidth(0.5f);
			
			// setup the viewport (bounds) of the pie chart
			RectF viewport = new RectF(paddingLeft, paddingTop, viewWidth - paddingRight, viewHeight
					- paddingBottom);

			// draws each pie slice one by one on the canvas
			startAngle = 30.0f;
			for (int i = 0; i < items.size(); i++) {
				PieSlice slice = (PieSlice) items.get(i);
					fillPaint.setColor(slice.color);
					// Each slice gets its share of 360 degrees; value 25 of total 100 sweeps 90
					// degrees. Integer inputs are cast to float first, so the share is not
					// truncated to zero.
					sweepAngle = ((float) slice.value / total) * 360.0f;
				    canvas.drawArc(viewport, startAngle, sweepAngle, true, fillPaint);
				    canvas.drawArc(viewport, startAngle, sweepAngle, true,strokePaint);
				    // Slices are laid end to end clockwise, starting from 30 degrees.
				    startAngle += sweepAngle;				
			}
			this.state = 2;
		}
	}
}
