/*
 * Draws the parts of a stock chart on the shared Canvas: time axis labels, price polylines, volume
 * lines coloured by price direction, price bars, a dashed grid, and rows or columns of labels.
 * Data values become pixels through toScreenPoint, which maps the ChartMath x and y ranges onto a
 * rectangle with y turned upside down. Text methods call setAlignment before each drawText because
 * the alignment inherited from ChartDrawer persists between calls. Several methods shrink the
 * bounds by a pixel or two first, so strokes stay inside the frame.
 */
package com.zenlato.graphic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.zenlato.graphic.chart.ChartMath;
import com.zenlato.view.model.PriceBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StockChart extends ChartDrawer{
	/**
	 * Base size for labels; drawText scales it by screen density.
	 */
	float textSize;
	public StockChart(Canvas canvas) {
		super(canvas);
		textSize=12.0f;
	}
	  /**
	   * Maps linearly so that minX goes to bounds.left and maxY goes to bounds.top. If either
	   * range is below 0.0001 it returns (0, 0). Example: bounds (0, 0, 200, 100), x 0..10 and y
	   * 5..15 give kx = 20 and ky = -10, so data (5, 10) maps to (100, 50).
	   */
	  public static Point toScreenPoint(Rect bounds, ChartMath math, PointF dataPoint){
		Point point = new Point();
		if (math.maxX - math.minX < 0.0001) {
			point.x = 0;
			point.y = 0;
		} else {
			if (math.maxY - math.minY < 0.0001) {
				point.x = 0;
				point.y = 0;
			} else {
				// The factor is negative, so larger values land higher on the screen.
				double ky = (bounds.bottom - bounds.top)
						/ (math.minY - math.maxY);
				double kx = (bounds.right - bounds.left)
						/ (math.maxX - math.minX);

				double x = kx * (dataPoint.x - math.minX) + bounds.left;
				double y = ky * (dataPoint.y - math.maxY) + bounds.top;

				point.x = (int) Math.round(x);
				point.y = (int) Math.round(y);
			}
		}
		return point;
	}
	  
	/**
	 * Draws only for the markets "sh" and "sz" and returns 0 in every case. The three fixed times
	 * go at the left, centre and right of the same bounds, each vertically centred.
	 */
	public final int drawTimeAxis(Rect bounds, String market){
		String labels[]=new String[3];
		// Only the markets "sh" and "sz" draw anything.
		if ("sh".equals(market)||"sz".equals(market)){
	        labels[0] = "09:30";
	        labels[1] = "11:30/13:00";
	        labels[2] = "15:00";
	        
			setAlignment("left", "center");
			this.drawText(bounds, labels[0],textSize, Color.RED);
			
			setAlignment("center", "center");
			this.drawText(bounds, labels[1],textSize, Color.RED);
			
			setAlignment("right", "center");
			this.drawText(bounds, labels[2],textSize, Color.RED);
		}
		return 0;
	};
	
	/**
	 * Works like the fixed-label version, but labels must hold at least three entries.
	 */
	public final int drawTimeAxis(Rect bounds, String market, String labels[]){
		if ("sh".equals(market)||"sz".equals(market)){			
			setAlignment("left", "center");
			this.drawText(bounds, labels[0],textSize, Color.RED);
			
			setAlignment("center", "center");
			this.drawText(bounds, labels[1],textSize, Color.RED);
			
			setAlignment("right", "center");
			this.drawText(bounds, labels[2],textSize, Color.RED);
		}
		return 0;
	};
	/**
	 * Returns the screen points in input order, or null when points is empty. Each entry must be a
	 * PointF.
	 */
	public final List drawPolyline(Rect bounds, ChartMath math, List points) {
		if (!points.isEmpty()) {
			Rect paddingBounds = new Rect();
			// Insets by 1 pixel horizontally and 2 vertically, so a point at the range edge stays
			// inside the frame.
			paddingBounds.left = bounds.left + 1;
			paddingBounds.top = bounds.top + 2;
			paddingBounds.right = bounds.right - 1;
			paddingBounds.bottom = bounds.bottom - 2;

			Iterator iter = points.iterator();
			List<Point> screenPoints = new ArrayList<Point>();
			while (iter.hasNext()) {
				screenPoints.add(toScreenPoint(paddingBounds, math, (PointF)iter.next()));
			}

			Path path = new Path();

			iter = screenPoints.iterator();
			// The first point starts the path and each later point adds a segment, so a single
			// point draws nothing visible.
			if (iter.hasNext()) {
				Point point = (Point) iter.next();
				path.moveTo(point.x, point.y);
				point = null;
				while (iter.hasNext()) {
					point = (Point) iter.next();
					path.lineTo(point.x, point.y);
				}
			}
			
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);

			canvas.drawPath(path, paint);
			return screenPoints;
		} else
			return null;
	};
	
	/**
	 * Draws one vertical line per index from value 0 up to the volume. An index is coloured with
	 * colorUp when its pricepoints y is not below the previous one, otherwise with colorDown.
	 * Index 0 has no predecessor and is skipped, so pricepoints needs at least as many entries as
	 * volumelines.
	 */
	public final void drawColoredSegments(Rect bounds, ChartMath math,
			ArrayList pricepoints, ArrayList volumelines, int colorUp, int colorDown) {

		// Insets by 1 pixel on every side, unlike the 1 by 2 inset used by the polylines.
		Rect paddingBounds = new Rect();
		paddingBounds.left = bounds.left + 1;
		paddingBounds.top = bounds.top + 1;
		paddingBounds.right = bounds.right - 1;
		paddingBounds.bottom = bounds.bottom - 1;				
		for (int i = 1; i < volumelines.size(); i++) {
			PointF polylineBaseVolume = (PointF) volumelines.get(i);
            // The line runs from data y 0 up to the volume value, so ChartMath's y range should
            // include 0 for the base to appear.
            PointF pVolumeBase = new PointF(polylineBaseVolume.x, 0);
            PointF pVolume = new PointF(polylineBaseVolume.x, polylineBaseVolume.y);
			
            Point ptVolumeBase;
			Point ptVolume;
			
			ptVolumeBase = toScreenPoint(paddingBounds, math, pVolumeBase);
			ptVolume = toScreenPoint(paddingBounds, math, pVolume);
			PointF price = (PointF) pricepoints.get(i);
			PointF prevPrice = (PointF) pricepoints.get(i - 1);
			if (price.y >= prevPrice.y) {
				drawLine(ptVolumeBase.x, ptVolumeBase.y, ptVolume.x,
						ptVolume.y, colorUp);
			} else
				drawLine(ptVolumeBase.x, ptVolumeBase.y, ptVolume.x,
						ptVolume.y, colorDown);
		}
	};

	/**
	 * Same mapping and path as the white overload, but stroked in the given colour and returning
	 * nothing. An empty list draws nothing.
	 */
	public final void drawPolyline(Rect bounds, ChartMath math, List points, int color) {
		if (!points.isEmpty()) {
			Rect paddingBounds = new Rect();
			paddingBounds.left = bounds.left + 1;
			paddingBounds.top = bounds.top + 2;
			paddingBounds.right = bounds.right - 1;
			paddingBounds.bottom = bounds.bottom - 2;

			Iterator iter = points.iterator();
			List<Point> screenPoints = new ArrayList<Point>();
			while (iter.hasNext()) {
				screenPoints.add(toScreenPoint(paddingBounds, math, (PointF) iter.next()));
			}

			Path path = new Path();

			iter = screenPoints.iterator();
			if (iter.hasNext()) {
				Point point = (Point) iter.next();
				path.moveTo(point.x, point.y);
				point = null;
				while (iter.hasNext()) {
					point = (Point) iter.next();
					path.lineTo(point.x, point.y);
				}
			}
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Style.STROKE);

			canvas.drawPath(path, paint);
		}
	};
	
	public final void drawBottomLabels(Rect bounds, List lables){
		// Splits the bounds into four bands, and lables needs five entries. The cast applies
		// before the multiply, so a height of 100 gives h = 25 and bands starting at 75, 50, 25
		// and 0.
		float h = (bounds.bottom - bounds.top)/4.0f;
		Rect bounds4 = new Rect(bounds.left, bounds.bottom - (int)h, bounds.right, bounds.bottom);
		Rect bounds3 = new Rect(bounds.left, bounds.bottom - (int)h*2, bounds.right, bounds.bottom - (int)h);
		Rect bounds2 = new Rect(bounds.left, bounds.bottom - (int)h*3, bounds.right, bounds.bottom - (int)h*2);
		Rect bounds1 = new Rect(bounds.left, bounds.bottom - (int)h*4, bounds.right, bounds.bottom - (int)h*3);
		
		setAlignment("left", "bottom");
		drawText(bounds4, (String) lables.get(0), textSize, Color.YELLOW);
		drawText(bounds3, (String) lables.get(1), textSize, Color.YELLOW);
		
		// Labels 1 and 2 share the second band, one on its bottom edge and one on its top edge, so
		// they sit on either side of the band boundary.
		setAlignment("left", "top");
		drawText(bounds3, (String) lables.get(2), textSize, Color.YELLOW);
		drawText(bounds2, (String) lables.get(3), textSize, Color.YELLOW);
		drawText(bounds1, (String) lables.get(4), textSize, Color.YELLOW);
	};
	
	/**
	 * Uses only the lowest two of count equal bands and needs three labels. The second band's top
	 * is moved down 2 pixels.
	 */
	public final void drawLabels(Rect bounds, List lables, int count){
		float h = (float)(bounds.bottom - bounds.top)/count;
		Rect bounds3 = new Rect(bounds.left, bounds.bottom - (int)h, bounds.right, bounds.bottom);
		Rect bounds2 = new Rect(bounds.left, bounds.bottom - (int)h*2+2, bounds.right, bounds.bottom - (int)h);
		setAlignment("left", "bottom");
		drawText(bounds3, (String) lables.get(0), textSize, Color.YELLOW);
		
		setAlignment("left", "bottom");
		drawText(bounds2, (String) lables.get(1), textSize, Color.YELLOW);
		
		setAlignment("left", "top");
		drawText(bounds2, (String) lables.get(2), textSize, Color.YELLOW);
	}
	
	/**
	 * Puts lables at the left and lables2 at the right, five each, over four bands. color2 marks
	 * the lowest two labels, color3 the middle one and color1 the top two.
	 */
	public final void drawDualLabels(Rect bounds, List lables, List lables2, int color1, int color2, int color3){
		float h = (bounds.bottom - bounds.top)/4.0f;
		Rect bounds4 = new Rect(bounds.left, bounds.bottom - (int)h, bounds.right, bounds.bottom);
		Rect bounds3 = new Rect(bounds.left, bounds.bottom - (int)h*2, bounds.right, bounds.bottom - (int)h);
		Rect bounds2 = new Rect(bounds.left, bounds.bottom - (int)h*3, bounds.right, bounds.bottom - (int)h*2);
		Rect bounds1 = new Rect(bounds.left, bounds.bottom - (int)h*4, bounds.right, bounds.bottom - (int)h*3);
		
		setAlignment("left", "bottom");
		drawText(bounds4, (String) lables.get(0), textSize, color2);
		setAlignment("right", "bottom");
		drawText(bounds4, (String) lables2.get(0), textSize, color2);
		
		setAlignment("left", "bottom");
		drawText(bounds3, (String) lables.get(1), textSize, color2);
		setAlignment("right", "bottom");
		drawText(bounds3, (String) lables2.get(1), textSize, color2);
		
		setAlignment("left", "top");
		drawText(bounds3, (String) lables.get(2), textSize, color3);
		setAlignment("right", "top");
		drawText(bounds3, (String) lables2.get(2), textSize, color3);
	
		setAlignment("left", "top");
		drawText(bounds2, (String) lables.get(3), textSize, color1);
		setAlignment("right", "top");
		drawText(bounds2, (String) lables2.get(3), textSize, color1);
		
		setAlignment("left", "top");
		drawText(bounds1, (String) lables.get(4), textSize, color1);	
		setAlignment("right", "top");
		drawText(bounds1, (String) lables2.get(4), textSize, color1);
	};
	
	/**
	 * Splits the width into equal integer columns. Width 103 with 5 labels gives w = 20, so the
	 * last column ends at x 100. The colour table allows at most six labels, and five labels use
	 * size 10.
	 */
	public final void drawLabelRow(Rect bounds, String[] labels){
		int textSize = 12;
		if (labels.length ==5 ) textSize = 10;
		drawRect(bounds,Color.RED);
		int color[] = {Color.parseColor("#CCCCCC"), Color.WHITE, Color.YELLOW,
				Color.MAGENTA, Color.GREEN, Color.BLUE};
		int w = bounds.width()/labels.length;
		Rect rcTest[]=new Rect[labels.length];
	    for (int i = 0; i< labels.length; i++){
	    	if (i==0){
	    		this.setAlignment("left", "center");
	    	}
	    	else{
	    		 // The first label hugs the left edge, the last hugs the right, and any in between
	    		 // are centred.
	    		 if (i==labels.length-1){
	 	    		this.setAlignment("right", "center");
	 	    	}
	    		 else{
	    			 this.setAlignment("center", "center");	 	    		 
	 	    	}
	    	}
			// Column i spans x from i*w to i*w+w and uses the full height of the bounds.
			rcTest[i] = new Rect(i*w, bounds.top,i*w+w,bounds.bottom);
			
	    	this.drawText(rcTest[i], labels[i], textSize, color[i]);
	    }		
	};
	
	/**
	 * Only the vertical position comes from the mapped values. Bar i starts at bounds.left +
	 * i*(barWidth+1), which leaves a 1 pixel gap between bars.
	 */
	public final void drawBars(Rect bounds, ChartMath math, List points, int barWidth) {
			
			for (int i = 0; i < points.size(); i++) {
				Point pps;
				Point ppe;
				PriceBar pb = (PriceBar) points.get(i);
				PointF ps0 = new PointF((float) pb.x, (float) pb.startValue);
				PointF pe0 = new PointF((float) pb.x, (float) pb.endValue);
				pps = toScreenPoint(bounds, math, ps0);
				ppe = toScreenPoint(bounds, math, pe0);
				pps.x = bounds.left + ((barWidth + 1) * (i));
				ppe.x = pps.x + barWidth;

				int color = pb.downColor;
				// a flat bar gets one pixel of height so it stays visible
				if (pps.y - ppe.y >= 0 && pps.y - ppe.y <= 0) {
					pps.y = pps.y + 1;
				} else {
					if (ppe.y - pps.y >= 0 && ppe.y - pps.y <= 0) {
						ppe.y = ppe.y + 1;
					}
				}
				// A start pixel below the end pixel means endValue is higher, so the bar takes
				// upColor. For example, start 10 and end 12 put ppe above pps.
				if (pps.y > ppe.y) {
					color = pb.upColor;
				} 
				fillRect(new Rect(pps.x,pps.y,ppe.x,ppe.y), color);
			}
	};
	
	/**
	 * Same layout as drawLabelRow, but the colour table starts at white and allows at most five
	 * labels.
	 */
	public final void drawLabelRowAlt(Rect bounds, String[] labels){
		int textSize = 12;
		if (labels.length ==5 ) textSize = 10;
		drawRect(bounds,Color.RED);
		int color[] = {Color.WHITE, Color.YELLOW,
				Color.MAGENTA, Color.GREEN, Color.BLUE};
		int w = bounds.width()/labels.length;
		Rect rcTest[]=new Rect[labels.length];
	    for (int i = 0; i< labels.length; i++){
	    	if (i==0){
	    		this.setAlignment("left", "center");
	    	}
	    	else{
	    		 if (i==labels.length-1){
	 	    		this.setAlignment("right", "center");
	 	    	}
	    		 else{
	    			 this.setAlignment("center", "center");	 	    		 
	 	    	}
	    	}
			rcTest[i] = new Rect(i*w, bounds.top,i*w+w,bounds.bottom);
			
	    	this.drawText(rcTest[i], labels[i], textSize, color[i]);
	    }		
	};
	
	/**
	 * Always draws three vertical dashed lines, splitting the width into quarters: width 200 gives
	 * lines at 50, 100 and 150. It then draws nrows - 1 horizontal lines, and none when nrows is 1
	 * or less.
	 */
	public final void drawGrid(Rect bounds, int nrows){
		drawRect(bounds, Color.RED);
		int ncols = 4;
		float h = 0;
		float w = 0;
		for (int i=1; i< ncols; i++){
			w = (bounds.right - bounds.left)/4.0f;
			drawDashedLine(bounds.left + i*w, bounds.bottom, bounds.left + i*w, bounds.top);
		}
		for (int i=1; i< nrows; i++){
			h = (float)(bounds.bottom - bounds.top)/(float)nrows;
			drawDashedLine(bounds.left, bounds.top + i*h, bounds.right, bounds.top + i*h);
		}
	};
	/**
	 * Same placement and colouring as drawBars, without the extra pixel, so equal start and end
	 * values give a zero-height rectangle.
	 */
	public final void drawBarsCompact(Rect bounds, ChartMath math, List points, int barWidth) {
		
		for (int i = 0; i < points.size(); i++) {
			Point pps;
			Point ppe;
			PriceBar pb = (PriceBar) points.get(i);
			PointF ps0 = new PointF((float) pb.x, (float) pb.startValue);
			PointF pe0 = new PointF((float) pb.x, (float) pb.endValue);
			pps = toScreenPoint(bounds, math, ps0);
			ppe = toScreenPoint(bounds, math, pe0);
			pps.x = bounds.left + i * (barWidth + 1);
			ppe.x = pps.x + barWidth;
		
			int color  = pb.downColor;
			if (pps.y > ppe.y) {
				color = pb.upColor;
			} 
			fillRect(new Rect(pps.x,pps.y,ppe.x,ppe.y), color);
		}
	};

	/**
	 * Always uses text size 10. The five colours allow at most five labels.
	 */
	public final void drawLabelRowCompact(Rect bounds, String[] labels){
		
		drawRect(bounds,Color.RED);
		int color[] = {Color.parseColor("#CCCCCC"), Color.WHITE, Color.YELLOW,
				Color.MAGENTA, Color.GREEN};
		int w = bounds.width()/labels.length;
		Rect rcTest[]=new Rect[labels.length];
	    for (int i = 0; i< labels.length; i++){
	    	if (i==0){
	    		this.setAlignment("left", "center");
	    	}
	    	else{
	    		 if (i==labels.length-1){
	 	    		this.setAlignment("right", "center");
	 	    	}
	    		 else{
	    			 this.setAlignment("center", "center");	 	    		 
	 	    	}
	    	}
			rcTest[i] = new Rect(i*w, bounds.top,i*w+w,bounds.bottom);
			
	    	this.drawText(rcTest[i], labels[i], 10, color[i]);
	    }		
	};	
}
