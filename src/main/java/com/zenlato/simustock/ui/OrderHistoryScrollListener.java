/*
 * Scroll listener that calls loadMoreToday once the last item is visible, the list is non-empty,
 * today's records are not exhausted and no today load is running.
 */
package com.zenlato.simustock.ui;

import android.widget.AbsListView;

final class OrderHistoryScrollListener implements AbsListView.OnScrollListener {
	final BullManHomePageActivity activity;

	OrderHistoryScrollListener(BullManHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!activity.todayExhausted
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 0 && !activity.todayLoading) {
			activity.loadMoreToday();
		}

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
