/*
 * Each timer tick posts the same runnable to the activity's handler, moving the refresh off the
 * timer thread.
 */
package com.zenlato.simustock.ui;

import java.util.TimerTask;

/**
 * 定时刷新股票的定时器
 * 
 */
public final class SellRefreshTask extends TimerTask {

	private Runnable postTask = new SellRefreshRunnable(this);
	final SellActivity activity;

	public SellRefreshTask(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(postTask);
	}
}
