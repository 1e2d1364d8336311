/*
 * Handles the cancel button by removing the search dialog from the activity under the same dialog
 * id that the back key and stock opening use.
 */
package com.zenlato.stocksearch;

import android.app.Activity;
import android.view.View;

import com.zenlato.simustock.ui.MyBaseActivity;

final class CancelClickListener implements View.OnClickListener {

	private final Activity activity;
	
	CancelClickListener(final Activity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		activity.removeDialog(MyBaseActivity.SEARCH_DIALOG);
	}

}
