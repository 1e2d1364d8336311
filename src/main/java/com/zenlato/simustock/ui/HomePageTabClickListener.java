/*
 * Switches BullManHomePageActivity to one of its tabs: it moves the selected indicator, updates
 * the title, swaps the tab's page view into the container and loads the tab's list when it has no
 * data yet.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class HomePageTabClickListener implements View.OnClickListener {
    /**
     * Tab this listener selects; 0, 1 and 2 have lists to load, any other value only switches the
     * view.
     */
    private final int pageIndex;
    final BullManHomePageActivity activity;

    HomePageTabClickListener(BullManHomePageActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    // Switches the tab and loads its list the first time it is shown
    @Override
    public final void onClick(View arg0) {
        // The old indicator must be reset before currentPage is overwritten, since currentPage is
        // the only way to find it.
        activity.pageIndicators[activity.currentPage].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.page_unselected));
        activity.currentPage = pageIndex;
        activity.titleView.setText(activity.title + " - " + activity.pageTitles[activity.currentPage]);
        activity.pageIndicators[pageIndex].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.page_selected));
        activity.pageContainer.removeAllViews();
        activity.pageContainer.addView(activity.pageViews[pageIndex]);
        switch (pageIndex) {
            case 0:
                // A null or empty list starts a load, so a tab whose last result was empty asks
                // again on each visit.
                if(activity.positions == null || activity.positions.isEmpty()) {
                    activity.loadPositions();
                }
                break;
            case 1:
                if(activity.todayRecords == null || activity.todayRecords.isEmpty()) {
                    activity.loadMoreToday();
                }
                break;
            case 2:
                if(activity.historyRecords == null || activity.historyRecords.isEmpty()) {
                    activity.loadMoreHistory();
                }
                break;
        }
    }
}
