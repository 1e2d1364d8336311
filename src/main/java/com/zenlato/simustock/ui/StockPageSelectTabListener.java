/*
 * Click handler for one K-line tab: it opens page current with that tab's K-line view and the
 * touched K-line view, then loads the data.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 选择Kline tab点击事件监听器
 * 
 */
final class StockPageSelectTabListener implements View.OnClickListener {
	
	/**
	 * 当前页面
	 */
	final StockPageActivity activity;

	private final int current;

	StockPageSelectTabListener(StockPageActivity view, int timeRange) {
		super();
		activity = view;
		current = timeRange;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		//如果还未初始化，先进行初始化
		if(activity.rowHeight == -1.0F) {
			StockPageActivity.resizeFloatButtons(activity);
		}
		// Tab numbers start at 1, so tab 1 uses klineViews[0].
		StockPageActivity.openPage(activity, current, new View[]{activity.klineViews[current-1], activity.touchedKlineView});
		activity.loadData();
	}

}
