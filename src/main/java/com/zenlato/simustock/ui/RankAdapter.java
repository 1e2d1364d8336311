/*
 * Binds rank rows with SimpleAdapter's key-to-view mapping, then colors the price and change
 * columns from the matching QuoteItem in the activity's cachedList.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.quote.QuoteItem;
import com.zenlato.util.ColorParser;

import java.util.List;

final class RankAdapter extends SimpleAdapter {
	final StockPageActivity activity;
	private String[] columnKeys ;
	private List items;
	private int[] viewIds;

    public RankAdapter(StockPageActivity activity,Context context, List data,
            String[] from, int[] to)
    {
    	super(context,data,R.layout.stock_page_rank_row,from,to);
    	this.activity = activity;
        this.columnKeys = from;
        this.items = data;
        this.viewIds = to;
    }
    

    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	View view = super.getView(position, convertView, parent);
    	// Looks up every id in rankViewIds within the row. Only entries 2 and 3 are colored, so
    	// rankViewIds needs at least four ids, with price at index 2 and change at index 3.
    	TextView[] tvs = new TextView[activity.rankViewIds.length];
    	for(int i=0;i<activity.rankViewIds.length;i++){
    		tvs[i] = (TextView)view.findViewById(activity.rankViewIds[i]);
    	}
    	// Reads cachedList rather than the adapter's own data, so both lists need the same order and
    	// length.
    	QuoteItem qi = (QuoteItem)activity.cachedList.get(position);
    	// Colors are set on every call because a recycled convertView keeps the colors of the row
    	// it showed before. ColorParser turns the item's color strings into color values.
    	tvs[2].setTextColor(ColorParser.parseColor(qi.getColors().getPriceColor()));
    	tvs[3].setTextColor(ColorParser.parseColor(qi.getColors().getChangeColor()));
        return view;
    }
}
