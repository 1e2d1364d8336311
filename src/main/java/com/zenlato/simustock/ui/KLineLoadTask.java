/*
 * Loads a batch of candlestick bars for the current stock and period in the background, merges
 * them into the activity's shared item list and redraws the charts. The period code arrives as
 * boxed bytes and is kept in stockType so that onPostExecute can find the matching chart.
 * onPreExecute sets loadingMore, and onPostExecute always clears it, so that scrollHistory can
 * request the next batch only after this one is done. Dialog 1007 is shown and later dismissed
 * only while fetchingKline is set.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;

import com.zenlato.network.PacketCodec;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;

import java.util.Date;
import java.util.List;

final class KLineLoadTask extends
		AsyncTask<Byte, Object, Object> {
	final StockPageActivity activity;
	String stockType = null;
	
	KLineLoadTask(StockPageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(
			Byte... params) {
		// Unboxes the params. The same bytes become the period string and are passed unchanged as
		// the period argument of the fetch.
		byte[] par = new byte[params.length];
		for(int i=0;i<params.length;i++){
			par[i] = params[i];
		}
		stockType = new String(par);
		// With no tag yet, the fetch is anchored at today's date, formatted with
		// Formats.dateFormat.
		if(activity.klineTag==null){
			activity.klineTag = Formats.dateFormat.format(new Date());
		}
		
		// Day, week and month codes fetch by date from klineTag, and tickCount picks the 'nn' or
		// 'fq' flag. Any other code fetches the latest bars and marks a pending refresh first.
		if("dk".equals(stockType)||"wk".equals(stockType)||"mk".equals(stockType)){
			if(activity.tickCount==0){
				return PacketCodec.fetchHistoryByDate(activity,
						activity.currentStock.getCode(), par, new byte[]{'n','n'},
						activity.klineTag,
						activity.klineSpan);
			}else{
				return PacketCodec.fetchHistoryByDate(activity,
						activity.currentStock.getCode(), par, new byte[]{'f','q'},
						activity.klineTag,
						activity.klineSpan);
			}
		}else{
			StockPageActivity.markPendingRefresh(activity);
			return PacketCodec.fetchHistory(
					activity, activity.currentStock.getCode(), par,
					new byte[]{'n','m'},activity.klineSpan);
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		List sig = (List)result;
		// On failure, the chart whose suffix equals stockType is emptied unless random data takes
		// over. The error toast appears only once per activity, guarded by dialogShown.
		if(sig==null){
			if(activity.randomDataEnabled){
				activity.startRandomData();
			}else{
				for(int i=0;i<activity.klinePeriodSuffixes.length;i++){
					if(stockType.equals(activity.klinePeriodSuffixes[i])){
						activity.klineViews[i].setItems(null);
						activity.klineViews[i].postInvalidate();
					}
				}
			}
			if(!activity.dialogShown){
				activity.dialogShown=true;
				ToastUtil.showShortToast(activity, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
			}
		}else{
			// With an empty visible list, pageEnd becomes the batch size. Otherwise
			// operateItems(3,...) runs first and pageEnd grows by size minus one. For example,
			// pageEnd 60 and a 61-bar batch give 120.
			if((StockPageActivity.visibleItems!=null)&&StockPageActivity.visibleItems.isEmpty()){
				StockPageActivity.pageEnd=sig.size();
			}else{
				activity.operateItems(3, 0, null);
				StockPageActivity.pageEnd=StockPageActivity.pageEnd+(sig.size()-1);
			}
			// A batch of other than klineSpan bars sets pendingRefresh, which stops scrollHistory.
			if(sig.size()!=activity.klineSpan){
				StockPageActivity.markPendingRefresh(activity);
			}
			activity.operateItems(2, -1, sig);
			activity.klinePeriod = stockType;
			activity.updateKlineViews();
		}
		if(activity.fetchingKline){
			activity.dismissDialog(1007);
			StockPageActivity.clearFetchingKline(activity);
		}
		activity.loadingMore=false;
		super.onPostExecute(sig);
	}

	@Override
	protected final void onPreExecute() {
		if(activity.fetchingKline){
			activity.showDialog(1007);
		}
		activity.loadingMore=true;
		super.onPreExecute();
	}
	
}
