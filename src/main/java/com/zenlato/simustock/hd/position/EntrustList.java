/*
 * Shows a user's stock orders a page at a time, loading the next page when the list is scrolled to
 * its end. refresh requests page pageIndex and sets loading. handleResponse, called back with tag
 * 403, parses the reply into TradeRecord objects, appends one row map per new record to items and
 * clears loading. onScroll calls refresh again until noMoreData is set. records, items and the
 * three comma-joined buffers grow together, one entry per order, and reset empties them all and
 * returns to page 0.
 */
package com.zenlato.simustock.hd.position;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.indicator.AppConstants;
import com.zenlato.model.TradeRecord;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.R;
import com.zenlato.simustock.ui.UserPersonalHomePageActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntrustList extends PageBase implements AbsListView.OnScrollListener{
	/**
	 * Row-map keys, paired by index with viewIds, so both arrays must keep the same length and
	 * order.
	 */
	private String[] columnKeys = new String[]{"stockName","stockCode","time","type","volumn","price","status"};
	private static int[] viewIds = new int[]{R.id.stock_name,R.id.stock_code,R.id.exchange_time,R.id.exchange_type,R.id.exchange_volumn,R.id.exchange_price,R.id.exchange_status};
	List<TradeRecord> records = new ArrayList<TradeRecord>();
	private List<Map<String,String>> items  = new ArrayList<Map<String,String>>();
	private SimpleAdapter adapter;
	private ListView listView;
	private View footerView;
	/**
	 * Each record appends "," plus its value, so after two records a buffer reads like ",a,b" with
	 * a leading comma; the item click listener hands all three to the stock page.
	 */
	StringBuffer fullCodes = new StringBuffer();
	StringBuffer stockNames = new StringBuffer();
	StringBuffer markets = new StringBuffer();
	/**
	 * Page number for the next request: refresh sends it and then adds one, and a failed or
	 * rejected reply takes one away so that page is asked for again.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Set once a reply carries no orders or fewer than pageSize; loading is true from refresh
	 * until handleResponse, so onScroll never starts a second request meanwhile.
	 */
	private boolean noMoreData = false;
	private boolean loading = false;
	private String userName; 
	
	@Override
	public final void initialize(){
		// A personal home page supplies the user whose orders are shown; otherwise refresh falls
		// back to the signed-in user name from preferences.
		if(this.activity instanceof UserPersonalHomePageActivity){
			this.userName = ((UserPersonalHomePageActivity)this.activity).userName;
		}
		super.initialize();
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_loading, null);
		adapter = new EntrustAdapter(this,activity,items,columnKeys,viewIds);
		listView = (ListView)rootView.findViewById(android.R.id.list);
		// The footer is added before setAdapter, the order older ListView versions require, and as
		// not selectable so taps on it never reach the item listener.
		listView.addFooterView(footerView,null,false);
		listView.setAdapter(adapter);
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);	
		listView.setOnItemClickListener(new EntrustItemClickListener(this));
	}
	
	
	@Override
	public final void handleResponse(Map jsonData,int responseType){
		super.handleResponse(jsonData,responseType);
		 // Only replies tagged 403, the tag refresh gives its RequestTask, are handled.
		 if(responseType == 403){
	    	if(jsonData == null){
	    		footerView.setVisibility(View.INVISIBLE);
	    		// The page did not arrive, so the next scroll asks for it again.
	    		pageIndex--;
	    		loading = false;
	    	}
	    	else{
	    		String content = (String)jsonData.get("content");
	    		if(content != null){
	    			// Content is "status~payload": status "0" is success, with '|'-separated
	    			// orders or an empty payload when none remain; any other status stores the
	    			// payload in AppConstants.message and opens the alert dialog.
	    			String[] fields = content.split("~");
		    		String data="";
		    		if(fields.length>1) data = fields[1];
		    		if("0".equals(fields[0])){
		    			if(data == null || "".equals(data)){
		    				noMoreData = true;
		    			}
		    			else{
			    			String[] records_arr = data.split("\\|");
			    			// Each order is '_'-separated: field 1 the full code, 3 price, 4 side,
			    			// 5 volume, 6 timestamp, 7 status; too few fields throws
			    			// ArrayIndexOutOfBoundsException. Name and market come from the local
			    			// stock table, opened here and closed after the loop.
			    			StockDao sdao = new StockDao(this.activity);
			    			sdao.open();
			    			String _cur_detail[] ;
			    			for(String _cur_order:records_arr){
			    				_cur_detail = _cur_order.split("_");
			    				TradeRecord tr = new TradeRecord();
			    				tr.setFullCode(_cur_detail[1]);
			    			    // The stock code is the full code without its first two
			    			    // characters, so "ab1234" gives "1234".
			    			    tr.setStockCode(_cur_detail[1].substring(2));
			    			    DataItem di = sdao.getStock(_cur_detail[1]);
			    			    tr.setStockName(di.getTitle());
			    			    tr.setMarket(di.getSummary());
			    			    tr.setPrice(_cur_detail[3]);
			    			    // Only "B" is shown as a buy (买入); any other side value is shown
			    			    // as a sell (卖出).
			    			    String typeStr = "B".equals(_cur_detail[4])?"买入":"卖出";
			    			    tr.setType(typeStr);
			    			    tr.setVolume(_cur_detail[5]); 
			    			    // Characters 0 to 9 of the timestamp become the date and 11 to 18
			    			    // the time, skipping the separator at 10; a timestamp shorter than
			    			    // 19 characters throws.
			    			    String cur_date = _cur_detail[6].substring(0,10);
			    			    String cur_time = _cur_detail[6].substring(11,19);
			    			    tr.setDate(cur_date);
			    			    tr.setTime(cur_time);
			    			    String statusStr = "";
			    			    // Y, O, C and N map to filled, expired, cancelled and not filled;
			    			    // any other letter leaves the status empty.
			    			    switch(_cur_detail[7].charAt(0)){
			    			    case 'Y':
			    			    	statusStr="已成交"; 
			    			    	break;
			    			    case 'O':
			    			    	statusStr="已过期"; 
			    			    	break;
			    			    case 'C':
			    			    	statusStr="已撤销"; 
			    			    	break;
			    			    case 'N':
			    			    	statusStr="未成交"; 
			    			    	break;
			    			    }
			    			    tr.setStatus(statusStr);
				    			this.fullCodes.append(",").append(tr.getFullCode());
								this.stockNames.append(",").append(tr.getStockName());
								this.markets.append(",").append(tr.getMarket());
								this.records.add(tr);
			    			}
			    			// A short page, such as 7 orders when pageSize is 10, is taken as the
			    			// last one.
			    			if(records_arr.length<pageSize) noMoreData = true;
			    			sdao.db.close();
		    			}
		    		}
		    		else{
		    			// Rejected page: step back so the next request asks for the same page.
		    			pageIndex--;
	    				AppConstants.message = data;
		    			this.activity.showDialog(MyBaseActivity.ALERT_DIALOG);
	    			}
		    	}
		    	List<Map<String,String>> newItems = new ArrayList<Map<String,String>>();
				if(!this.records.isEmpty()){
					// Rows are built for the records not yet in items, so items stays in line
					// with records.
					for(int start = items.size(); start<this.records.size(); start++){
						Map<String,String> thisRow = new HashMap<String,String>();
						TradeRecord record = this.records.get(start);
						thisRow.put(columnKeys[0], record.getStockName());
						thisRow.put(columnKeys[1], record.getStockCode());
						thisRow.put(columnKeys[2], new StringBuilder().append(record.getDate()).append(" ").append(record.getTime()).toString());
						thisRow.put(columnKeys[3], record.getType());
						thisRow.put(columnKeys[4], record.getVolume());
						thisRow.put(columnKeys[5], record.getPrice());
						thisRow.put(columnKeys[6], record.getStatus());
						newItems.add(thisRow);
					}
				}
				items.addAll(newItems);
				// A response that adds no rows leaves the list unchanged: the relayout would call
				// onScroll, which would send the same request again at once.
				if(!newItems.isEmpty()) adapter.notifyDataSetChanged();
				// Hiding the footer and clearing loading lets the next scroll to the end fetch the
				// following page.
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}

	    }
	}
	
	@Override
	public final void reset(){
		// Returns to the first-page state, so the next refresh asks for pg_num=0 with empty
		// buffers.
		this.records.clear();
		this.items.clear();
		this.fullCodes = new StringBuffer();
		this.stockNames = new StringBuffer();
		this.markets = new StringBuffer();
		this.pageIndex = 0;
		this.pageSize = 10;
		this.noMoreData = false;
		this.loading=false;
	}
	
	@Override
	public final void refresh(){
		SharedPreferences prefs = this.activity.getSharedPreferences("USER_INFORMATION", 0);
		// The stored user name is used only when initialize got none from a home page.
		if(this.userName == null || "".equals(this.userName)){
			userName = prefs.getString("user_name", null);
		}
		StringBuffer urlBuf = new StringBuffer();
		// pg_num takes pageIndex before the increment, so the first call sends pg_num=0 with
		// count=10 and leaves pageIndex at 1.
		urlBuf.append(ServerSettings.getHttpUrl(activity))
		.append(ApiEndpoints.getOrdersPath)
		.append("uname=").append(URLEncoder.encode(userName))
		.append("&pg_num=").append(this.pageIndex++)
		.append("&count=").append(this.pageSize);
		String cookie = prefs.getString("cookie", null);
		// loading goes true before the request starts, so scroll callbacks fired meanwhile send
		// nothing.
		loading = true;
		footerView.setVisibility(View.VISIBLE);
		RequestTask gt = new RequestTask(this,403);
	    gt.execute(urlBuf.toString(),cookie);
		super.refresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(!noMoreData){
			// The item count includes the footer: with 10 rows plus footer, 11 items, first
			// visible 5 and 6 visible gives 11 >= 11, so the next page loads.
			if((firstVisibleItem +visibleItemCount)>=totalItemCount && totalItemCount>0 && !loading){
				footerView.setVisibility(View.VISIBLE);
				this.refresh();
			}
		}		
	}

	/**
	 * Loading is driven by onScroll alone; scroll state changes do nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		
	}

}
