/*
 * Shows the user's sellable holdings. refresh() sends request 407, handleResponse splits the
 * reply, parseHoldings turns each holding into a PositionItem in rows, and refreshProfits adds
 * per-share profit, ratio and colour from fresh quotes. rows is then copied into the map list
 * items, which the CanSellAdapter displays. codes, names and summaries are comma-prefixed lists
 * built alongside rows, and reloadFromCache reuses codes to re-quote the same holdings without a
 * new request. rows and the three buffers are cleared before each successful parse because
 * parseHoldings only appends.
 */
package com.zenlato.simustock.hd.position;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.db.StockDao;
import com.zenlato.model.PositionItem;
import com.zenlato.quote.Quote;
import com.zenlato.indicator.AppConstants;
import com.zenlato.model.DataItem;
import com.zenlato.network.PacketCodec;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.R;
import com.zenlato.util.Formats;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanSellPage extends PageBase {
	
	private SimpleAdapter adapter;
	
	private ListView listView;
	
	/**
	 * Map keys for each row; key i is bound to the view with id viewIds[i], so both arrays must
	 * keep the same order and length.
	 */
	private String[] columnKeys = new String[] {
		"stockName","stockCode","buyPrice","sellNum","profitLossOneStock","profitLossRatio"
	};
	
	private static int[] viewIds = new int[] {
		R.id.stock_name,
		R.id.stock_code,
		R.id.buy_price,
		R.id.sell_num,
		R.id.profit_loss_one_stock,
		R.id.profit_loss_ratio
    };
	
	/**
	 * Map rows handed to the adapter; the adapter holds this same list, so it is refilled in place
	 * and then notifyDataSetChanged is called.
	 */
	private List items = new ArrayList();

	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private View footerView;

	/**
	 * Each holding adds a leading comma, giving ",a,b", and callers drop the first character
	 * before use.
	 */
	StringBuffer codes = new StringBuffer();
	StringBuffer names = new StringBuffer();
	StringBuffer summaries = new StringBuffer();
	
	/**
	 * One PositionItem per row. refreshProfits matches quotes to rows by index.
	 */
	List rows = new ArrayList();
	
	/**
	 * Reads holdings separated by '|', each as code_buyPrice_sellNum, and looks up the name and
	 * summary of each code in StockDao. It appends to rows and the buffers without clearing them,
	 * and a malformed number throws NumberFormatException.
	 */
	private synchronized void parseHoldings(String content){

		String[] holdingArray = content.split("\\|");
		
		String[] holding;
		
		StockDao stockDao = new StockDao(activity);
		
		stockDao.open();
		
		DataItem item;
		
		for(String str : holdingArray){
			
			holding = str.split("_");
			
			PositionItem holdingRecord = new PositionItem();
			
			holdingRecord.setCode(holding[0]);
			
			item = stockDao.getStock(holding[0]);
			
			holdingRecord.setName(item.getTitle());
			holdingRecord.setSummary(item.getSummary());
			
			double buyPrice = Double.parseDouble(holding[1]);
			int sellNum = Integer.parseInt(holding[2]);
			
			holdingRecord.setBuyPrice(buyPrice);
			holdingRecord.setSellNum(sellNum);
			
			codes.append(",").append(holding[0]);
			names.append(",").append(holdingRecord.getName());
			summaries.append(",").append(holdingRecord.getSummary());
			
			rows.add(holdingRecord);
			
		}
		
		stockDao.db.close();
		
		// With holdings "ab1_10.00_300|ab2_8.00_100", codes is ",ab1,ab2" and the quote request
		// gets "ab1,ab2".
		refreshProfits(codes.toString().substring(1));
		
	}
	
	/**
	 * Quotes must come back in the order of the codes in codesParam. Example: buy 10.00 and last
	 * 10.50 give 0.50 per share and a ratio of 0.5/10*100 = 5 before formatting, shown in the up
	 * colour.
	 */
	private void refreshProfits(String codesParam){
		
		List quotes = PacketCodec.fetchTicks(activity, codesParam);

		for(int j = 0;j<quotes.size();j++){
			
			PositionItem holdingRecord = (PositionItem)rows.get(j);
			
			Quote quote = (Quote)quotes.get(j);
			
			double lastPrice = Double.parseDouble(quote.getLastPrice());

			double buyPrice = holdingRecord.getBuyPrice();
			
			double profitLossOneStock = 0.0;
			
			// A last price of zero or less leaves the profit at 0, so the row shows 0 in the
			// neutral text colour.
			if(lastPrice > 0.0){
				profitLossOneStock = lastPrice - buyPrice;
			}
			
			String profitLossRatio = new StringBuilder(String.valueOf(Formats.twoDecimalFormat.format((profitLossOneStock/buyPrice)*100))).append("%").toString();
			
			holdingRecord.setProfitLoss(profitLossOneStock);
			
			holdingRecord.setProfitLossRatio(profitLossRatio);

			if(profitLossOneStock > 0){
				holdingRecord.setColor(activity.getResources().getColor(R.color.C_STOCK_UP));
			}
			else if(profitLossOneStock < 0){
				holdingRecord.setColor(activity.getResources().getColor(R.color.C_STOCK_DOWN));
			}
			else{
				holdingRecord.setColor(activity.getResources().getColor(R.color.C_TEXT));
			}
			
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initialize() {
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View headerView = inflater.inflate(R.layout.can_sell_header, null);

		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);

		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		
		// The adapter gets items, which stays the same list object for the page's whole life.
		adapter = new CanSellAdapter(this, activity, items, columnKeys, viewIds);

		listView = (ListView)rootView.findViewById(android.R.id.list);
		
		// Header and footer are not selectable, and the header shifts item positions in click
		// callbacks by one.
		listView.addHeaderView(headerView, null, false);
		
		listView.addFooterView( footerView, null, false );
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new CanSellItemClickListener(this));

		super.initialize();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleResponse(Map result, int taskId) {
		/** Pattern information
		 * error_code: 0/1
		 * error_message
		 */
		
		if (taskId == 407) {
			if (result == null) { //network error
				// With no result only the footer is hidden; the list keeps its current items.
				footerView.setVisibility(View.INVISIBLE);
			} else {
				
				// Reply content is "code~data": code "0" replaces the holdings with data, and any
				// other code shows data as an alert. If content is null, the rows from the last
				// load are shown again.
				String content = (String)result.get("content");
				
				if (content != null) {
					String[] contentArray = content.split("~");
					String data = "";
					if (contentArray.length > 1 ) {
						data = contentArray[1];
					}
					
					if ("0".equals(contentArray[0])) {
						// update UI
						rows.clear();
						codes = new StringBuffer();
						names = new StringBuffer();
						summaries = new StringBuffer();
						// An empty data part leaves rows empty, which leads to the no-data footer
						// below.
						if (data != null && !"".equals(data)) {
							parseHoldings(data);
						}
					} else {
						AppConstants.message = data;
						activity.showDialog(MyBaseActivity.ALERT_DIALOG);
					}
				}
				
				List newItems = new ArrayList();
				
				if (!rows.isEmpty()) {
					
					Map singleItem;
					
					for(int i = 0;i<rows.size();i++){
						
						singleItem = new HashMap();
						
						PositionItem record = (PositionItem)rows.get(i);
						
						singleItem.put("stockName", record.getName());
						// substring(2) drops the first two characters of the code, so "ab123"
						// shows as "123".
						singleItem.put("stockCode", record.getCode().substring(2));
						singleItem.put("buyPrice", Formats.twoDecimalFormat.format(record.getBuyPrice()));
						singleItem.put("sellNum", String.valueOf(record.getSellNum()));
						singleItem.put("profitLossOneStock", Formats.twoDecimalFormat.format(record.getProfitLoss()));
						singleItem.put("profitLossRatio", record.getProfitLossRatio());
						
						newItems.add(singleItem);
						
					}

					footerView.setVisibility(View.INVISIBLE);
				} else {
					// No rows: the footer shows the no-data layout and hides the loading one.
					footerView.setVisibility(View.VISIBLE);
					
					noDataLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.INVISIBLE);
				}
				
				items.clear();
				items.addAll(newItems);

				adapter.notifyDataSetChanged();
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
		summaries = new StringBuffer();
	}
	
	@Override
	public void refresh() {
		// Shows the loading indicator until handleResponse for task 407 replaces it.
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);

		// The session cookie and user name come from the USER_INFORMATION preferences and are sent
		// with the request.
		SharedPreferences userInformation = activity.getSharedPreferences("USER_INFORMATION", activity.MODE_PRIVATE);
		String sessionId = userInformation.getString("cookie", null);
		String username = userInformation.getString("user_name", null);
		
		StringBuffer buffer = new StringBuffer()
		.append(ServerSettings.getHttpUrl(activity))
		.append(ApiEndpoints.getSellablesPath)
		.append("uname=").append(URLEncoder.encode(username));
		
		new RequestTask(this, 407)
			.execute(buffer.toString(), sessionId);
		
		super.refresh();
	}
	
	@Override
	public void reloadFromCache() {
		// codes stays empty until a successful parse, so nothing is re-quoted before the first
		// load.
		String codesList = this.codes.toString();
		
		if(codesList != null && !"".equals(codesList.trim())){
			
			// Re-quotes the same codes and rebuilds items from rows; rows itself is not parsed
			// again.
			refreshProfits(codesList.substring(1));
			
			List newItems = new ArrayList();
			
			if (!rows.isEmpty()) {
				Map singleItem;
				for(int i = 0;i<rows.size();i++){
					singleItem = new HashMap();
					PositionItem record = (PositionItem)rows.get(i);
					
					singleItem.put("stockName", record.getName());
					singleItem.put("stockCode", record.getCode().substring(2));
					singleItem.put("buyPrice", Formats.twoDecimalFormat.format(record.getBuyPrice()));
					singleItem.put("sellNum", String.valueOf(record.getSellNum()));
					singleItem.put("profitLossOneStock", Formats.twoDecimalFormat.format(record.getProfitLoss()));
					singleItem.put("profitLossRatio", record.getProfitLossRatio());
					
					newItems.add(singleItem);
				}
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
			items.clear();
			items.addAll(newItems);

			adapter.notifyDataSetChanged();
			
		}

		super.reloadFromCache();
	}
	
	@Override
	public void onWithdrawalConfirmed() {
		super.onWithdrawalConfirmed();
	}

}
