/*
 * A SimpleAdapter that binds a list of maps to rows of the bull_man_row layout and hides the view
 * with id index in every row it returns.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

final class BullManAdapter extends SimpleAdapter {

	private String[] keys;
	private int[] viewIds;
	private List data;
	public BullManAdapter(FinderActivity activity, Context context, List data,
			String[] from, int[] to) {
		super(context, data, R.layout.bull_man_row, from, to);
		this.activity = activity;
		this.keys = from;
		this.data = data;
		this.viewIds = to; 		
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		TextView index = (TextView) v.findViewById(R.id.index);
		// INVISIBLE hides the index view but keeps its space in the row layout, which GONE would
		// not.
		index.setVisibility(View.INVISIBLE);
		return v;
	}
	final FinderActivity activity;
}
