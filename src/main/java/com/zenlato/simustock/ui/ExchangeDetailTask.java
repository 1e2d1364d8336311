package com.zenlato.simustock.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.zenlato.indicator.AppConstants;
import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.model.TradeRecord;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 查看交易记录数据加载类 **/
final class ExchangeDetailTask extends AsyncTask{

	ExchangeDetailTask(ExchangeDetailActivity activity) {
		super();
		this.activity = activity;
	}
	final ExchangeDetailActivity activity;
	List items = new ArrayList();
	private boolean failed = false;
	boolean needsLogin = false;
	
	@Override
	protected final Object doInBackground(Object... params) {
		String bullMan = activity.bullManName;
		if(bullMan==null){
			bullMan = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE).getString("user_name", null);
		}
		StringBuffer url = new StringBuffer();
		// page is advanced only when the server answers with a page, so a page that fails is asked
		// for again by the next load.
		url.append(ServerSettings.getHttpUrl(activity)).append(ApiEndpoints.getExchangesPath).append("uname=").append(URLEncoder.encode(bullMan)).append("&pg_num=").append(activity.page).append("&count=").append(activity.pageSize);
		String cookie = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE).getString("cookie", null);
		try{
			long startTime = System.currentTimeMillis();
			Map ret = HttpClientUtil.httpGet(url.toString(), cookie);
			long endTime = System.currentTimeMillis();
			String content = (String) ret.get("content");
			if(content!=null){
				// The reply has the form "status~message": 0 means success with records, 1 or
				// anything else puts the message in AppConstants.message for the login
				// dialog.
				String[] results = content.split("~");
				String message = "";
				if(results.length>1){
					message = results[1];
				}
				// A status of 0 with an empty message means every page is loaded.
				if("0".equals(results[0])){
					activity.page++;
					if(message!=null&&!"".equals(message)){
						parseRecords(message);
					}else{
						activity.endReached = true;
					}
				}else if("1".equals(results[0])){
					AppConstants.message = message;
					// the dialog must be shown on the UI thread, in onPostExecute
					needsLogin = true;
				}else{
					AppConstants.message = message;
					needsLogin = true;
				}
			}
		}catch(Exception e){
			// Any error, including a null reply map, ends up here, and only a flag is set;
			// onPostExecute turns it into a toast.
			failed = true;
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Records are split on "|" and fields on "_", in the order code, price, side, volume,
	 * timestamp. A missing field throws, and that exception reaches the catch in doInBackground.
	 */
	private synchronized void parseRecords(String message){
		String[] records = message.split("\\|");
		StockDao stockdao = new StockDao(activity);
		stockdao.open();
		for(String record:records){
			String[] fields = record.split("_");
			TradeRecord tr = new TradeRecord();
			tr.setCode(fields[0]);
			// The code carries a two-character prefix before the stock number, so "sh600000"
			// yields "600000".
			tr.setStockCode(fields[0].substring(2));
			DataItem di = stockdao.getStock(fields[0]);
			// This assumes the code is in the local stock table; a null from getStock throws.
			tr.setName(di.getTitle());
			tr.setSummary(di.getSummary());
			tr.setPrice(fields[1]);
			// Any side other than "B" is shown as a sale.
			tr.setType("B".equals(fields[2])?"买入":"卖出");
			tr.setVolume(fields[3]);
			// The timestamp must be at least 19 characters, as in "2020-01-02 09:30:00": date is
			// characters 0 to 9 and time is characters 11 to 18.
			String date = fields[4].substring(0,10);
			String time = fields[4].substring(11,19);
			tr.setDate(date);
			tr.setTime(time);
			activity.exchangeItems.add(tr);
			// These buffers are named one thing but filled with another: nameBuffer gets codes,
			// codeBuffer gets names and priceBuffer gets summaries.
			activity.nameBuffer.append(",").append(tr.getCode());
			activity.codeBuffer.append(",").append(tr.getName());
			activity.priceBuffer.append(",").append(tr.getSummary());
		}
		// A page shorter than pageSize is the last one.
		if(records.length<activity.pageSize){
			activity.endReached = true;
		}
		stockdao.db.close();
	}
    
    protected final void onPostExecute(Object result) {
    	Void results = (Void) result;

    	if(failed){
    		// The timeout toast is shown only once for each activity, however many requests fail.
    		if(!activity.dialogShown){
    			activity.dialogShown = true;
    			ToastUtil.showShortToast(activity, "网络连接超时，请检查网络连接！");
    		}
    	}else if(needsLogin){
			activity.showDialog(MyBaseListActivity.ALERT_DIALOG);					
		}else if(!activity.exchangeItems.isEmpty()){
            Map item;
            // page was already advanced, so (page-1)*pageSize is the first index of the newest
            // page. For example, with page at 3 and pageSize at 20, rows are added from index 40.
            for (int i = (activity.page-1)*activity.pageSize; i < activity.exchangeItems.size(); i++) {
                item = new HashMap();
                TradeRecord tr = ((TradeRecord)activity.exchangeItems.get(i));
                item.put("stockName", tr.getName());
                item.put("stockCode", tr.getStockCode());
                item.put("time", tr.getDate()+" "+tr.getTime());
                item.put("type", tr.getType());
                item.put("volumn", tr.getVolume());
                item.put("price", tr.getPrice());
                items.add(item);
            }
        }
    	// Loading is always reset, including after a failure or a login prompt. The list is
    	// refreshed only when rows were added: a refresh runs onScroll, which would start the
    	// failed load again at once, without end.
    	activity.exchangeData.addAll(items);
    	if(!items.isEmpty()) activity.adapter.notifyDataSetChanged();
    	activity.footer.setVisibility(View.INVISIBLE);
    	activity.loading = false;
    	super.onPostExecute(results);
    }

	protected final void onPreExecute() {
		// The loading flag stays set until onPostExecute, so new loads can be held back while this
		// one runs.
		activity.loading = true;
		super.onPreExecute();
	}
}
