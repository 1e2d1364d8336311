/*
 * Click handler that asks the technical detail activity to show its dialog with id 100.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class ShowDetailDialogListener implements View.OnClickListener {
	final TechnicalSettingDetailActivity activity;
	
	ShowDetailDialogListener(final TechnicalSettingDetailActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(final View v) {
		activity.showDialog(100);
	}
	
}
