/*
 * Closes FeedbackActivity when the view this listener is set on is clicked.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class FeedbackCloseListener implements View.OnClickListener {
	final FeedbackActivity activity;
	FeedbackCloseListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		activity.finish();
	}
}
