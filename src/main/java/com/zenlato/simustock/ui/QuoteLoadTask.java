/*
 * Fetches the current stock's quote in the background, passing a map from its code to the selected
 * list item's summary. On failure it either falls back to random data or clears the quote display,
 * and shows the error toast only once. On success it refreshes the minute chart when a code was
 * passed and page 0 is selected, then shows the quote.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;

import com.zenlato.model.DataItem;
import com.zenlato.network.PacketCodec;
import com.zenlato.quote.Quote;
import com.zenlato.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

final class QuoteLoadTask extends
		AsyncTask<String, Integer, Quote> {
	final StockPageActivity activity;
	String stockCode;

	QuoteLoadTask(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Quote doInBackground(
			String... params) {
		// stockCode stays null when no argument is given, which skips the chart refresh in
		// onPostExecute. The fetch itself always uses currentStock.
		if(params.length>0){
			stockCode = params[0];
		}
		long s1 = System.currentTimeMillis();
		Map<String,String> rankMap = new HashMap<String,String>();
		rankMap.put(activity.currentStock.getCode(), ((DataItem)activity.stockList.get(activity.currentIndex)).getSummary());
		Quote qt = PacketCodec.fetchStockInfoWithRank(activity,activity.currentStock
				.getCode(),rankMap);
		long s2 = System.currentTimeMillis();
		return qt;
	}

	@Override
	protected final void onPostExecute(Quote result) {
		if(result==null){
			if(activity.randomDataEnabled){
				activity.startRandomData();
			}else{
				StockPageActivity.showQuote(activity, null, null);
			}
			if(!activity.dialogShown){
				activity.dialogShown=true;
				ToastUtil.showShortToast(activity, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
			}
		}else{
			if((stockCode!=null)&&activity.selectedPage==0){
				StockPageActivity.refreshMinChart(activity, result);
			}
			StockPageActivity.showQuote(activity, result, null);
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
}
