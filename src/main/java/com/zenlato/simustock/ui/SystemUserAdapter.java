/*
 * Row adapter for the user screen. It uses the same system_row layout as SystemAdapter, and
 * getView returns the base class's bound row unchanged.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

final class SystemUserAdapter extends SimpleAdapter {
	final SystemUserActivity activity;
	private String[] columnKeys ;
	private List items;
	private int[] viewIds;

    public SystemUserAdapter(SystemUserActivity activity,Context context, List data,
            String[] from, int[] to)
    {
    	super(context,data,R.layout.system_row,from,to);
    	this.activity = activity;
        // The keys, data list and view ids passed in are also kept here, in addition to being
        // passed to SimpleAdapter.
        this.columnKeys = from;
        this.items = data;
        this.viewIds = to;
    }
    

    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	View view = super.getView(position, convertView, parent);
    	return view;
    }
}
