/*
 * Expandable list of technical indicators in which each child row has a setting button. The button
 * stores the row's position on the activity and opens dialog 100. It is shown only when
 * paramLabels has an entry for the row's tech_code.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;
import java.util.Map;

public final class TechnicalSettingAdapter extends SimpleExpandableListAdapter {
	final TechnicalSettingActivity activity;
	
	public TechnicalSettingAdapter(TechnicalSettingActivity activity,
			Context context,
			List<? extends Map<String, ?>> groupData,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			String[] childFrom, int[] childTo) {
		super(context, groupData, R.layout.mystock_group_row, groupFrom, groupTo,
				childData, R.layout.technical_setting_row, childFrom, childTo);
		this.activity = activity;
	}

	@Override
	public final void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		// Reads the row from activity.childData instead of the adapter's data, so childData must
		// hold the same groups and children, in the same order, as the data given to the
		// constructor.
		Map<String, String> tech = (Map<String, String>) ((List<Map<String, String>>)activity.childData.get(groupPosition)).get(childPosition);
		String techCode = tech.get("tech_code");
		List<String> paramList = (List<String>) activity.paramLabels.get(techCode);
		Button settingButton = (Button)view.findViewById(R.id.setting);
		// A new listener is attached on every bind because a recycled row view would otherwise
		// keep the positions of an earlier row.
		settingButton.setOnClickListener(new ShowSettingDialogListener(this,groupPosition,childPosition));
		// INVISIBLE keeps the button's space, so rows stay aligned whether or not the indicator
		// has parameters.
		if(paramList==null){
			settingButton.setVisibility(View.INVISIBLE);
		}else{
			settingButton.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
}
