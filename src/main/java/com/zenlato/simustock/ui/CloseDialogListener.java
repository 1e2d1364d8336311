/*
 * Dialog button handler that removes dialog 100 from the technical settings activity, so the next
 * showDialog(100) creates it anew.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final TechnicalSettingActivity activity;

	CloseDialogListener(TechnicalSettingActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		activity.removeDialog(100);
	}
}
