/*
 * Removes dialog 102 when its button is clicked, so the activity creates it anew if it is shown
 * again.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class FocusDismissListener implements android.content.DialogInterface.OnClickListener {
	final FocusActivity activity;
	FocusDismissListener(FocusActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(102);
	}
}
