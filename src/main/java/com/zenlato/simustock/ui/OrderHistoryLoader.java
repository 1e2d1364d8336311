/*
 * Loads one page of order history in the background and appends it to the history list.
 * doInBackground sends a GET with user name, page number and page size, splits the
 * "status~content" reply, and on success parses '|'-separated records into TradeRecord objects on
 * the activity. onPostExecute turns only the records past the previous pages into row maps for
 * historyRows. historyLoading and the loading view are set in onPreExecute and cleared in
 * onPostExecute, and the scroll listener checks historyLoading before starting another load.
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

final class OrderHistoryLoader extends AsyncTask {
	final BullManHomePageActivity activity;

	OrderHistoryLoader(BullManHomePageActivity activity) {
		this.activity = activity;
	}

	/** Rows built for the order list in onPostExecute. */
	List results = new ArrayList();

	/** Set when the request fails, or when the server reports an error. */
	private boolean networkError = false;
	boolean serverError = false;

	private Void loadOrders() {
		// When targetUser is set, that user's history is requested; otherwise the name saved in
		// USER_INFORMATION is used, and the saved cookie goes with the request.
		String userName = activity.targetUser != null ? activity.targetUser
				: activity.getSharedPreferences("USER_INFORMATION",
						Context.MODE_PRIVATE).getString("user_name", null);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(ServerSettings.getHttpUrl(activity));
		urlStr.append(ApiEndpoints.getOrdersPath)
				.append("uname=").append(URLEncoder.encode(userName))
				.append("&").append("pg_num=")
				.append(activity.historyPage)
				.append("&").append("count=")
				.append(activity.historyPageSize);

		String cookieStr = activity.getSharedPreferences("USER_INFORMATION",
				Context.MODE_PRIVATE).getString("cookie", null);
		// Any exception here, including one thrown while parsing a malformed record in
		// parseOrders, sets networkError and so shows the timeout toast. A null content sets no
		// flag and leaves historyPage unchanged.
		try {
			Map responseMap = HttpClientUtil.httpGet(urlStr.toString(),
					cookieStr);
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
					activity.historyPage++;
					if (contentStr != null && !"".equals(contentStr)) {
						parseOrders(contentStr);
					} else {
						BullManHomePageActivity.onHistoryEnd(activity);
					}
				} else if ("1".equals(responseStrArr[0])) {
					// Any non-zero status stores the server's text in AppConstants.message and
					// sets serverError, so onPostExecute shows the alert dialog instead of adding
					// rows.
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
	 * Records are '_'-separated: field 1 is the symbol (the code is the symbol minus its first two
	 * characters), 3 the price, 4 'B' for a buy and anything else for a sell, 5 the volume, 6 a
	 * timestamp whose first ten characters are the date and characters 11 to 18 the time, and 7 a
	 * status letter. Name and type come from the local stock database, opened here and closed at
	 * the end.
	 */
	private void parseOrders(String responseStr) {
		String[] records = responseStr.split("\\|");
		StockDao dao = new StockDao(activity);
		dao.open();
		for (String order : records) {
			String[] props = order.split("_");
			TradeRecord record = new TradeRecord();
			record.setSymbol(props[1]);
			record.setCode(props[1].substring(2));
			DataItem ds = dao.getStock(props[1]);
			record.setName(ds.getTitle());
			record.setStockType(ds.getSummary());
			record.setPrice(props[3]);
			record.setType("B".equals(props[4]) ? "买入" : "卖出");

			record.setVolume(props[5]);
			String date = props[6].substring(0, 10);
			String time = props[6].substring(11, 19);
			char status = props[7].charAt(0);
			String statusText = "";
			// N, Y, C and O map to unfilled, filled, cancelled and expired; any other letter
			// leaves the status text empty.
			switch (status) {
			case 'N':
				statusText = "未成交";
				break;
			case 'Y':
				statusText = "已成交";
				break;
			case 'C':
				statusText = "已撤销";
				break;
			case 'O':
				statusText = "已过期";
				break;
			}
			record.setStatus(statusText);
			record.setDate(date);
			record.setTime(time);
			// Each value is appended after a comma, so these strings begin with ',' once any
			// record is added.
			activity.historyCodes.append(",").append(record.getSymbol());
			activity.historyNames.append(",").append(record.getName());
			activity.historyTypes.append(",").append(record.getStockType());
			activity.historyRecords.add(record);
		}
		// A short page is the last one: with historyPageSize 10, a page of 7 records calls
		// onHistoryEnd, while a full page of 10 leaves more to load.
		if (records.length < activity.historyPageSize) {
			BullManHomePageActivity.onHistoryEnd(activity);
		}
		dao.db.close();
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		return loadOrders();
	}

	@Override
	protected final void onPostExecute(Object value) {
		Void unused = (Void) value;
		if (networkError) {
			// dialogShown is only ever set here, so the timeout toast appears once however many
			// loads fail.
			if (!activity.dialogShown) {
				activity.dialogShown = true;
				ToastUtil.showShortToast(
						activity,
						"网络连接超时，请检查网络连接！");
			}
		} else if (serverError) {
			activity.showDialog(MyBaseActivity.ALERT_DIALOG);
		} else if (!activity.historyRecords.isEmpty()) {
			// historyPage was already advanced by the request, so with page size 10 and
			// historyPage 3 rows are built from index 20 to the end of historyRecords.
			for (int i = (activity.historyPage - 1)
					* activity.historyPageSize; i < activity.historyRecords
					.size(); i++) {
				Map item = new HashMap();
				TradeRecord record = (TradeRecord) activity.historyRecords.get(i);
				item.put("stockName", record.getName());
				item.put("stockCode", record.getCode());
				item.put("time", record.getDate() + " " + record.getTime());
				item.put("type", record.getType());
				item.put("volumn", record.getVolume());
				item.put("price", record.getPrice());
				item.put("status", record.getStatus());
				results.add(item);
			}

		}
		// results is empty after an error, and the loading flag is always cleared. The list is
		// refreshed only when rows were added: a refresh runs the scroll listener, which would
		// start the failed load again at once, without end.
		activity.historyRows.addAll(results);
		if (!results.isEmpty()) activity.historyAdapter.notifyDataSetChanged();
		activity.historyLoadingView.setVisibility(View.INVISIBLE);
		activity.historyLoading = false;
		super.onPostExecute(value);
	}

	/**
	 * historyLoading is set on the UI thread before the background work starts, so the scroll
	 * listener cannot start a second load while this one runs.
	 */
	protected final void onPreExecute() {
		activity.historyLoading = true;
		activity.historyLoadingView.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

}
