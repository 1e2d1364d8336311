/*
 * Finishes InitActivity when the dialog button this listener is set on is clicked.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class InitDeclineListener implements DialogInterface.OnClickListener {
	final InitActivity activity;
	InitDeclineListener(InitActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
