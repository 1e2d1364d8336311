/*
 * Loads one page of the user's order records from the trading server and appends them to the
 * order-detail list. onPreExecute sets the activity's loading flag. doInBackground sends an HTTP
 * GET with the user name, page and pageSize and splits the reply into a return code and a body. On
 * success it parses each record into a TradeRecord added to activity.entries. onPostExecute turns
 * the newly added entries into row maps for entrustItems, or reports a network or server error.
 * page, endReached, entries and three comma-separated buffers on the activity are shared state
 * that this task advances.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.zenlato.indicator.AppConstants;
import com.zenlato.model.DataItem;
import com.zenlato.db.StockDao;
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

/**
 * 获取委托明细各项数据的AsyncTask
 * 
 */
final class EntrustDetailLoadTask	extends AsyncTask<Object, Void, Void> {

    final EntrustDetailActivity activity;
    
    /**
     * 委托明细列表数据
     */
    List	results	=	new ArrayList();
  
    /**
     * 网络错误标识
     */
    private boolean hasNetworkError = false;
    
    /**
     * 服务器错误标识
     */
    boolean hasServerError = false;
    
    EntrustDetailLoadTask(final EntrustDetailActivity activity){
    	this.activity = activity;
    }
    
    /**
     * 执行查询委托操作
     * 
     * @return
     */
    private Void fetchEntrusts(){
        //查询用户交易记录
    	String userName = activity.bullManName!=null?activity.bullManName:activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("user_name", null);
        // page is advanced only when the server answers with a page, so a page that fails is
        // asked for again by the next load.
        StringBuffer url = new StringBuffer().append(ServerSettings.getHttpUrl(activity)).append(ApiEndpoints.getOrdersPath).append("uname=").append(URLEncoder.encode(userName)).append("&pg_num=")
          .append(activity.page).append("&count=").append(activity.pageSize);

        // The stored cookie is sent with the request; getString returns null when none was saved.
        String cookie = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
        
        try{
            //发送Get请求
            long time1 = System.currentTimeMillis();
            // Any exception from the request or from parsing, including a malformed record in
            // parseEntrusts, reaches the catch below and is reported as a network error.
            Map resultMap = HttpClientUtil.httpGet(url.toString(), cookie);
            long time2 = System.currentTimeMillis();
            String content  = (String)resultMap.get("content");

            // A null content sets neither error flag and leaves page unchanged.
            if(content != null){
                //解析返回报文
            	String[] result = content.split("~");
            	String content2 = "";
            	if(result.length > 1){
            		content2 = result[1];
            	}
            	//如果返回码是0,则解析查询回来的记录
                if("0".equals(result[0])){
                	activity.page++;
                	if(content2 != null && !"".equals(content2)){
                	    parseEntrusts(content2);
                	}
                	else{
                		//如果返回码是0，但是返回内容为空，说明已经加载完，无需再加载
                		activity.endReached = true;
                	}
                }
                //如果返回码是1，说明查询过程发生错误，提示错误信息
                else if("1".equals(result[0])){
                	// Code 1 keeps the message for dialog 9999, which onPostExecute shows on the UI thread.
                	AppConstants.message = content2;
                	hasServerError = true;
                }
                else{
                	// Any code other than 0 or 1 is handled the same way as 1.
                	AppConstants.message = content2;
                	//系统错误
                	hasServerError = true;
                }
            }    
        }catch(Exception e){
            hasNetworkError = true;
            e.printStackTrace();
        }
        return null;    
    }

