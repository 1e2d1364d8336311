/*
 * Binds BullManInformationActivity's list rows to the system_row layout, placing each row map's
 * values for rowKeys into the views at the same positions in viewIds.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

final class BullManInformationAdapter extends SimpleAdapter {
	private final BullManInformationActivity activity;
	private List data;
	private String[] rowKeys;
	private int[] viewIds;
	
	public BullManInformationAdapter(BullManInformationActivity bullManInformationActivity,
			Context context, List data, String[] rowKeys, int[] viewIds) {
		super(context,data,R.layout.system_row,rowKeys,viewIds);
		activity = bullManInformationActivity;
		this.rowKeys=rowKeys;
		this.data=data;
		this.viewIds=viewIds;
	}

	@Override
	public final View getView(final int i, View convertView, ViewGroup parent) {
		View view;
		// SimpleAdapter reuses convertView when it is given, fills it from data at position i, and
		// the view is returned unchanged.
		view=super.getView(i, convertView, parent);
		return view;
	}
}
