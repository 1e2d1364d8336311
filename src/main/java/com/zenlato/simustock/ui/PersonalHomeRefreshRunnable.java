/*
 * Refreshes the personal home page's current tab, but only while TradingHours reports business
 * time; outside it each tick does nothing.
 */
package com.zenlato.simustock.ui;

import com.zenlato.trade.TradingHours;

final class PersonalHomeRefreshRunnable implements Runnable {
    final PersonalHomeRefreshTask timerTask;

    PersonalHomeRefreshRunnable(PersonalHomeRefreshTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        if (TradingHours.isBusinessTime()) {
            timerTask.activity.pages[timerTask.activity.currentPage].refresh();
        }
    }
}