	/**
	 * 解析查询回来的委托记录
	 * 
	 * @param content2
	 */
	private void parseEntrusts(String content2) {
		// Records are split on '|' and fields on '_'. Fields 0 and 2 are not read. Each record
		// needs at least eight fields, a symbol of at least two characters and a timestamp of at
		// least 19 characters; otherwise the exception reaches the catch in fetchEntrusts.
		String[] result = content2.split("\\|");     
		
		StockDao sd = new StockDao(activity);
		sd.open();
		for(String entruseRecord : result){
			String[] fields = entruseRecord.split("_");
			TradeRecord trade = new TradeRecord();
			trade.setSymbol(fields[1]);
			// stockCode drops the first two characters of the symbol, the same as the catalog
			// list.
			trade.setStockCode(fields[1].substring(2));
						
	        DataItem stock = sd.getStock(fields[1]);
	        
	        trade.setStockName(stock.getTitle());
	        trade.setStockType(stock.getSummary());
	
	        //交易价格
	        trade.setPrice(fields[3]);
	
	        //交易类别
	        trade.setTradeType("B".equals(fields[4])?"买入":"卖出");
	        //交易数量
	        trade.setVolume(fields[5]);
	
	        //交易日期
	        String date = fields[6].substring(0, 10);
	        //交易时间
	        String time = fields[6].substring(11, 19);
	        // The date is the first ten characters of fields[6] and the time is characters 11 to
	        // 18; character 10 is skipped as a separator.
	        trade.setDate(date);
	        trade.setTime(time);
	        
	        //交易状态
	        String status = "";
	        // Only the first letter of the status field is checked; an unknown letter leaves the
	        // status text empty.
	        switch(fields[7].charAt(0)){
	            case 'C':  status = "已撤销"; break;
	            case 'N':  status = "未成交"; break;
	            case 'O':  status = "已过期"; break;
	            case 'Y':  status = "已成交"; break;
	            default:;
	        }
	        trade.setStatus(status);
	        // Each record appends its symbol, name and type, each with a leading comma, to
	        // nameBuffer, timeBuffer and priceBuffer respectively.
	        activity.nameBuffer.append(",").append(trade.getSymbol());
	        activity.timeBuffer.append(",").append(trade.getStockName());
	        activity.priceBuffer.append(",").append(trade.getStockType());

	        // entries keeps growing across pages; onPostExecute reads only the part added by this
	        // load.
	        activity.entries.add(trade); 
		}
        //如果返回的记录数小于每页大小，说明已加载到最后一页，不用再加载
        if(result.length < activity.pageSize){
        	// With pageSize 10, a reply of 7 records sets endReached. A reply of exactly 10 does
        	// not, so the end is then found only when a later success reply has an empty body.
        	activity.endReached = true;
        }
        sd.db.close();
	}

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected final Void doInBackground(Object... arg0) {    	
        fetchEntrusts();
        return null;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Void result) {
        //显示网络错误提示
        if (hasNetworkError) {
            // The timeout toast is shown at most once per activity, tracked by dialogShown.
            if(!activity.dialogShown){
                activity.dialogShown = true;
                ToastUtil.showShortToast(activity, "网络连接超时，请检查网络连接！");
            }
        }
        //系统错误
        else if(hasServerError){
        	// fetchEntrusts already stored the server's message in AppConstants.message for the
        	// alert dialog to read.
        	activity.showDialog(MyBaseListActivity.ALERT_DIALOG);
        } 
        else if(!activity.entries.isEmpty()){
        	// page was advanced on success, so (page-1)*pageSize is where this page starts in
        	// entries, as long as each earlier page held pageSize records; e.g. page now 3 and
        	// pageSize 10 converts entries 20 onward.
        	for(int i = (activity.page-1)*activity.pageSize; i < activity.entries.size(); i++){
        		Map item = new HashMap();
    	    	TradeRecord si = (TradeRecord)activity.entries.get(i);
    	    	item.put("stockName", si.getStockName());
    	    	item.put("stockCode", si.getStockCode());
    	    	item.put("time", si.getDate()+" "+si.getTime());
    	    	item.put("type", si.getTradeType());
    	    	item.put("volumn", si.getVolume());
    	    	item.put("price", si.getPrice());
    	    	item.put("status",si.getStatus());
    	    	results.add(item);
        	} 
        }
        // results is empty after an error. The list is refreshed only when rows were added: a
        // refresh runs onScroll, which would start the failed load again at once, without end.
        activity.entrustItems.addAll(results);
        if(!results.isEmpty()) activity.adapter.notifyDataSetChanged();
        // The footer is hidden and loading cleared on every outcome so scrolling can trigger the
        // next page.
        activity.footer.setVisibility(View.INVISIBLE);
    	activity.loading	=	false;
        super.onPostExecute(result);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        // loading stays true from here until onPostExecute clears it, which happens on every
        // outcome.
        activity.loading	=	true;
        super.onPreExecute();
    }

}
