/*
 * Removes dialog 101 when its button is clicked, so the activity creates it anew if it is shown
 * again.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class FocusCancelListener implements android.content.DialogInterface.OnClickListener {
	final FocusActivity activity;
	FocusCancelListener(FocusActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(101);
	}
}
