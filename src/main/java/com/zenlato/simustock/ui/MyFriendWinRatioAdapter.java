/*
 * Adapter for the win-ratio list. SimpleAdapter binds each bull_man_row from the given keys and
 * view ids, then getView colours the win_ratio text by the sign of the row's winRatio in
 * activity.rightData.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class MyFriendWinRatioAdapter extends SimpleAdapter {

	public MyFriendWinRatioAdapter(MyFriendActivity myfriendactivity, Context context, List data, String as[], int ai[])
	{
		super(context, data, R.layout.bull_man_row, as, ai);
		activity = myfriendactivity;
		fromKeys = as;
		dataList = data;
		toViewIds = ai;
	}

	public final View getView(int pos, View inView, ViewGroup parent)
	{
		View v = super.getView(pos, inView, parent);
		TextView tv = (TextView)v.findViewById(R.id.win_ratio);
		final String winRatio = (String)((Map<String, String>)activity.rightData.get(pos)).get("winRatio");
		// The last character is dropped before parsing, so each value needs one trailing character
		// after the number. For example, "-3.2%" parses to -3.2 and gets the down colour, while
		// "0.0%" gets the plain text colour.
		final double wr = Double.parseDouble(winRatio.substring(0, winRatio.length() - 1));
		if (wr > 0.0D)
			tv.setTextColor(activity.getResources().getColor(R.color.C_STOCK_UP));
		else if (wr < 0.0D)
			tv.setTextColor(activity.getResources().getColor(R.color.C_STOCK_DOWN));
		else
			tv.setTextColor(activity.getResources().getColor(R.color.C_TEXT));
		return v;
	}

	private List dataList;
	private String fromKeys[];
	private int toViewIds[];
	final MyFriendActivity activity;
}
