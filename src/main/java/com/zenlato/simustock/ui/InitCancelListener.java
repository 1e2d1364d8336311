/*
 * Finishes InitActivity when the dialog this listener is set on is cancelled, for example with the
 * back key.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class InitCancelListener implements DialogInterface.OnCancelListener {
	final InitActivity activity;
	InitCancelListener(InitActivity activity) {
		this.activity = activity;
	}
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
