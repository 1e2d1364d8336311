/*
 * Lists the user's cancellable orders and sends cancel requests for them. refresh() sends request
 * 405, and a reply starting with "0~" is parsed by parseRecords into TradeRecords in rows. rows is
 * then copied into the map list items shown by WithdrawalAdapter. A row's cancel button sets
 * selectedIndex and opens dialog 102, whose confirmation calls onWithdrawalConfirmed to send
 * request 409. A successful 409 reply shows a toast and calls refresh() to reload the list, and
 * codes, names and extras are comma-prefixed lists kept in step with rows.
 */
package com.zenlato.simustock.hd.position;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.db.StockDao;
import com.zenlato.model.TradeRecord;
import com.zenlato.model.DataItem;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.R;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalPage extends PageBase {
	
	private SimpleAdapter adapter;
	
	private ListView listView;

	/**
	 * Key i is shown in view viewIds[i]; WithdrawalAdapter also reads viewIds statically, so the
	 * two must keep the same order.
	 */
	private String[] columnKeys = new String[] {
		"stockName","stockCode","time","type","volumn","price"
	};
	
	static int[] viewIds = new int[] {
        R.id.stock_name,R.id.stock_code,R.id.exchange_time,R.id.exchange_type,R.id.exchange_volumn,R.id.exchange_price
    };
	
	/**
	 * TradeRecords in list order; items[i] and adapter position i both refer to rows[i].
	 */
	List rows = new ArrayList();
	
	private List items = new ArrayList();
	
	StringBuffer codes = new StringBuffer();
	StringBuffer names = new StringBuffer();
	StringBuffer extras = new StringBuffer();
	
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private View footerView;
	
	/**
	 * Row whose order is cancelled by onWithdrawalConfirmed(); set by the row's cancel button.
	 */
	int selectedIndex = 0;
	
	/**
	 * Records are separated by '|' and each is an underscore list: order id, full code, price at
	 * index 3, type, volume, and a timestamp at index 6. Records are appended to rows and the
	 * buffers, so callers clear them first.
	 */
	private void parseRecords(String content){

		String[] withdrawalArray = content.split("\\|");
		
		String[] withdrawal;
		
		StockDao stockDao = new StockDao(activity);
		
		stockDao.open();
		
		DataItem item;
		
		for(String str : withdrawalArray){
			
			withdrawal = str.split("_");
			
			TradeRecord withdrawalRecord = new TradeRecord();
			
			withdrawalRecord.setOrderId(withdrawal[0]);
			
			// The shown code drops the first two characters, while the full code is kept in code
			// for lookups and stock pages.
			withdrawalRecord.setStockCode(withdrawal[1].substring(2));
			
			item = stockDao.getStock(withdrawal[1]);
			
			withdrawalRecord.setStockName(item.getTitle());
			withdrawalRecord.setExtra(item.getSummary());
			withdrawalRecord.setCode(withdrawal[1]);
			withdrawalRecord.setPrice(withdrawal[3]);
			withdrawalRecord.setType(withdrawal[4]);
			withdrawalRecord.setVolume(withdrawal[5]);
			
			// Takes characters 0 to 9 as the date and 11 to 18 as the time, skipping the separator
			// at 10; a timestamp shorter than 19 characters throws
			// StringIndexOutOfBoundsException.
			String date = withdrawal[6].substring(0, 10);
			String time = withdrawal[6].substring(11, 19);
			withdrawalRecord.setDate(date);
			withdrawalRecord.setTime(time);
			
			rows.add(withdrawalRecord);
			
			codes.append(",").append(withdrawal[1]);
			names.append(",").append(withdrawalRecord.getStockName());
			extras.append(",").append(withdrawalRecord.getExtra());
			
		}
		
		stockDao.db.close();
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initialize() {
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View headerView = inflater.inflate(R.layout.withdrawal_header, null);
		
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);

		adapter = new WithdrawalAdapter(this, activity, items, columnKeys, viewIds);

		listView = (ListView)rootView.findViewById(android.R.id.list);
		
		listView.addHeaderView(headerView, null, false);
		
		listView.addFooterView( footerView, null, false );
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new WithdrawalItemClickListener(this));
		
        super.initialize();
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleResponse(Map result, int taskId) {
		
		/** Pattern information
		 * error_code: 0/1
		 * error_message
		 */
		if(taskId == 405){
			// With no result only the footer is hidden; the list keeps its current items.
			if(result == null){ //network error
				footerView.setVisibility(View.INVISIBLE);
			}
			else{
				String content = (String)result.get("content");
				// Only content starting with "0~" replaces rows, and any other reply shows the
				// previous rows again.
				if(content != null && content.startsWith("0~")){ //success
					// Everything after the first "~" is data, so "0~" alone gives an empty string
					// and the no-data footer.
					String data = content.substring(content.indexOf("~") + 1);
					rows.clear();
					codes = new StringBuffer();
					names = new StringBuffer();
					extras = new StringBuffer();
					if (data != null && !"".equals(data)) {
						parseRecords(data);
					}
				}
				
				List newItems = new ArrayList();
				
				if (!rows.isEmpty()) {

					Map singleItem;
					
					for(int i = 0;i<rows.size();i++){
						
						singleItem = new HashMap();
						
						TradeRecord record = (TradeRecord)rows.get(i);
						
						singleItem.put("stockName", record.getStockName());
						singleItem.put("stockCode", record.getStockCode());
						singleItem.put("time", new StringBuilder(String.valueOf(record.getDate())).append(" ").append(record.getTime())  .toString());
						singleItem.put("type", record.getType());
						singleItem.put("volumn", record.getVolume());
						singleItem.put("price", record.getPrice());
						
						newItems.add(singleItem);
						
					}
					
					footerView.setVisibility(View.INVISIBLE);
				}
				else{
					footerView.setVisibility(View.VISIBLE);
					
					noDataLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.INVISIBLE);
				}
				
				items.clear();
				items.addAll(newItems);

				adapter.notifyDataSetChanged();
				
			}
		}
		else if (taskId == 409) {
			
			if (result != null) {
				String content = (String)result.get("content");
				if(content != null){
					// Reply is "code~message"; when there is no second field, errorMessage keeps
					// its earlier value.
					String[] contentArray = content.split("~");
					if (contentArray.length > 1 ) {
						errorMessage = contentArray[1];
					}
					if("0".equals(contentArray[0])){ //申报成功
						ToastUtil.showLongToast(activity, errorMessage);
						refresh();
					} else if("1".equals(contentArray[0])) {
						// substring(2) keeps everything after "1~", including any further "~" that
						// split cut off.
						errorMessage = content.substring(2);
						activity.showDialog(7001);
					}
					else{
						activity.showDialog(MyBaseActivity.ALERT_DIALOG);
					}
				}
			}
			
		}
		
		super.handleResponse(result, taskId);
		
	}
	
	@Override
	public void reset() {
		rows.clear();
		items.clear();
		codes = new StringBuffer();
		names = new StringBuffer();
		extras = new StringBuffer();
	}
	
	@Override
	public void refresh() {
		// Shows the loading indicator until the 405 response arrives.
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		SharedPreferences userInformation = activity.getSharedPreferences("USER_INFORMATION", activity.MODE_PRIVATE);
		String sessionId = userInformation.getString("cookie", null);
		String username = userInformation.getString("user_name", null);
		
		StringBuffer buffer = new StringBuffer()
			.append(ServerSettings.getHttpUrl(activity))
			.append(ApiEndpoints.getCancellablesPath)
			.append("uname=").append(URLEncoder.encode(username));

		new RequestTask(this, 405)
			.execute(buffer.toString(), sessionId);
		
		super.refresh();
	}
	
	/**
	 * Runs when the cancel dialog (102) is confirmed and sends the cancel request for
	 * rows[selectedIndex]; it throws if rows is empty.
	 */
	@Override
	public void onWithdrawalConfirmed() {
		
		SharedPreferences userInformation = activity.getSharedPreferences("USER_INFORMATION", activity.MODE_PRIVATE);
		String sessionId = userInformation.getString("cookie", null);
		
		StringBuffer buffer = new StringBuffer()
			.append(ServerSettings.getHttpUrl(activity))
			.append(ApiEndpoints.cancelOrderPath)
			.append("oid=").append(URLEncoder.encode(((TradeRecord)rows.get(selectedIndex)).getOrderId()));
		
		new RequestTask(this, 409)
			.execute(buffer.toString(), sessionId);
		
		super.onWithdrawalConfirmed();
	}

}
