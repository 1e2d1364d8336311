/*
 * Reloads the current trading-center page from its cache on the UI thread each time
 * RefreshTimerTask posts it.
 */
package com.zenlato.simustock.ui;

import com.zenlato.trade.TradingHours;

/**
 * 交易中心页面刷新的Runnable实现。
 * 封装了定时刷新任务中实际的页面数据刷新逻辑，
 * 在交易时间内调用当前页面的reloadFromCache方法。
 */
final class RefreshRunnable implements Runnable {
    /** 定时刷新任务的引用，用于获取父对象 */
    final RefreshTimerTask timerTask;

    /**
     * 构造函数。
     *
     * @param task 定时刷新任务的引用
     */
    RefreshRunnable(final RefreshTimerTask task) {
        this.timerTask = task;
    }

    @Override
    public final void run() {
        // Outside trading hours a tick does nothing, so the page keeps its last data until a tick
        // falls inside them.
        if (TradingHours.isBusinessTime()) {
            this.timerTask.activity.pages[this.timerTask.activity.currentPage].reloadFromCache();
        }
    }

}
