/*
 * Runnable that calls refreshAll on the activity held by its owning refresh task.
 */
package com.zenlato.simustock.ui;

final class BullManHomeRefreshRunnable implements Runnable {
	final BullManHomeRefreshTask owner;

	BullManHomeRefreshRunnable(BullManHomeRefreshTask owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.refreshAll();
	}
}
