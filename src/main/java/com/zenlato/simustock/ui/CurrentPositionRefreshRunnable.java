/*
 * Posted by CurrentPositionRefreshTask onto the activity's refreshHandler; it calls
 * refreshPositions only while TradingHours reports business time, so timer ticks outside trading
 * hours do nothing.
 */
package com.zenlato.simustock.ui;

import com.zenlato.trade.TradingHours;

/**
 * 交易时间内刷新当日持仓
 */
final class CurrentPositionRefreshRunnable implements Runnable {

    /**
     * 持有引用，刷新Task
     */
    final CurrentPositionRefreshTask task;
    
    CurrentPositionRefreshRunnable(final CurrentPositionRefreshTask refreshTask){
    	this.task = refreshTask;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        if (TradingHours.isBusinessTime()) {
            this.task.activity.refreshPositions();
        }
    }
}
