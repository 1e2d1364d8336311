/*
 * Shows recent actions of the users the signed-in user follows, a page at a time, loading more
 * when the list is scrolled to its end. refresh requests page pageIndex with tag 415.
 * handleResponse turns the reply into row maps through parseActions and appends them to items.
 * onScroll calls refresh until noMoreData is set. The footer serves both as a loading indicator
 * and, when items stays empty, as a no-data notice.
 */
package com.zenlato.simustock.hd.position;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserActionList extends PageBase implements AbsListView.OnScrollListener{

	/**
	 * Only the action text is bound to a view; the userName and userActionType entries
	 * parseActions puts in each map stay in items unshown.
	 */
	private String[] columnKeys = new String[]{"userAction"};
	private static int[] viewIds = new int[]{R.id.msg};
	List<Map<String,String>> items  = new ArrayList<Map<String,String>>();
	private SimpleAdapter adapter;
	private ListView listView;
	private View footerView;
	private int pageIndex = 0;
	private int pageSize = 10;
	private boolean noMoreData = false;
	private boolean loading=false;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	
	/**
	 * Each '|'-separated action is '^'-separated: field 0 user name, 1 action text, 2 action type,
	 * 3 stock code; fewer than four fields throws ArrayIndexOutOfBoundsException. The activity's
	 * data store is opened for the lookups and closed at the end.
	 */
	private List parseActions(String data){
		activity.dataStore.open();
		List ret = new ArrayList();
		String[] data_arr = data.split("\\|");
		for(String d:data_arr){
			String[] entrys = d.split("\\^");
			Map m = new HashMap();
			m.put("userName", entrys[0]);
			String action = entrys[1];
			String stockCode = entrys[3];
			// Every "stockname" in the action text is replaced by the title of the stock found by
			// code, so "bought stockname" reads "bought " followed by that title.
			action = action.replace("stockname", activity.dataStore.getStock(stockCode).getTitle());
			m.put("userAction", action);
			m.put("userActionType", entrys[2]);
			ret.add(m);			
		}
		// Fewer actions than pageSize, such as 3 of 10, marks this as the last page.
		if(data_arr.length<pageSize) noMoreData = true;
		activity.dataStore.db.close();
		return ret;
	}
	
	@Override
	public final void initialize(){
		super.initialize();
		// The footer holds a no-data panel and a loading panel; refresh and handleResponse switch
		// between them.
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		alertText = (TextView)footerView.findViewById(R.id.alert_msg);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		adapter = new UserActionAdapter(this,activity,items,columnKeys,viewIds);
		listView = (ListView)rootView.findViewById(android.R.id.list);
		listView.addFooterView(footerView,null,false);
		listView.setAdapter(adapter);
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);	
		listView.setOnItemClickListener(new UserActionItemClickListener(this));
	}
	
	@Override
	public final void handleResponse(Map jsonData,int responseType){
		super.handleResponse(jsonData,responseType);
	    // Only replies tagged 415, the tag refresh uses, are handled.
	    if(responseType == 415){
	    	if(jsonData == null){
	    		footerView.setVisibility(View.INVISIBLE);
	    		// The page did not arrive, so the next scroll asks for it again.
	    		pageIndex--;
	    		loading = false;
	    	}
	    	else{
	    		List newItems = new ArrayList();
	    		String content = (String)jsonData.get("content");
	    		if(content != null){
	    			String[] fields = content.split("~");
		    		String data="";
		    		if(fields.length>1) data = fields[1];
		    		// Status "0" is success, "1" an error that rewinds pageIndex so the page is
		    		// retried, and any other status stops further loading; both error cases show
		    		// the payload in the alert dialog.
		    		if("0".equals(fields[0])){
		    			if(data == null || "".equals(data)){
		    				noMoreData = true;
		    			}
		    			else{
		    				newItems = parseActions(data);			    			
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
		    	}	    		
				items.addAll(newItems);
				// A response that adds no rows leaves the list unchanged: the relayout would call
				// onScroll, which would send the same request again at once.
				if(!newItems.isEmpty()) adapter.notifyDataSetChanged();
				// With no rows after a reply, the footer stays up showing the no-data panel and
				// its message in place of the loading panel.
				if(items.isEmpty()){
					footerView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					alertText.setText("当前没有关注对象的任何动态！");
					loadingLayout.setVisibility(View.INVISIBLE);
				}
				else footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}
	    }
	}
	
	@Override
	public final void reset(){
		this.items.clear();
		// The adapter is notified at once, so the list draws empty before the next page arrives.
		adapter.notifyDataSetChanged();
		this.pageIndex =0 ;
		this.pageSize =10;
		this.noMoreData = false;
		this.loading=false;
	}
	
	@Override
	public final void refresh(){
		// The footer switches to its loading panel and loading goes true before the request, so
		// scroll callbacks fired meanwhile send nothing.
		loading = true;
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences prefs = this.activity.getSharedPreferences("USER_INFORMATION", 0);
		// The stored user name is read on every call, so this list always follows the signed-in
		// user.
		String userName = prefs.getString("user_name", null);
		String cookie = prefs.getString("cookie", null);
		StringBuffer urlBuf = new StringBuffer();
		// pg_num takes pageIndex before the increment: the first call sends 0 and leaves pageIndex
		// at 1.
		urlBuf.append(ServerSettings.getHttpUrl(activity))
		.append(ApiEndpoints.getFollowLastOpPath)
		.append("uname=").append(URLEncoder.encode(userName))
		.append("&pg_num=").append(this.pageIndex++)
		.append("&count=").append(this.pageSize);
	    RequestTask gt = new RequestTask(this,415);
	    gt.execute(urlBuf.toString(),cookie);
		super.refresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(!noMoreData){
			// The item count includes the footer, so with 10 rows plus footer the load starts once
			// the first visible index plus the visible count reaches 11.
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
