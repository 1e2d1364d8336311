/*
 * Fetches one kind of stock data (min, detail or zhuli) for the current stock in the background
 * and stores it on the stock page activity. onPreExecute shows dialog 1007, and doInBackground
 * calls PacketCodec with the current stock's code and summary. onPostExecute either stores and
 * draws the result or, on a null result, shows cached data or clears that kind's fields, and then
 * dismisses the dialog.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;

import com.zenlato.model.DataItem;
import com.zenlato.model.data.TimeRecord;
import com.zenlato.network.PacketCodec;
import com.zenlato.quote.Quote;
import com.zenlato.util.ToastUtil;
import com.zenlato.view.chart.ChartData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载股票各种数据的异步操作类
 * 
 */
final class StockDataLoadTask extends AsyncTask {

	/**
	 * 当前数据类型
	 */
	String type = null;
	
	/**
	 * 当前页面
	 */
	final StockPageActivity activity;

	StockDataLoadTask(StockPageActivity a1) {
		super();
		activity = a1;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		//当前参数只支持单个数据加载
		type = (String)params[0];
		Map stocksMap = new HashMap();
		// The summary comes from stockList at currentIndex and is keyed by currentStock's code;
		// the navigation listener moves both together.
		stocksMap.put(activity.currentStock.getCode(), ((DataItem)activity.stockList.get(activity.currentIndex)).getSummary());
		Map result = PacketCodec.fetchDetailByType(activity, activity.currentStock.getCode(), type, stocksMap);
		return result;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		Map dataMap = (Map)result;
		//如果result==null,表示网络问题
		if(dataMap == null) {
			// With useCache set, a failed load shows the cached data instead of clearing the
			// views.
			if(activity.useCache) {
				//显示缓存的数据
				StockPageActivity.showCachedData(activity);
			} else {
				// Clearing sets only the chosen type's fields to null and redraws them; the detail
				// view is redrawn with a volume of 0.
				if ("min".equals(type)) {
					//清空
					activity.minView.setData(null);
					activity.minView.postInvalidate();
				} else if ("detail".equals(type)) {
					//清空
					activity.detailList = null; 
					activity.dividedPriceList = null; 
					StockPageActivity.showDetails(activity, 0.0);
				} else if ("zhuli".equals(type)) {
					//清空
					activity.bigTradeList = null; 
					activity.moneyFlow = null;
					StockPageActivity.showZhuli(activity);
				}
			}
			// The timeout toast is shown only while dialogShown is still unset, so it does not
			// repeat.
			if(!activity.dialogShown) {
				activity.dialogShown = true;
				ToastUtil.showShortToast(activity, "网络连接超时，请检查网络连接！"); 
			}
		} else {
			//刷新相应的视图
			if ("min".equals(type)) {
				ChartData minData = (ChartData)dataMap.get("minData");
				// The day's chart carries the trade date of the day's quote, so refreshes extend it.
				if(activity.stockQuote != null) minData.setDate(activity.stockQuote.getTradeDate());
				activity.minView.setData(minData); 
				activity.minView.postInvalidate();
			} else if ("detail".equals(type)) {
				// The map keys ExchangeDetail, DividedPrice, qtData, BigExchange and MoneyInflow
				// come from PacketCodec's result; the quote volume must parse as a long.
				activity.detailList = (List) dataMap.get("ExchangeDetail");
				activity.dividedPriceList = (List) dataMap.get("DividedPrice");
				Quote q = (Quote) dataMap.get("qtData");
				StockPageActivity.showDetails(activity, Long.parseLong((q.getVolume())));
			} else if ("zhuli".equals(type)) {
				
				activity.bigTradeList = (List) dataMap.get("BigExchange");	
				activity.moneyFlow = (TimeRecord) dataMap.get("MoneyInflow");
				StockPageActivity.showZhuli(activity);
			}
		}
		// Dialog 1007, opened in onPreExecute, is dismissed on both the success and the failure
		// path.
		activity.dismissDialog(1007);
		super.onPostExecute(result);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() { 
		super.onPreExecute();
		activity.showDialog(1007);
	}

}
