/*
 * Click handler that opens page 8 with the zhuli view and then calls loadData.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 主力数据切换事件监听器
 * 
 */
final class StockPageZhuliTabListener implements View.OnClickListener {
	
	final StockPageActivity activity;

	StockPageZhuliTabListener(StockPageActivity view) {
		super();
		activity = view; 
	}

	public void onClick(View v) {
		StockPageActivity.openPage(activity, 8, new View[]{activity.zhuliView});
		activity.loadData();
	}

}
