/*
 * Lists the user's cancellable orders and lets the user cancel one. refreshList shows the loading
 * footer and starts a RequestTask for the cancellables URL. For action 405, handleResponse parses
 * the reply into records and three comma-joined buffers, then rebuilds displayList for the
 * adapter. Dialog 101 and cancelSelectedOrder both read the record at selectedIndex, and a
 * successful cancel calls refreshList again. records and displayList keep the same order, so list
 * positions index records directly.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.DataItem;
import com.zenlato.db.StockDao;
import com.zenlato.indicator.AppConstants;
import com.zenlato.model.TradeRecord;
import com.zenlato.network.MapRequestTask;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalActivity extends MyBaseListActivity {

	ProgressDialog progressDialog;
	private View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMessage;
	private SimpleAdapter adapter;
	private ListView listView;
	/**
	 * Key i is bound to view id i, and the keys must match the map keys built in handleResponse.
	 */
	private String[] rowKeys={"stockName","stockCode","time","type","volumn","price",};
	static int[] rowViewIds=new int[]{R.id.stock_name,R.id.stock_code,R.id.exchange_time,R.id.exchange_type,R.id.exchange_volumn,R.id.exchange_price};
	
	List records=new ArrayList();
	private List displayList = new ArrayList();
	/**
	 * These buffers gain ",value" for each parsed order, so two orders give ",A,B"; handleResponse
	 * resets them before each parse.
	 */
	private StringBuffer orderIds=new StringBuffer();
	private StringBuffer stockNames=new StringBuffer();
	private StringBuffer stockCodes=new StringBuffer();
	
	/**
	 * Index into records of the order to cancel, read by dialog 101 and by cancelSelectedOrder.
	 */
	int selectedIndex=0;
	
	/**
	 * Input is '|'-separated orders, each '_'-separated: id, full code, an unused field, price,
	 * type, volume, then a timestamp read as "yyyy-MM-dd HH:mm:ss" (date = chars 0-9, time =
	 * chars 11-18).
	 */
	private void parseOrders(String txt){
		String[] items=txt.split("\\|");
		StockDao dao=new StockDao(this);
		// The database is opened once for every name and market lookup and closed after the loop.
		dao.open();
		for (int i=0;i<items.length;i++){
			String[] vs=items[i].split("_");
			TradeRecord record=new TradeRecord();
			record.setOrderId(vs[0]);
			// The displayed code drops the first two characters of the full code, so "xx123456"
			// becomes "123456".
			record.setStockCode(vs[1].substring(2));
			DataItem di=dao.getStock(vs[1]);
			record.setStockName(di.getTitle());
			record.setMarket(di.getSummary());
			record.setFullCode(vs[1]);
			record.setType(vs[4]);
			record.setVolume(vs[5]);
			record.setPrice(vs[3]);
			String date=vs[6].substring(0, 10);
			String time=vs[6].substring(11, 19);
			record.setDate(date);
			record.setTime(time);
			records.add(record);
			// orderIds receives the full code from vs[1], not vs[0]; stockCodes receives the
			// market from the database entry.
			orderIds.append(",").append(vs[1]);
			stockNames.append(",").append(record.getStockName());
			stockCodes.append(",").append(record.getMarket());
		}
		dao.db.close();
	}
	
	/**
	 * Switches the footer to its loading state, which stays until handleResponse replaces it.
	 */
	final synchronized void refreshList(){
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences preferences = getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE);
		String cookie=preferences.getString("cookie", null);
		String userName = preferences.getString("user_name", null);
		StringBuffer urlBuffer=new StringBuffer();
		urlBuffer.append(ServerSettings.getHttpUrl(this)).append(ApiEndpoints.getCancellablesPath);
		urlBuffer.append("uname=").append(URLEncoder.encode(userName));
		RequestTask requestTask=new RequestTask(this);
		// The task receives the URL first and the cookie second.
		requestTask.execute(new String[]{urlBuffer.toString(),cookie});		
	}

	/**
	 * Runs the HTTP call off the UI thread and cancels the order at selectedIndex.
	 */
	static void cancelSelectedOrder(final WithdrawalActivity activity){
		String cookie=activity.getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE).getString("cookie", null);
		StringBuffer urlBuffer=new StringBuffer();
		urlBuffer.append(ServerSettings.getHttpUrl(activity)).append(ApiEndpoints.cancelOrderPath);
		// The oid parameter is the order id of the record at selectedIndex, which must be a valid
		// index into records.
		urlBuffer.append("oid=").append(URLEncoder.encode(((TradeRecord)activity.records.get(activity.selectedIndex)).getOrderId()));
		// the request runs off the UI thread; its reply is handled back on it
		new MapRequestTask(){
			protected void onPostExecute(Map result){
				// A null result leaves httpContent null, and the reply is then ignored.
				String httpContent=result==null ? null : (String)result.get("content");
			if (httpContent!=null){
				// response is "status~message"
				String[] items=httpContent.split("~");
				if (items.length>1){
					AppConstants.message=items[1];
				}
				// Status "0" shows the message as a toast and reloads the list. If nothing follows
				// '~', the toast shows whatever AppConstants.message already held. For example
				// "0~done" shows "done".
				if ("0".equals(items[0])){
					ToastUtil.showShortToast(activity, AppConstants.message);
					activity.refreshList();
				}else if ("1".equals(items[0])){
					AppConstants.message=httpContent.substring(2);
					activity.showDialog(SHOW_LOGIN_DIALOG);
				}else{
					activity.showDialog(ALERT_DIALOG);
				}
			}
			}
		}.execute(urlBuffer.toString(),cookie);
	}

	@Override
	public final void handleResponse(Map map, int action) {
		// Only action 405 is handled here; every action is passed on to the superclass afterwards.
		if (action==405){
			List l=new ArrayList();
			// A null map hides the footer, and the list is cleared because l stays empty.
			if (map==null){
				footerView.setVisibility(View.INVISIBLE);
			}else{
				String httpContent=(String) map.get("content");
				// On a "0~" reply, records and the buffers are reset before parsing, so a reload
				// replaces the old orders instead of appending to them. Empty text after "0~"
				// means there are no orders.
				if (httpContent != null&&httpContent.startsWith("0~")) {
					httpContent=httpContent.substring(httpContent.indexOf("~")+1);
					records.clear();
					orderIds=new StringBuffer();
					stockNames=new StringBuffer();
					stockCodes=new StringBuffer();
					if (httpContent!=null&&!"".equals(httpContent)){
						parseOrders(httpContent);
					}
					
					if (!records.isEmpty()){
						for (int i=0;i<records.size();i++){
							Map m=new HashMap();
							TradeRecord tradeRecord=(TradeRecord)records.get(i);
							m.put("stockName", tradeRecord.getStockName());
							m.put("stockCode", tradeRecord.getStockCode());
							m.put("time", tradeRecord.getDate()+" "+tradeRecord.getTime());
							m.put("type", tradeRecord.getType());
							m.put("volumn", tradeRecord.getVolume());
							m.put("price", tradeRecord.getPrice());
							l.add(m);
						}
						footerView.setVisibility(View.INVISIBLE);
					}else{
						// With no orders, the footer switches from loading to the no-data message.
						footerView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						alertMessage.setText("当前没有可以撤单的股票");
						loadingLayout.setVisibility(View.INVISIBLE);
					}
				} else if (httpContent!=null){
					footerView.setVisibility(View.INVISIBLE);
					AppConstants.message=httpContent.substring(httpContent.indexOf("~")+1);
					showDialog(ALERT_DIALOG);
				}
			}
			// The adapter's own list instance is refilled in place and cleared in every 405 path,
			// so the adapter keeps the same list object.
			displayList.clear();
			displayList.addAll(l);
			adapter.notifyDataSetChanged();
		}
		super.handleResponse(map, action);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);         
		super.initTitleBar(R.layout.withdrawal_main);
		titleView.setText("撤单");
		
		// One footer holds both the no-data and the loading layouts, which refreshList and
		// handleResponse switch between.
		footerView=getLayoutInflater().inflate(R.layout.footer_nodata_and_loading,null);
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		alertMessage = (TextView) footerView.findViewById(R.id.alert_msg);
		
		adapter = new WithdrawalAdapter(this, this, displayList, rowKeys, rowViewIds);		
		listView=this.getListView();
		// Added as not selectable, so taps on the footer do not reach onListItemClick.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		refreshList();
	}

	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;
		switch(id){
		// Dialog 8004 is an indeterminate progress spinner with a loading message.
		case 8004:
			progressDialog=new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;
		case 101:
			// Titled with the record at selectedIndex; Android caches created dialogs, so every way
			// out of this one, the back key too, removes it and the next order gets a new one.
			dialog =new AlertDialog.Builder(this).setMessage("您确认撤单吗？")
			.setTitle(((TradeRecord)records.get(selectedIndex)).getStockName())
			.setPositiveButton("是", new WithdrawalConfirmListener(this))
			.setNegativeButton("否", new WithdrawalDismissListener(this))
			.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface d){
					removeDialog(101);
				}
			}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {  
		// position indexes records directly; the footer sits after the data rows, so data-row
		// positions match record indices.
		final TradeRecord record=(TradeRecord)records.get(position);
		// Passes the tapped position with the three comma-prefixed buffers, so the opened page
		// gets every listed order, not only the tapped one.
		openStockPageWithIndex(position,record.getStockName(),record.getFullCode(),record.getMarket(),orderIds,stockNames,stockCodes);
    	super.onListItemClick(l, v, position, id);
    }
}
