/*
 * Calls the sell screen's quote refresh when the refresh timer posts it to the activity's handler.
 */
package com.zenlato.simustock.ui;

final class SellRefreshRunnable implements Runnable {

	final SellRefreshTask refreshTask;

	SellRefreshRunnable(SellRefreshTask refreshTask) {
		this.refreshTask = refreshTask;
	}

	@Override
	public void run() {
		refreshTask.activity.refreshQuote();
	}
}
