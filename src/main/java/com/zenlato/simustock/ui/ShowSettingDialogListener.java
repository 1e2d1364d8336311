/*
 * Click handler for a row's setting button. It copies the row's group and child positions onto the
 * activity before calling showDialog(100), so those indexes are already set when the activity
 * builds the dialog.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class ShowSettingDialogListener implements View.OnClickListener {
	final TechnicalSettingAdapter adapter;
	private final int groupPosition;
	private final int childPosition;

	ShowSettingDialogListener(TechnicalSettingAdapter adapter, final int groupPosition, final int childPosition) {
		super();
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	public final void onClick(final View settingButton) {
		adapter.activity.groupIndex = this.groupPosition;
		adapter.activity.childIndex = this.childPosition;
		adapter.activity.showDialog(100);
	}
}
