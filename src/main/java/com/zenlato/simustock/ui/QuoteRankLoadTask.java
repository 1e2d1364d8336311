/*
 * Fetches quote and ranking data for the current stock together. The result map holds the quote
 * under qtDatas and the rank rows under rankDatas. A null result is handled like QuoteLoadTask
 * handles one: random data or an empty display, plus the once-only error toast. On success the
 * rank list is stored in cachedList, the minute chart is refreshed if a code was given and page 0
 * is selected, and then both are shown.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;

import com.zenlato.model.DataItem;
import com.zenlato.network.PacketCodec;
import com.zenlato.quote.Quote;
import com.zenlato.quote.QuoteItem;
import com.zenlato.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class QuoteRankLoadTask extends
		AsyncTask<String, Integer, Map<String,Object>> {
	final StockPageActivity activity;
	String stockCode;

	QuoteRankLoadTask(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Map<String,Object> doInBackground(
			String... params) {
		// An argument only enables the chart refresh; the code fetched always comes from
		// currentStock.
		if(params.length>0){
			stockCode = params[0];
		}
		Map<String,String> rankMap = new HashMap<String,String>();
		rankMap.put(activity.currentStock.getCode(), ((DataItem)activity.stockList.get(activity.currentIndex)).getSummary());
		Map<String,Object> qtRankData = PacketCodec.fetchQuoteAndRank(activity,activity.currentStock
				.getCode(),rankMap);
		return qtRankData;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Map<String,Object> result) {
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
			final Quote qt = (Quote)result.get("qtDatas");
			// cachedList is replaced before showQuote, so adapters reading it see the new list.
			activity.cachedList = (List<QuoteItem>)result.get("rankDatas");
			if((stockCode!=null)&&activity.selectedPage==0){
				StockPageActivity.refreshMinChart(activity, qt);
			}
			StockPageActivity.showQuote(activity, qt, activity.cachedList);
		}
		super.onPostExecute(result);
	}
	
}
