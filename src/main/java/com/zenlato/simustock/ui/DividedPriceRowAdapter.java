/*
 * List adapter for the price distribution rows of the stock page. SimpleAdapter binds each row map
 * to the stock_page_divided_price_row layout. getView then reads the bound texts back to color
 * them against the previous close and to size a bar by the row's volume share.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.ColorParser;
import com.zenlato.util.ScreenInfo;
import com.zenlato.util.TrendColor;

import java.util.List;

final class DividedPriceRowAdapter extends SimpleAdapter {

	private List rows;

	private String[] columnNames;

	private int[] columnIds;

	final StockPageActivity activity;
	
	/**
	 * 组装各个data对象，并设置颜色
	 */
	public DividedPriceRowAdapter(StockPageActivity activity, Context context, List rows,
	    String[] columnNames, int[] columnIds) {
		super(context, rows, R.layout.stock_page_divided_price_row, columnNames, columnIds);
		this.activity = activity;
		this.columnNames = columnNames;
		this.rows = rows;
		this.columnIds = columnIds;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		View v = super.getView(pos, inView, parent);
		// Widgets follow the order of activity.dividedViewIds: index 0 holds the price and index 3
		// the volume share text ending in '%'.
		TextView viewWidgets[] = new TextView[activity.dividedViewIds.length];
		for (int k = 0; k < activity.dividedViewIds.length; k++) {
			viewWidgets[k] = (TextView) v.findViewById(activity.dividedViewIds[k]);
		}
		TextView volumeRateChart =  (TextView) v.findViewById(R.id.volumn_rate_chart);
		String volRate = viewWidgets[3].getText().toString();
		//去掉末尾的百分号
		float floatVolRate = Float.parseFloat(volRate.substring(0,volRate.length()-1)); 
		
		//动态长度状态条
		if(ScreenInfo.getScreenWidth() <0 || ScreenInfo.getScreenHeight()<0) {
			ScreenInfo.init(activity);
		}
		// Bar width is two fifths of the screen width divided by five, scaled by this row's share
		// over maxVolumeRate; on a 1080-pixel screen a row at the maximum share gets ceil(86.4) =
		// 87 pixels.
		volumeRateChart.setWidth(
		    (int)Math.ceil((2 * ScreenInfo.getScreenWidth() / 5.0 / 5.0 * floatVolRate / activity.maxVolumeRate)));
		volumeRateChart.setHeight(ScreenInfo.getScreenHeight() / 50);
		float price = Float.parseFloat(viewWidgets[0].getText().toString());
		// Columns 0, 2 and 3 and the bar all take the one color that TrendColor picks by comparing
		// this price with prevClose.
		String trendColor = TrendColor.colorForCompare(activity.prevClose, price);
		viewWidgets[0].setTextColor(ColorParser.parseColor(trendColor));
		viewWidgets[2].setTextColor(ColorParser.parseColor(trendColor));
		viewWidgets[3].setTextColor(ColorParser.parseColor(trendColor));
		
		volumeRateChart.setBackgroundColor(ColorParser.parseColor(trendColor));
		
		return v; 
	}

}
