/*
 * Binds catalog rows to catalog_page_row and then colours the price-related cells of each row.
 * After SimpleAdapter fills the text, getView finds each TextView listed in activity.columnViewIds
 * and parses numbers back out of the bound text. It then picks the activity's upColor, downColor
 * or flatColor for each cell. The activity's column order decides which index holds which figure.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

final class CatalogPageAdapter extends SimpleAdapter {
	final CatalogPageActivity activity;
	private List data;
	private String[] rowKeys;
	private int[] viewIds;
	
	public CatalogPageAdapter(CatalogPageActivity catalogPageActivity,
			Context context, List data, String[] rowKeys, int[] viewIds) {
		super(context,data,R.layout.catalog_page_row,rowKeys,viewIds);
		activity = catalogPageActivity;
		this.rowKeys=rowKeys;
		this.data=data;
		this.viewIds=viewIds;
	}

	@Override
	public final View getView(final int i, View convertView, ViewGroup parent) {
		View view;
		view=super.getView(i, convertView, parent);
		// columnViewIds must list at least eleven views, in this order of use: 2 price, 3 change
		// rate, 4 change, 7 previous close, 8 high, 9 low, 10 open.
		TextView[] viewArr = new TextView[activity.columnViewIds.length];
		for (int j = 0; j < activity.columnViewIds.length; j++) {
			viewArr[j] = (TextView) view.findViewById(activity.columnViewIds[j]);
		}
		// These values come from the text SimpleAdapter has just bound, so each of these cells
		// must hold plain numeric text or parseDouble throws NumberFormatException.
		Double price=Double.parseDouble(viewArr[2].getText().toString());
		// The last character of the rate text, such as a trailing percent sign, is dropped before
		// parsing; "2.35%" becomes 2.35.
		Double changeRate=Double.parseDouble(viewArr[3].getText().toString().substring(0,viewArr[3].getText().toString().length()-1));
		Double changeVal=Double.parseDouble(viewArr[4].getText().toString());
		Double preClose=Double.parseDouble(viewArr[7].getText().toString());
		Double highest=Double.parseDouble(viewArr[8].getText().toString());
		Double lowest=Double.parseDouble(viewArr[9].getText().toString());
		Double open=Double.parseDouble(viewArr[10].getText().toString());
		// Price is coloured by comparing it with the previous close. For example, 10.5 against
		// 10.0 gets upColor and 10.0 against 10.0 gets flatColor.
		if (price>preClose){
			viewArr[2].setTextColor(activity.upColor);
		}else if (price<preClose){
			viewArr[2].setTextColor(activity.downColor);
		}else{
			viewArr[2].setTextColor(activity.flatColor);
		}
		
		// The change rate and the change are coloured by their own sign, not by comparison with
		// the close.
		if (changeRate>0.0){
			viewArr[3].setTextColor(activity.upColor);
		}else if (changeRate<0.0){
			viewArr[3].setTextColor(activity.downColor);
		}else{
			viewArr[3].setTextColor(activity.flatColor);
		}
		
		if (changeVal>0.0){
			viewArr[4].setTextColor(activity.upColor);
		}else if (changeVal<0.0){
			viewArr[4].setTextColor(activity.downColor);
		}else{
			viewArr[4].setTextColor(activity.flatColor);
		}
		
		// High, low and open are each compared with the previous close. A low of 9.8 under a close
		// of 10.0 is coloured down even when the price rose.
		if (highest>preClose){
			viewArr[8].setTextColor(activity.upColor);
		}else if (highest<preClose){
			viewArr[8].setTextColor(activity.downColor);
		}else{
			viewArr[8].setTextColor(activity.flatColor);
		}
		
		if (lowest>preClose){
			viewArr[9].setTextColor(activity.upColor);
		}else if (lowest<preClose){
			viewArr[9].setTextColor(activity.downColor);
		}else{
			viewArr[9].setTextColor(activity.flatColor);
		}
		
		if (open>preClose){
			viewArr[10].setTextColor(activity.upColor);
		}else if (open<preClose){
			viewArr[10].setTextColor(activity.downColor);
		}else{
			viewArr[10].setTextColor(activity.flatColor);
		}
		return view;
	}
}
