package com.zenlato.simustock.ui;

/**
 * Runs on the handler's thread and refreshes all of the activity's data.
 */
final class RefreshRunnable4 implements Runnable {
	final RefreshTimerTask4 owner;

	RefreshRunnable4(RefreshTimerTask4 owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.refreshAll();
	}
}
