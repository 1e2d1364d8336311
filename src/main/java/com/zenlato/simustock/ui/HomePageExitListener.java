/*
 * On click, moves the task to the back first and then calls ActivityStack.finishAll.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

import com.zenlato.stocksearch.ActivityStack;

final class HomePageExitListener implements
		android.content.DialogInterface.OnClickListener {
	final HomePageActivity activity;
	HomePageExitListener(HomePageActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.moveTaskToBack(true);
		ActivityStack.finishAll();
	}
}
