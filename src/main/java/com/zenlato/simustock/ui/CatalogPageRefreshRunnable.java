/*
 * Runs on the catalog activity's refreshHandler when CatalogPageRefreshTask posts it, and
 * refreshes quotes only while TradingHours reports business time; outside that time it does
 * nothing.
 */
package com.zenlato.simustock.ui;

import com.zenlato.trade.TradingHours;

/**
 * 行情主页刷新任务
 */
final class CatalogPageRefreshRunnable implements Runnable {

    /**
     * 包含的刷新任务对象 
     */
    final CatalogPageRefreshTask task;
    
    CatalogPageRefreshRunnable(CatalogPageRefreshTask refreshTask){
    	this.task = refreshTask;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        if (TradingHours.isBusinessTime()) {
            task.catalogActivity.refreshQuotes();
        }
    }
}
