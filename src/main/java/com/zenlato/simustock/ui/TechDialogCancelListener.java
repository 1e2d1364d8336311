/*
 * When the dialog is cancelled, for example with the back key, removes dialog 100 so that the
 * technical settings activity creates it afresh on the next show.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class TechDialogCancelListener implements DialogInterface.OnCancelListener {
	final TechnicalSettingActivity activity;

	TechDialogCancelListener(TechnicalSettingActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onCancel(final DialogInterface dialog) {
		activity.removeDialog(100);		
	}
	
}
