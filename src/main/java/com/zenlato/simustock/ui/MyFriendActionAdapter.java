/*
 * Adapter for the friend-actions list. SimpleAdapter binds each focus_action_row from the given
 * keys and view ids, then getView replaces the msg text with the row's userAction string rendered
 * as HTML.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class MyFriendActionAdapter extends SimpleAdapter {

	public MyFriendActionAdapter(MyFriendActivity myfriendactivity, Context context, List data, String as[], int ai[])
	{
		super(context, data, R.layout.focus_action_row, as, ai);
		activity = myfriendactivity;
		fromKeys = as;
		dataList = data;
		toViewIds = ai;
	}

	public final View getView(int pos, View inView, ViewGroup parent)
	{
		View v = super.getView(pos, inView, parent);
		// The text is read from activity.leftData, not from the list given to the constructor, so
		// the two must line up position by position.
		String userAction = (String)((Map<String, String>)activity.leftData.get(pos)).get("userAction");
		TextView tv = (TextView)v.findViewById(R.id.msg);
		tv.setText(Html.fromHtml(userAction));
		return v;
	}

	private List dataList;
	private String fromKeys[];
	private int toViewIds[];
	final MyFriendActivity activity;
}
