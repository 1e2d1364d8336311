/*
 * Timer tick that posts one reused PersonalHomeRefreshRunnable to the activity's handler, so the
 * refresh runs on the handler's thread rather than on the Timer thread.
 */
package com.zenlato.simustock.ui;

import java.util.TimerTask;

public final class PersonalHomeRefreshTask extends TimerTask {
    private Runnable refreshRunnable;
    final UserPersonalHomePageActivity activity;

    public PersonalHomeRefreshTask(UserPersonalHomePageActivity activity) {
        refreshRunnable = new PersonalHomeRefreshRunnable(this);
        this.activity = activity;
    }

    // Hands the refresh over to the activity's handler thread
    @Override
    public final void run() {
        activity.handler.post(refreshRunnable);
    }
}
