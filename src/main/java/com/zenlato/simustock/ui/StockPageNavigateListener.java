/*
 * Moves the stock page to the previous stock in its list and reloads it, with the stepping rules
 * chosen by the page's source type; other source types ignore the click.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class StockPageNavigateListener implements View.OnClickListener {

	final StockPageActivity activity;

	StockPageNavigateListener(StockPageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 定义切换股票的事件
	 */
	@Override
	public void onClick(View view) {
		// Source '1' stops at firstIndex, so a click on the first stock does nothing.
		if ('1' == activity.sourceType) {
			if(activity.currentIndex > activity.firstIndex){
				// The pre-decrement changes currentIndex before the lookup, so the index and
				// currentStock stay in step.
				activity.currentStock = activity.stockList.get(--activity.currentIndex);
				activity.loadData();
				activity.refreshData();
			}
		} else if ('2' == activity.sourceType) {
			if(activity.currentIndex > activity.firstIndex){
				activity.currentStock = activity.stockList.get(--activity.currentIndex);
				activity.loadData();
				// Only source '2' switches mode from the new stock's summary.
				StockPageActivity.applyStockType(activity, activity.currentStock.getSummary());
				activity.refreshData();
			}
			else if(activity.currentIndex == activity.firstIndex){
				activity.currentStock = activity.stockList.get(activity.lastIndex);
				activity.currentIndex = activity.lastIndex;
				activity.loadData();
				StockPageActivity.applyStockType(activity, activity.currentStock.getSummary());
				activity.refreshData();
			}
		} 
		else if ('3' == activity.sourceType) {
			if(activity.currentIndex > activity.firstIndex){
				activity.currentStock = activity.stockList.get(--activity.currentIndex);
				activity.loadData();
				activity.refreshData();
			}
			else if(activity.currentIndex == activity.firstIndex){
				activity.currentStock = activity.stockList.get(activity.lastIndex);
				activity.currentIndex = activity.lastIndex;
				activity.loadData();
				activity.refreshData();
			}
		}
	}
}
