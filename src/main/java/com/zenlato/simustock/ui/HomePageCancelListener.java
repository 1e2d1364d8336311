/*
 * A dialog button handler with an empty click body, so pressing the button runs no code of its
 * own.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class HomePageCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final HomePageActivity activity;
	HomePageCancelListener(HomePageActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
	}
    
}
