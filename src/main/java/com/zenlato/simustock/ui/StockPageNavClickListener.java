/*
 * Moves the stock page to the next stock in its list, with the rule chosen by the activity's
 * sourceType of '1', '2' or '3'. Each step sets currentStock and currentIndex together, marks a
 * pending switch, and then calls refreshData. Any other sourceType, or an index past lastIndex,
 * makes the click do nothing.
 */
package com.zenlato.simustock.ui;

import android.view.View;

import com.zenlato.model.DataItem;

/**
 * 下一支股票点击事件监听器
 * 
 */
final class StockPageNavClickListener implements View.OnClickListener {
	
	/**
	 * 当前页面
	 */
	final StockPageActivity activity;
	
	StockPageNavClickListener(StockPageActivity view) {
		super();
		activity = view;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// Type 1 does not wrap: at lastIndex it starts a QuoteRankLoadTask with no parameters
		// instead.
		if('1' == activity.sourceType) {
			if(activity.currentIndex < activity.lastIndex) {
				activity.currentStock = (DataItem) activity.stockList.get(++activity.currentIndex);
				// pendingSwitch is marked before refreshData, as onNewIntent does for a new stock.
				StockPageActivity.markPendingSwitch(activity);
				activity.refreshData();
			} else if(activity.currentIndex == activity.lastIndex) {
				QuoteRankLoadTask task = new QuoteRankLoadTask(activity);
				task.execute(new String[]{});
			}
		} else if('2' == activity.sourceType) {
			// Type 2 also reapplies the stock type from the new stock's summary, and wraps from
			// lastIndex to firstIndex; e.g. with indexes 0 to 4, a click at 4 shows index 0.
			if(activity.currentIndex < activity.lastIndex) {
				activity.currentStock = (DataItem) activity.stockList.get(++activity.currentIndex);
				StockPageActivity.markPendingSwitch(activity);
				StockPageActivity.applyStockType(activity, activity.currentStock.getSummary());
				activity.refreshData();
			} else if(activity.currentIndex == activity.lastIndex) {
				//当移动到最后一支股票后，立即回到第一支股票
				activity.currentStock = (DataItem) activity.stockList.get(activity.firstIndex);
				activity.currentIndex = activity.firstIndex;
				StockPageActivity.markPendingSwitch(activity);
				StockPageActivity.applyStockType(activity, activity.currentStock.getSummary());
				activity.refreshData();
			}
		} else if('3' == activity.sourceType) {
			// Type 3 wraps the same way as type 2 but does not reapply the stock type.
			if(activity.currentIndex < activity.lastIndex) {
				activity.currentStock = (DataItem) activity.stockList.get(++activity.currentIndex);
				StockPageActivity.markPendingSwitch(activity);
				activity.refreshData();
			} else if(activity.currentIndex == activity.lastIndex) {
				//当移动到最后一支股票后，立即回到第一支股票
				activity.currentStock = (DataItem) activity.stockList.get(activity.firstIndex);
				activity.currentIndex = activity.firstIndex;
				StockPageActivity.markPendingSwitch(activity);
				activity.refreshData();
			}
		}
	}

}
