/*
 * Renders rows of the latest-entrust list through SimpleAdapter's usual field binding, then
 * colours each row's total win ratio by its sign: the up colour for positive, the down colour for
 * negative, and the plain text colour for zero.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class EntrustWinRatioAdapter extends SimpleAdapter {
	 	private List list;
		private String[] from;
		private int[] to;
		final BullManActivity activity;
	  
	    public EntrustWinRatioAdapter(BullManActivity activity, Context context, List data, String[] from,int[] itemIds) {  
	        super(context,data,R.layout.bull_man_latest_entrust_row,from,itemIds);
	        this.activity = activity;
	        this.from = from;
			this.list = data;
			this.to = itemIds;
	    }
	    
	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {
	    	View row = super.getView(position, convertView, parent);
	    	TextView winRatio = (TextView)row.findViewById(R.id.total_win_ratio);
	    	// The ratio is looked up by position in activity.entrustData rather than the adapter's
	    	// own list, so that list must line up with the data passed in.
	    	String winRatioStr = (String)((Map)activity.entrustData.get(position)).get("totalWinRatio");
	    	// The last character is dropped before parsing, so "12.50%" parses as 12.5; an empty
	    	// string makes substring throw.
	    	double winRatioDbl = Double.parseDouble(winRatioStr.substring(0, winRatioStr.length()-1));
			if(winRatioDbl > 0d){
				winRatio.setTextColor(activity.getResources().getColor(R.color.C_STOCK_UP));
			}
			else if(winRatioDbl < 0d){
				winRatio.setTextColor(activity.getResources().getColor(R.color.C_STOCK_DOWN));
			}
			else{
				winRatio.setTextColor(activity.getResources().getColor(R.color.C_TEXT));
			}
	        return row;
	    }
		
	}
