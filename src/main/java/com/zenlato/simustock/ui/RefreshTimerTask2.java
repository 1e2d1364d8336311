package com.zenlato.simustock.ui;

import java.util.TimerTask;

/**
 * Timer task that hands each tick to the UI thread through uiHandler.
 */
public final class RefreshTimerTask2 extends TimerTask {
	final StockPageActivity activity;

	private Runnable refreshRunnable = new RefreshRunnable2(this);

	public RefreshTimerTask2(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.uiHandler.post(refreshRunnable);
	}

}
