/*
 * Dialog click handler for the user activity that takes no action of its own when its button is
 * pressed.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final SystemUserActivity activity;

	DialogCancelListener(SystemUserActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
