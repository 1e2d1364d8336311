/*
 * Scroll listener that calls loadMoreHistory once the last item is visible in a non-empty list,
 * history is not exhausted and historyLoading, which OrderHistoryLoader holds during a load, is
 * clear.
 */
package com.zenlato.simustock.ui;

import android.widget.AbsListView;

final class PositionScrollListener implements AbsListView.OnScrollListener {
	final BullManHomePageActivity activity;

	PositionScrollListener(BullManHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!activity.historyExhausted
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 0 && !activity.historyLoading) {
			activity.loadMoreHistory();
		}

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
