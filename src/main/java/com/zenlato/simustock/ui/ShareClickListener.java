/*
 * On click, sends the activity's shareContent as plain text through an ACTION_SEND chooser. The
 * text is read at click time, so it is whatever the activity holds at that moment.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

/**
 * Shares the recommend text (task 417) through the system share chooser.
 */
final class ShareClickListener implements View.OnClickListener {
	final MyFriendActivity activity;

	ShareClickListener(MyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_TEXT, activity.shareContent);
		activity.startActivity(Intent.createChooser(it, "分享"));
	}
}
