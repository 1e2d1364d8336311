package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 成交明细切换点击事件监听器
 * 
 */
final class StockPageDetailTabListener implements View.OnClickListener {
 
	final StockPageActivity activity;

	StockPageDetailTabListener(StockPageActivity view) {
		super();
		activity = view; 
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// Page 7 is the trade detail view; loadData must come after openPage so the loaded
		// page is the new one.
		StockPageActivity.openPage(activity, 7, new View[]{activity.detailView});
		//显示数据
		activity.loadData();
	}

}
