/*
 * Starts loading the next ranking page when the user scrolls to the end of the rank list.
 */
package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.AbsListView;

final class BullManRankScrollListener implements AbsListView.OnScrollListener {
    final BullManActivity activity;

    BullManRankScrollListener(BullManActivity activity) {
        this.activity = activity;
    }

    // Loads the next page once the last row becomes visible
    @Override
    public final void onScroll(AbsListView paramAbsListView, int firstVisible, int visibleCount, int totalCount) {
        // Example: firstVisible 10, visibleCount 8, totalCount 18 gives 18 >= 18, so a load
        // starts; rankLoading keeps repeated onScroll calls from starting another.
        if ((!activity.rankEnded) && (firstVisible + visibleCount >= totalCount) && (totalCount > 0)  && (!activity.rankLoading) && (!activity.rankFailed)) {
            // BullManDirectionTask hides the footer again when it finishes.
            activity.rankFooter.setVisibility(View.VISIBLE);
            activity.startDownLoad();
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}
}
