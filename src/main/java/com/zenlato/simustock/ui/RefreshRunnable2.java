package com.zenlato.simustock.ui;

import com.zenlato.trade.TradingHours;

/**
 * Starts an "auto" refresh on each tick, but only during business time.
 */
final class RefreshRunnable2 implements Runnable {

	final RefreshTimerTask2 task;

	RefreshRunnable2(RefreshTimerTask2 task) {
		this.task = task;
	}

	@Override
	public final void run() {
			if(TradingHours.isBusinessTime()){
				StockPageActivity.startQuoteTask(task.activity, "auto");
			}
	}

}
