/*
 * Timer task that does no work on the timer thread. Each run posts the same refresh runnable to
 * the activity's uiHandler, which then decides whether to fetch.
 */
package com.zenlato.simustock.ui;

import java.util.TimerTask;

public final class StockPageRefreshTask extends TimerTask {
	final StockPageActivity activity;

	private Runnable refreshRunnable = new StockPageRefreshRunnable(this);

	public StockPageRefreshTask(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.uiHandler.post(refreshRunnable);
	}

}
