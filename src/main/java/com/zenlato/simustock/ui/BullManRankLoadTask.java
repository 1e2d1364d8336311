/*
 * Loads one page of recent expert trades for the ranking screen in the background and appends it
 * to the activity's list. onPreExecute sets the activity's actionLoading flag and shows the
 * footer. doInBackground builds a GET URL from the period argument and the activity's page
 * counter, and parses the reply into this task's own rows list. onPostExecute then copies those
 * rows into actionData and refreshes the adapter. Flags on both the task and the activity
 * (actionEnded, actionFailed) tell the activity to stop paging or that a load failed.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.indicator.AppConstants;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近牛人操作加载异步操作类
 * 
 */
final class BullManRankLoadTask extends AsyncTask {

	/**
	 * 最近牛人操作列表
	 */
	List rows = new ArrayList();
	
	/**
	 * Set only when the request or parsing throws; onPostExecute then shows the timeout toast
	 * instead of the server alert dialog.
	 */
	private boolean loadFailed = false;
	
	boolean serverError = false;
	
	/**
	 * 相关的牛人榜页面
	 */
	final BullManActivity activity;

	BullManRankLoadTask(BullManActivity a1) {
		super(); 
		activity = a1;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// The saved login cookie is sent with the request; if none is saved, null is passed to the
		// HTTP call.
		SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		StringBuffer sb = new StringBuffer();
		sb.append(ServerSettings.getHttpUrl(activity)).append(ApiEndpoints.getRkLastOpPath);
		// actionPage is read and then incremented on the background thread, so each run asks for
		// the next page; e.g. with actionPage at 1 this sends pg_num=1 and leaves 2 behind, even
		// if the request later fails.
		sb.append("type=").append("ex")
			.append("&period=").append(((String[])params)[0])
			.append("&pg_num=").append((activity.actionPage++))
			.append("&count=").append(activity.actionPageSize);
		String cookie = prefs.getString("cookie", null);
		try {
			Map result = HttpClientUtil.httpGet(sb.toString(), cookie);
			String content = (String) result.get("content");
			if(content != null) {
				// The reply has the form 'status~payload': status 0 is success and any other
				// status carries an error text. With no '~' the payload is taken as empty.
				String[] statusAndContent = content.split("~");
				String message = statusAndContent.length > 1 ? statusAndContent[1] : "";
				if("0".equals(statusAndContent[0])) {
					// A success with an empty payload means there are no more records, so paging
					// is ended instead of parsing.
					if(message != null && !"".equals(message)) {
						parseRanks(message);
					} else {
						activity.actionEnded = true;
					}
				} else {
					// Server error text is stored in AppConstants.message, presumably for
					// dialog 9999 to show.
					AppConstants.message = message;
					this.serverError = true;
					activity.actionFailed = true;
				}
			}
		} catch (Exception e) {
			loadFailed = true;
			activity.actionFailed = true;
			e.printStackTrace();
		}
		return null; 
	}
	/**
	 * Records are split on '|' and fields on '^': user name, total rank, total return, action
	 * time, B or S direction, and stock code. The stock code is resolved to a name and code
	 * through the local stock database, which is opened before the loop and closed after it.
	 */
	private synchronized void parseRanks(final String content) {
		String[] recordList = content.split("\\|");
		StockDao dao = new StockDao(activity);
		//查询股票资料前先打开数据库
		dao.open();
		for(String record : recordList) {
			String[] fields = record.split("\\^"); 
			Map currentValue = new HashMap();
			//用户名、总排名、总收益率、操作日期、操作方向、股票代码
			currentValue.put("userName", fields[0]);
			currentValue.put("totalRankIndex", "第"+fields[1]+"名");
			currentValue.put("totalWinRatio", fields[2]+"%");
			currentValue.put("actionTime", fields[3]);
			// A direction other than B or S leaves the direction key out of that row's map.
			if("B".equals(fields[4])) {
				currentValue.put("direction", "买入");
			} else if("S".equals(fields[4])) {
				currentValue.put("direction", "卖出");
			}
			DataItem dataItem = dao.getStock(fields[5]);
			currentValue.put("stockName", dataItem.getTitle());
			currentValue.put("stockCode", dataItem.getName());
			rows.add(currentValue);
		}
		//使用完后关闭数据库
		dao.db.close();
		// A short page marks the end of the list: with a page size of 20, a reply of 13 records
		// sets actionEnded, while exactly 20 lets the next scroll ask for another page.
		if(recordList.length < activity.actionPageSize) {
			activity.actionEnded = true;
		}
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		
		// The error branches do not return early, so the loading state below is still reset. While
		// dialogShown is already set, no further toast is shown.
		if(this.loadFailed) {
			if(!activity.dialogShown) {
				activity.dialogShown = true;
				ToastUtil.showShortToast(activity, "网络连接超时，请检查网络连接！"); 
			}
		} else if(serverError) {
			activity.showDialog(MyBaseActivity.ALERT_DIALOG);
		}
		
		// Rows parsed before a failure are still appended here.
		activity.actionData.addAll(rows);
		//更新最近牛人操作页面
		activity.actionAdapter.notifyDataSetChanged();
		activity.actionFooter.setVisibility(View.INVISIBLE);
		// Clearing actionLoading allows the activity to start the next page load.
		activity.actionLoading = false;

		super.onPostExecute(result);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		rows.clear();
		//互斥标志
		activity.actionLoading = true;
		activity.actionFooter.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	
}
