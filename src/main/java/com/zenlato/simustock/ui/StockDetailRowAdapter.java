/*
 * List adapter for the trade detail rows. SimpleAdapter binds each row map to the
 * stock_page_detail_row layout. getView then colors the price against the previous close and
 * colors the buy/sell column by its text.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.ColorParser;
import com.zenlato.util.TrendColor;

import java.util.List;

final class StockDetailRowAdapter extends SimpleAdapter {
 
	private List rows;

	private String[] columnNames;

	private int[] columnIds;

	final StockPageActivity activity;
	
	/**
	 * 组装各个data对象，并设置颜色
	 */
	public StockDetailRowAdapter(StockPageActivity activity, Context context, List rows,
	    String[] columnNames, int[] columnIds) {
		super(context, rows, R.layout.stock_page_detail_row, columnNames, columnIds);
		this.activity = activity;
		this.columnNames = columnNames;
		this.rows = rows;
		this.columnIds = columnIds;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		View v = super.getView(pos, inView, parent);
		// Widgets follow the order of activity.detailViewIds: index 1 is the price, which must
		// parse as a float, and index 4 is the side label.
		TextView viewWidgets[] = new TextView[activity.detailViewIds.length];
		for (int k = 0; k < activity.detailViewIds.length; k++) {
			viewWidgets[k] = (TextView) v.findViewById(activity.detailViewIds[k]);
		} 
		
		float price = Float.parseFloat(viewWidgets[1].getText().toString());
		String color = TrendColor.colorForCompare(activity.prevClose, price);
		viewWidgets[1].setTextColor(ColorParser.parseColor(color));
		
		// A label other than the three checked below leaves the text color as it is.
		String bs = viewWidgets[4].getText().toString();
		//如果显示是买盘，设置红色
		//如果显示是卖盘，设置绿色
		//如果显示是中性，设置灰色
		if("卖盘".equals(bs)) {
			viewWidgets[4].setTextColor(ColorParser.parseColor("#ff00ff66"));
		} else if("买盘".equals(bs)) {
			viewWidgets[4].setTextColor(ColorParser.parseColor("#ffff6666"));
		} else if("中性".equals(bs)) {
			viewWidgets[4].setTextColor(ColorParser.parseColor("#ffcccccc"));
		} 
		return v; 
	}

}
