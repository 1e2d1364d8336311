/*
 * Posted by StockPageRefreshTask through the activity's uiHandler. It starts a quote task with the
 * argument "auto" only when TradingHours.isBusinessTime() returns true.
 */
package com.zenlato.simustock.ui;

import com.zenlato.trade.TradingHours;

final class StockPageRefreshRunnable implements Runnable {

	final StockPageRefreshTask task;

	StockPageRefreshRunnable(StockPageRefreshTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
			if(TradingHours.isBusinessTime()){
				StockPageActivity.startQuoteTask(task.activity, "auto");
			}
	}

}
