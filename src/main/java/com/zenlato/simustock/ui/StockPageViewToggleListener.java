/*
 * Click handler for the intraday tab: it opens page 0 with the minute chart and its touched
 * overlay view, then calls loadData.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 选择分时图tab点击事件监听器
 * 
 */
final class StockPageViewToggleListener implements View.OnClickListener {
	
	/**
	 * 当前页面
	 */
	final StockPageActivity activity; 

	StockPageViewToggleListener(StockPageActivity view) {
		super();
		activity = view; 
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		StockPageActivity.openPage(activity, 0, new View[]{activity.minView, activity.touchedView});
		activity.loadData();
	}

}
