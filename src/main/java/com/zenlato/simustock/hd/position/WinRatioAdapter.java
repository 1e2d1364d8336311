/*
 * Binds follower rows through SimpleAdapter's standard column mapping and colours each win ratio
 * by its sign: the up colour above zero, the down colour below it and the plain text colour at
 * zero.
 */
package com.zenlato.simustock.hd.position;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.ui.R;

import java.util.List;
import java.util.Map;

final class WinRatioAdapter extends SimpleAdapter {
	
	final AttentionListFragment owner;

	private String[] keys;
    private List items;
    private int[] ids;
	
    public WinRatioAdapter(AttentionListFragment owner, Context context, List items, String[] columnKeys,
			int[] columnIds) {
		super(context, items, R.layout.bull_man_row, columnKeys, columnIds);
		this.owner = owner;
		this.keys=columnKeys;
        this.items=items;
        this.ids=columnIds;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView winRatioView = (TextView)view.findViewById(R.id.win_ratio);
		// Reads the fragment's items, the same list this adapter was built with.
		Map<String, String> map = (Map<String, String>) owner.items.get(position);
		String winRatio = map.get("winRatio");
		// Strips the '%' that parseRows appends before parsing: "12.5%" becomes 12.5 and gets
		// C_STOCK_UP, while "0%" gives 0 and C_TEXT.
		double ratio= Double.parseDouble(winRatio.substring(0, winRatio.length()-1));
		if (ratio>0){
			winRatioView.setTextColor(owner.activity.getResources().getColor(
					R.color.C_STOCK_UP));
		} else if (ratio<0){
			winRatioView.setTextColor(owner.activity.getResources().getColor(
					R.color.C_STOCK_DOWN));
		} else {
			winRatioView.setTextColor(owner.activity.getResources().getColor(
					R.color.C_TEXT));
		}
		return view;
	}

}
