/*
 * Passes each timer tick to activity.handler, so the refresh runs on the handler's thread rather
 * than the timer's.
 */
package com.zenlato.simustock.ui;

import java.util.TimerTask;

public final class FocusRefreshTask extends TimerTask {
	final FocusActivity activity;
	private Runnable refreshRunnable = new FocusRefreshRunnable(this);
	public FocusRefreshTask(FocusActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.handler.post(refreshRunnable);
	}
}
