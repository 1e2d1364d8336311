/*
 * Switches the focus screen to the page at a fixed index. The indicators swap their selected
 * drawable, the container shows that page's view, and loadPage is called for it.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class FocusPageClickListener implements View.OnClickListener {
	final FocusActivity activity;
	FocusPageClickListener(FocusActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	private final int index; 
	public final void onClick(View v) {
		// This must run before currentIndex is overwritten, or the old indicator would stay
		// selected.
		activity.indicators[activity.currentIndex].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.page_unselected));
		activity.currentIndex = index;
		activity.indicators[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.page_selected));
		activity.container.removeAllViews();
		activity.container.addView(activity.pageViews[index]);
		FocusActivity.loadPage(activity, index);
	}
}
