/*
 * Refreshes the focus screen's current page only when TradingHours.isBusinessTime() returns true.
 * currentIndex is read each time this runs.
 */
package com.zenlato.simustock.ui;

import com.zenlato.trade.TradingHours;

final class FocusRefreshRunnable implements Runnable{
	final FocusRefreshTask task;
	FocusRefreshRunnable(FocusRefreshTask task) {
		this.task = task;
	}
	public final void run() {
		if (TradingHours.isBusinessTime()) {
			task.activity.pages[task.activity.currentIndex].refresh();
		}
	}
}
