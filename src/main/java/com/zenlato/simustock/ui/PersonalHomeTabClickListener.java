/*
 * Switches UserPersonalHomePageActivity to the tab given at construction and leaves loading that
 * tab's content to showPage.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class PersonalHomeTabClickListener implements View.OnClickListener {
    final UserPersonalHomePageActivity activity;
    private final int pageIndex;

    PersonalHomeTabClickListener(UserPersonalHomePageActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onClick(View arg0) {
        // The old indicator is reset before currentPage changes; after the assignment it can no
        // longer be found.
        activity.pageIndicators[activity.currentPage].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.page_unselected));
        activity.currentPage = pageIndex;
        activity.pageIndicators[pageIndex].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.page_selected));
        // Only the selected page's view stays in the container.
        activity.pageContainer.removeAllViews();
        activity.pageContainer.addView(activity.pageViews[pageIndex]);
        activity.showPage(pageIndex);
    }
}
