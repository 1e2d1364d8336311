/*
 * Timer tick that posts one reused CatalogPageRefreshRunnable to the activity's refreshHandler, so
 * the quote refresh runs on the handler's thread rather than the Timer thread.
 */
package com.zenlato.simustock.ui;

import java.util.TimerTask;

/**
 * 行情首页刷新任务
 */
public final class CatalogPageRefreshTask extends TimerTask {

    /**
     * 行情首页Activity实例
     */
    final CatalogPageActivity catalogActivity;
    
    /**
     * 刷新Runnable
     */
    private Runnable refreshRunnable = new CatalogPageRefreshRunnable(this);
    
    public CatalogPageRefreshTask(CatalogPageActivity activity){
    	this.catalogActivity = activity;
    }
    @Override
    public final void run() {
        this.catalogActivity.refreshHandler.post(this.refreshRunnable);
    }
}
