/*
 * Starts loading the next page of the order list when the user scrolls to its end.
 */
package com.zenlato.simustock.ui;

import android.widget.AbsListView;

final class BullManOrderScrollListener implements AbsListView.OnScrollListener {
    final BullManActivity activity;

    BullManOrderScrollListener(BullManActivity activity) {
        this.activity = activity;
    }

    // Loads the next page once the last row becomes visible
    @Override
    public final void onScroll(AbsListView paramAbsListView, int firstVisible, int visibleCount, int totalCount) {
        // Fires only when rows exist, the last one is visible, and the entrust flags kept by
        // BullManOrderTask show no end, no load in progress and no failure.
        if ((!activity.entrustEnded) && (firstVisible + visibleCount >= totalCount) && (totalCount > 0)  && (!activity.entrustLoading) && (!activity.entrustFailed)) {
            activity.startLatestLoad();
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}
}
