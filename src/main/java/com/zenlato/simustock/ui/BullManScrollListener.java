/*
 * Starts the activity's next summary load when the list is scrolled to its last item, as long as
 * loading has not ended, is not already running and has not failed.
 */
package com.zenlato.simustock.ui;

import android.widget.AbsListView;

final class BullManScrollListener implements AbsListView.OnScrollListener {
	final BullManActivity activity;

	BullManScrollListener(BullManActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The end test holds when first plus visible reaches total. For example, items 40 to 49 of 50
	 * give 40+10>=50. An empty list (total 0) never triggers a load, and while actionFailed is
	 * set, scrolling does nothing.
	 */
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// load more once the list is scrolled to its end
		if((!activity.actionEnded)&&firstVisibleItem+visibleItemCount>=totalItemCount&&totalItemCount>0&&(!activity.actionLoading)){
			if(!activity.actionFailed){
				activity.startSumLoad();
			}
		}
	}	
	
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}

}
