/*
 * Timer task whose every tick posts one reused runnable to the activity's handler, so refreshAll
 * runs on that handler's thread rather than on the timer thread.
 */
package com.zenlato.simustock.ui;

import java.util.TimerTask;

public final class BullManHomeRefreshTask extends TimerTask {
	final BullManHomePageActivity activity;

	public BullManHomeRefreshTask(BullManHomePageActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		activity.handler.post(refreshTask);
	}

	private Runnable refreshTask = new BullManHomeRefreshRunnable(this);
}
