/*
 * Removes the activity's search dialog when the back key reaches the dialog's key listener.
 */
package com.zenlato.stocksearch;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zenlato.simustock.ui.MyBaseActivity;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	private final Activity activity;
	
	BackKeyListener(final Activity activity) {
		this.activity = activity;
	}

	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.removeDialog(MyBaseActivity.SEARCH_DIALOG);
		}
		// Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
		return false;
	}

}
