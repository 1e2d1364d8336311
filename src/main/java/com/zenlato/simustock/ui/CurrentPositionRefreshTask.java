/*
 * Timer tick that posts one reused CurrentPositionRefreshRunnable to the position activity's
 * refreshHandler, so the position refresh runs on the handler's thread rather than the Timer
 * thread.
 */
package com.zenlato.simustock.ui;

import java.util.TimerTask;

/**
 * 当日持仓股票列表刷新任务
 */
public final class CurrentPositionRefreshTask extends TimerTask {

    /**
     * 当前Activity实例
     */
    final CurrentPositionActivity activity;
    
    /**
     * 包含的刷新任务对象
     */
    private Runnable refreshRunnable = new CurrentPositionRefreshRunnable(this);
    
    public CurrentPositionRefreshTask(CurrentPositionActivity activity){
    	this.activity = activity;
    }
    @Override
    public final void run() {
        this.activity.refreshHandler.post(this.refreshRunnable);
    }
}
