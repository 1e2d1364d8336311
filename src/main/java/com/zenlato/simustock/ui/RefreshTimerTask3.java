package com.zenlato.simustock.ui;

import java.util.TimerTask;

/**
 * Periodic task that refreshes the visible personal page.
 */
public final class RefreshTimerTask3 extends TimerTask {
    private Runnable refreshRunnable;
    final UserPersonalHomePageActivity activity;

    public RefreshTimerTask3(UserPersonalHomePageActivity activity) {
        refreshRunnable = new RefreshRunnable3(this);
        this.activity = activity;
    }

    // Hands the refresh over to the activity's handler thread
    @Override
    public final void run() {
        // Timer threads cannot touch views, so the work is posted to the UI handler.
        activity.handler.post(refreshRunnable);
    }
}
