/*
 * Loads one page of the quote ranking in the background and merges it into the catalog activity's
 * list. onPreExecute marks the activity as loading, shows dialog 1007 on the first load and copies
 * pageStart into pageOffset. doInBackground fetches the page through PacketCodec.fetchRankList,
 * picking the sort field by rankType. onPostExecute joins each quote with the stock's name and
 * type from the local StockDao and builds one row map per quote. On the first load it appends
 * those rows; later loads overwrite the rows already at pageOffset. It shares isLoading,
 * isFirstLoad, noMoreData and dialogShown with the activity.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.zenlato.model.DataItem;
import com.zenlato.db.StockDao;
import com.zenlato.quote.QuoteItem;
import com.zenlato.network.PacketCodec;
import com.zenlato.util.AmountFormat;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取行情首页面中各项数据的AsyncTask
 */
final class CatalogPageLoadTask extends AsyncTask<Object, Void, Void> {

    /**
     * 双向持有引用，Activity
     */
    final CatalogPageActivity activity;
    
    /**
     * 当前页起始位置
     */
    int pageOffset = 0;
    
    /**
     * 股票数据
     */
    List stocks;
    
    CatalogPageLoadTask(final CatalogPageActivity activity){
    	this.activity = activity;
    }
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Void doInBackground(Object... arg0) {
        // rankType 'R' sorts by rankSortField and 'P' by listSortField; any other value leaves
        // stocks null, which onPostExecute then handles as a failed load.
        if (activity.rankType == 'R') {
            // The requested range runs from pageOffset to pageOffset+pageSize, both cast to short;
            // e.g. pageOffset 20 and pageSize 20 ask for rows 20 to 40.
            stocks = PacketCodec.fetchRankList(activity, new byte[] {'m', 't'}, new byte[] {'0', '1', '2', '3', '6', 0, 0, 0}, activity.queryType, activity.rankSortField, activity.sortOrder, (short)pageOffset, (short)(pageOffset+activity.pageSize), activity.queryOption);
        }
        else if(activity.rankType == 'P'){
            stocks = PacketCodec.fetchRankList(activity, new byte[] {'m', 't'}, new byte[] {'0', '1', '2', '3', '6', 0, 0, 0}, activity.queryType, activity.listSortField, activity.sortOrder, (short)pageOffset, (short)(pageOffset+activity.pageSize), activity.queryOption);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Void result) {
        // A null list is treated as a network failure; the toast is shown only once per activity
        // via dialogShown.
        if (stocks == null) {
            if (!activity.dialogShown) {
                activity.dialogShown = true;
                ToastUtil.showShortToast(activity, "网络连接超时，请检查网络连接！");
            }
        }
        else{
        	int count = stocks.size();
            // A page with fewer than pageSize rows sets noMoreData; an empty page also sets it
            // whenever pageSize is positive.
            if(count < activity.pageSize){
            	activity.noMoreData = true;
            }
        	if(count > 0){    		
        		List list = new ArrayList();
        		// One DAO is opened for the whole page and closed after the loop through its db
        		// field.
        		StockDao stockDao = new StockDao(activity);
                stockDao.open();
                for(int i = 0; i < count; i++){
                    QuoteItem qi = (QuoteItem)stocks.get(i);
                    Map map = new HashMap();
                    final String stockCodeStr = qi.getSymbol();      	
            	    DataItem di = stockDao.getStock(stockCodeStr);
            	    map.put("symbol", stockCodeStr);
    	 		    map.put("stockName", di.getTitle());
    		        map.put("stockType", di.getSummary());
    		        // stockCode drops the first two characters of the symbol, e.g. "XY123456" is
    		        // shown as "123456".
    		        map.put("stockCode", stockCodeStr.substring(2));
    		        map.put("lastPrice", qi.getLastPrice());
    		        map.put("changeRatio", qi.getChangeRatio()+"%");
    		        map.put("changeValue", qi.getChangeValue());
    		        map.put("volumn", AmountFormat.formatAmountLong(qi.getVolume()));
    		        map.put("turnover", AmountFormat.formatAmountAlt(qi.getTurnover()));
    		        map.put("preClose", qi.getPreClose());
    		        map.put("todayOpen", qi.getTodayOpen());
    		        map.put("tadayHigh", qi.getTodayHigh());
    		        map.put("todayLow", qi.getTodayLow());
    		        map.put("swing", qi.getSwing()+"%");
    		        map.put("changeHandRatio",qi.getChangeHandRatio()+"%");
    		        map.put("priceEarningRatio", qi.getPriceEarningRatio());
    		        
    		        // rankIndex is the 1-based rank across pages: with pageOffset 20, row i shows
    		        // i+21, so the page's first row shows 21.
    		        map.put("rankIndex",""+(i+pageOffset+1));
    		        list.add(map);
    		        
                    //保存股票代码、名称、类型
                    if (activity.isFirstLoad) {
                        // Symbols, names and types are gathered only while isFirstLoad is still
                        // true, that is for the first page; each entry adds a leading comma to its
                        // builder.
                        activity.symbolList.add(stockCodeStr);
                        activity.symbolsBuilder.append("," + stockCodeStr);
                        activity.namesBuilder.append("," + di.getTitle());
                        activity.typesBuilder.append(",").append(di.getSummary());
                    }
                }
                stockDao.db.close();
                if(!list.isEmpty()){
                	//第一页
                	if(activity.isFirstLoad) {
                	    // The first page is appended, and isFirstLoad is cleared only afterwards,
                	    // so every later page takes the replace branch below.
                	    activity.dataList.addAll(list);
                    	((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();
                        activity.isFirstLoad = false;
                    }
                	//加载其余页
                	else{
                		// Later pages overwrite dataList in place from index pageOffset, so
                		// dataList must already hold at least pageOffset+list.size() rows or set
                		// throws IndexOutOfBoundsException.
                		for(int j = 0; j < list.size(); j++){
                        	Map item = (Map)list.get(j);
                        	activity.dataList.set(j+pageOffset, item);
                        }                		
                        ((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();	
                	}         	
                }
            }  
        }
        super.onPostExecute(result);
        // isLoading is cleared and the loading dialog removed on every path, including failure.
        activity.isLoading = false;
        activity.removeDialog(1007);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        if(activity.isFirstLoad){
            activity.showDialog(1007);
        }
        super.onPreExecute();
        activity.isLoading = true;
        // pageOffset is copied on the UI thread before doInBackground runs, so a change to
        // pageStart during the load affects neither this request nor its rank numbers.
        pageOffset = activity.pageStart;
    }

}
