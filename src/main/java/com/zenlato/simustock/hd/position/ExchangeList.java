/*
 * Shows a user's completed trades a page at a time, loading the next page when the list is
 * scrolled to its end. refresh marks loading and requests page pageIndex. handleResponse parses
 * the reply through parseRecords into records, appends one row map per new record to items and
 * clears loading. onScroll repeats refresh until noMoreData is set. records, items and the three
 * comma-joined buffers grow together, and reset returns them all to an empty first page.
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

public class ExchangeList extends PageBase implements AbsListView.OnScrollListener{
	private String[] columnKeys = new String[]{"stockName","stockCode","time","type","volumn","price"};
	/**
	 * Static and package visible because ExchangeAdapter reads it to find each row's text views;
	 * it pairs by index with columnKeys.
	 */
	static int[] viewIds = new int[]{R.id.stock_name,R.id.stock_code,R.id.exchange_time,R.id.exchange_type,R.id.exchange_volumn,R.id.exchange_price};
	List<TradeRecord> records = new ArrayList<TradeRecord>();
	private List<Map<String,String>> items  = new ArrayList<Map<String,String>>();
	private SimpleAdapter adapter;
	private ListView listView;
	private View footerView;
	/**
	 * Each trade appends "," plus its value, so the buffers start with a comma, such as ",a,b"
	 * after two trades.
	 */
	StringBuffer fullCodes = new StringBuffer();
	StringBuffer stockNames = new StringBuffer();
	StringBuffer markets = new StringBuffer();
	/**
	 * Sent by refresh and then incremented; a failed reply or status "1" takes one away so the
	 * same page is asked for again.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	private boolean noMoreData = false;
	private boolean loading=false;
	private String userName; 
	
	/**
	 * 解析成交记录
	 * @param data 成交记录
	 */
	private synchronized void parseRecords(String data){
		// Each '|'-separated trade is '_'-separated: field 0 the full code, 1 price, 2 side, 3
		// volume, 4 timestamp; there is no status field. Fewer than five fields throws
		// ArrayIndexOutOfBoundsException.
		String[] records_arr = data.split("\\|");
		StockDao sdao = new StockDao(this.activity);
		sdao.open();
		String _cur_detail[] ;
		for(String _cur_order:records_arr){
			_cur_detail = _cur_order.split("_");
			TradeRecord tr = new TradeRecord();
			tr.setFullCode(_cur_detail[0]);
			// Dropping the first two characters turns a full code such as "ab1234" into "1234".
			tr.setStockCode(_cur_detail[0].substring(2));
		    DataItem di = sdao.getStock(_cur_detail[0]);
		    tr.setStockName(di.getTitle());
		    tr.setMarket(di.getSummary());
		    tr.setPrice(_cur_detail[1]);
		    // Only "B" is shown as a buy; any other side value is shown as a sell.
		    String typeStr = "B".equals(_cur_detail[2])?"买入":"卖出";
		    tr.setType(typeStr);
		    tr.setVolume(_cur_detail[3]); 
		    // Characters 0 to 9 become the date and 11 to 18 the time; a timestamp shorter than 19
		    // characters throws.
		    String cur_date = _cur_detail[4].substring(0,10);
		    String cur_time = _cur_detail[4].substring(11,19);
		    tr.setDate(cur_date);
		    tr.setTime(cur_time);
    			this.records.add(tr);
    			this.fullCodes.append(",").append(tr.getFullCode());
			this.stockNames.append(",").append(tr.getStockName());
			this.markets.append(",").append(tr.getMarket());
		}
		// Fewer trades than pageSize, such as 4 of 10, marks this as the last page.
		if(records_arr.length<pageSize) noMoreData = true;
		sdao.db.close();
	}
	
	@Override
	public final void initialize(){
		// A personal home page supplies the user; otherwise refresh reads the stored user name.
		if(this.activity instanceof UserPersonalHomePageActivity){
			this.userName = ((UserPersonalHomePageActivity)this.activity).userName;
		}
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_loading, null);
		adapter = new ExchangeAdapter(this,activity,items,columnKeys,viewIds);
		listView = (ListView)rootView.findViewById(android.R.id.list);
		// The footer is added before setAdapter and as not selectable; it is left visible here, so
		// the loading footer shows until the first reply hides it.
		listView.addFooterView(footerView,null,false);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(this);	
		listView.setOnItemClickListener(new ExchangeItemClickListener(this));
		// super.initialize runs only after the list, adapter and listeners are wired.
		super.initialize();
	}
	
	@Override
	public final void handleResponse(Map jsonData,int responseType){
		 // Every reply is handled whatever its tag; refresh tags its request 404.
		 if(jsonData == null){
	    		footerView.setVisibility(View.INVISIBLE);
	    		// The page did not arrive, so the next scroll asks for it again.
	    		pageIndex--;
	    		loading = false;
	    	}
	    	else{
	    		String content = (String)jsonData.get("content");
	    		List<Map<String,String>> newItems = new ArrayList<Map<String,String>>();
	    		if(content != null){
	    			// Status "0" is success, "1" an error that rewinds pageIndex so the page is
	    			// retried, and any other status stops further loading; both error cases show
	    			// the payload in the alert dialog.
	    			String[] fields = content.split("~");
		    		String data="";
		    		if(fields.length>1) data = fields[1];
		    		if("0".equals(fields[0])){
		    			if(data == null || "".equals(data)){
		    				noMoreData = true;
		    			}
		    			else{
			    			parseRecords(data);
		    			}
		    		}
		    		else if("1".equals(fields[0])){
		    			pageIndex--;
	    				AppConstants.message = data;
		    			this.activity.showDialog(MyBaseActivity.ALERT_DIALOG);
	    			}
		    		else{
	    				noMoreData = true;
		    			AppConstants.message = data;
		    			this.activity.showDialog(MyBaseActivity.ALERT_DIALOG);
		    		}
			    	
					if(!this.records.isEmpty()){
						// Builds rows only for the records not yet in items, as the order list does.
						for(int start = items.size(); start<this.records.size(); start++){
							Map<String,String> thisRow = new HashMap<String,String>();
							TradeRecord record = this.records.get(start);
							thisRow.put(columnKeys[0], record.getStockName());
							thisRow.put(columnKeys[1], record.getStockCode());
							thisRow.put(columnKeys[2], new StringBuilder().append(record.getDate()).append(" ").append(record.getTime()).toString());
							thisRow.put(columnKeys[3], record.getType());
							thisRow.put(columnKeys[4], record.getVolume());
							thisRow.put(columnKeys[5], record.getPrice());
							newItems.add(thisRow);
						}
					}
				}
				items.addAll(newItems);
				// A response that adds no rows leaves the list unchanged: the relayout would call
				// onScroll, which would send the same request again at once.
				if(!newItems.isEmpty()) adapter.notifyDataSetChanged();
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}
		 // The base handler runs after rows and flags are updated, unlike the other two lists,
		 // which call it first.
		 super.handleResponse(jsonData,responseType);
	}
	
	@Override
	public final void reset(){
		// The next refresh asks for pg_num=0 again with empty records and buffers.
		this.records.clear();
		this.items.clear();
		this.fullCodes = new StringBuffer();
		this.stockNames = new StringBuffer();
		this.markets = new StringBuffer();
		this.pageIndex =0 ;
		this.pageSize =10;
		this.noMoreData = false;
		this.loading=false;
	}
	
	@Override
	public final void refresh(){
		// loading and the footer are set before the request is built, so scroll callbacks fired
		// meanwhile send nothing.
		loading = true;
		footerView.setVisibility(View.VISIBLE);
	
		SharedPreferences prefs = this.activity.getSharedPreferences("USER_INFORMATION", 0);
		if(this.userName == null || "".equals(this.userName)){
			userName = prefs.getString("user_name", null);
		}
		StringBuffer urlBuf = new StringBuffer();
		// pg_num takes pageIndex before the increment, so the first call sends 0 and leaves
		// pageIndex at 1.
		urlBuf.append(ServerSettings.getHttpUrl(activity))
		.append(ApiEndpoints.getExchangesPath)
		.append("uname=").append(URLEncoder.encode(userName))
		.append("&pg_num=").append(this.pageIndex++)
		.append("&count=").append(this.pageSize);
		String cookie = prefs.getString("cookie", null);
		RequestTask gt = new RequestTask(this,404);
	    gt.execute(urlBuf.toString(),cookie);
		super.refresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(!noMoreData){
			// The item count includes the footer, so 10 rows give 11; the load starts once the
			// first visible index plus the visible count reaches it.
			if((firstVisibleItem +visibleItemCount)>=totalItemCount && totalItemCount>0 && !loading){
				footerView.setVisibility(View.VISIBLE);
				this.refresh();
			}
		}		
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		
	}

}
