package com.zenlato.simustock.ui;

import com.zenlato.trade.TradingHours;

/**
 * Runs on the UI thread; refreshes the current page only within trading hours.
 */
final class RefreshRunnable3 implements Runnable {
    final RefreshTimerTask3 timerTask;

    RefreshRunnable3(RefreshTimerTask3 timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        // Outside trading hours the tick does nothing, so no data is requested.
        if (TradingHours.isBusinessTime()) {
            timerTask.activity.pages[timerTask.activity.currentPage].refresh();
        }
    }
}
