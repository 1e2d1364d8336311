/*
 * Loads one page of today's trades in the background and appends it to today's list. The GET
 * carries user name, page number and page size; a "0" status advances todayPage and parses
 * '|'-separated records into activity.todayRecords, and onPostExecute builds row maps only for
 * records past the previous pages. todayLoading is set in onPreExecute and cleared in
 * onPostExecute, and the scroll listener checks it before starting another load.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.indicator.AppConstants;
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

final class TodayOrderLoader extends AsyncTask {

	final BullManHomePageActivity activity;

	TodayOrderLoader(BullManHomePageActivity activity) {
		this.activity = activity;
	}

	/** Rows built for today's list in onPostExecute. */
	List results = new ArrayList();

	/** Set when the request fails, or when the server reports an error. */
	private boolean networkError = false;
	boolean serverError = false;

	private Void loadTodayOrders() {
		// When targetUser is set that user's trades are requested; otherwise the saved user name
		// is used, together with the saved cookie.
		String userName = activity.targetUser != null ? activity.targetUser
				: activity.getSharedPreferences("USER_INFORMATION",
						Context.MODE_PRIVATE).getString("user_name", null);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(ServerSettings.getHttpUrl(activity));
		urlStr
				.append(ApiEndpoints.getExchangesPath)
				.append("uname=").append(URLEncoder.encode(userName))
				.append("&").append("pg_num=")
				.append(activity.todayPage)
				.append("&").append("count=").append(activity.todayPageSize);

		String cookieStr = activity.getSharedPreferences("USER_INFORMATION",
				Context.MODE_PRIVATE).getString("cookie", null);
		// Any exception here, including a malformed record inside parseTodayOrders, sets
		// networkError; a null content sets no flag and leaves todayPage unchanged.
		try {
			Map responseMap = HttpClientUtil.httpGet(urlStr
					.toString(), cookieStr);
			String responseStr = (String) responseMap
					.get("content");
			if (responseStr != null) {
				String[] responseStrArr = responseStr.split("~");
				String contentStr = "";
				if (responseStrArr.length > 1) {
					contentStr = responseStrArr[1];
				}
				if ("0".equals(responseStrArr[0])) {
					// The page is advanced only when the server answers with one, so a page that
					// fails is asked for again by the next load.
					activity.todayPage++;
					if (contentStr != null && !"".equals(contentStr)) {
						parseTodayOrders(contentStr);
					} else {
						BullManHomePageActivity.onTodayEnd(activity);
					}
				} else if ("1".equals(responseStrArr[0])) {
					// Any non-zero status stores the server's text in AppConstants.message and
					// sets serverError, so onPostExecute shows the alert dialog.
					AppConstants.message = contentStr;
					serverError = true;
				} else {
					AppConstants.message = contentStr;
					serverError = true;
				}
			}
		} catch (Exception ex) {
			networkError = true;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Records are '_'-separated: symbol, price, 'B' for buy or anything else for sell, volume, and
	 * a timestamp whose first ten characters are the date and characters 11 to 18 the time; unlike
	 * order history there is no status field.
	 */
	private synchronized void parseTodayOrders(String responseStr) {
		String[] records = responseStr.split("\\|");
		StockDao dao = new StockDao(activity);
		dao.open();
		for (String order : records) {
			String[] props = order.split("_");
			TradeRecord record = new TradeRecord();
			record.setSymbol(props[0]);
			record.setCode(props[0].substring(2));
			DataItem ds = dao.getStock(props[0]);
			record.setName(ds.getTitle());
			record.setStockType(ds.getSummary());
			record.setPrice(props[1]);
			record.setType("B".equals(props[2]) ? "买入" : "卖出");
			record.setVolume(props[3]);
			String date = props[4].substring(0, 10);
			String time = props[4].substring(11, 19);
			record.setDate(date);
			record.setTime(time);
			activity.todayRecords.add(record);
			activity.todayCodes.append(",").append(record.getSymbol());
			activity.todayNames.append(",").append(record.getName());
			activity.todayTypes.append(",").append(record.getStockType());
		}
		// A page with fewer records than todayPageSize is the last one: with size 10, a page of 4
		// records calls onTodayEnd.
		if (records.length < activity.todayPageSize) {
			BullManHomePageActivity.onTodayEnd(activity);
		}
		dao.db.close();
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		return loadTodayOrders();
	}

	@Override
	protected final void onPostExecute(Object value) {
		Void unused = (Void) value;
		if (networkError) {
			if (!activity.dialogShown) {
				activity.dialogShown = true;
				ToastUtil.showShortToast(
						activity,
						"网络连接超时，请检查网络连接！");
			}
		} else if (serverError) {
			activity.showDialog(MyBaseActivity.ALERT_DIALOG);
		} else if (!activity.todayRecords.isEmpty()) {
			// todayPage was already advanced by the request, so with page size 10 and todayPage 2
			// rows are built from index 10 to the end of todayRecords.
			for (int i = (activity.todayPage - 1)
					* activity.todayPageSize; i < activity.todayRecords
					.size(); i++) {
				Map item = new HashMap();
				TradeRecord record = (TradeRecord) activity.todayRecords.get(i);
				item.put("stockName", record.getName());
				item.put("stockCode", record.getCode());
				item.put("time", record.getDate() + " "
						+ record.getTime());
				item.put("type", record.getType());
				item.put("volumn", record.getVolume());
				item.put("price", record.getPrice());
				results.add(item);
			}
		}
		// Refreshed only when rows were added: a refresh runs the scroll listener, which would start
		// a failed load again at once, without end.
		activity.todayRows.addAll(results);
		if (!results.isEmpty()) activity.todayAdapter.notifyDataSetChanged();
		activity.todayLoadingView.setVisibility(View.INVISIBLE);
		activity.todayLoading = false;
		super.onPostExecute(value);
	}

	/**
	 * Setting todayLoading on the UI thread before the background work keeps the scroll listener
	 * from starting a second load meanwhile.
	 */
	protected final void onPreExecute() {
		activity.todayLoading = true;
		activity.todayLoadingView.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
