/*
 * Searches for users by name and shows the matches in a list that loads one page at a time as the
 * user scrolls. onCreate fills the name box from the intent and puts a footer under the list that
 * shows either a loading row or a no-data message. When the last row comes into view, onScroll
 * calls loadNextPage, which sends a type-410 request. handleResponse parses the reply into row
 * maps, appends them to results and refreshes the adapter. The loading and noMoreData flags keep a
 * request from being sent while another is pending or after the last page.
 */
package com.zenlato.simustock.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinderActivity extends MyBaseActivity implements AbsListView.OnScrollListener{
	
	private ListView listView;
	AutoCompleteTextView userNameInput;
	Button findButton;
	private SimpleAdapter adapter;	
	/**
	 * The two arrays pair up by index: the "userName" value fills R.id.user_name and the
	 * "winRatio" value fills R.id.win_ratio.
	 */
	private String[] mapKeys = new String[] { "userName", "winRatio" };
	private static int[] viewIds = new int[] { R.id.user_name,  R.id.win_ratio};
	
	/**
	 * Backs the adapter directly, so every change to it is followed by notifyDataSetChanged.
	 */
	List results = new ArrayList();
	/**
	 * Index of the next page to request; loadNextPage sends it and then increments it.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	private boolean noMoreData = false;
	private boolean loading = false;
	String userName;
	String resultMessage;
	private TextView footerMessageText;
    private View footerView, noDataView, loadingView;
    
    /**
     * Records are split on "|" and fields on "^", so "alice^0.6|bob^0.4" gives two maps. Each
     * record needs at least two fields. Two records is fewer than pageSize (10), so this reply is
     * taken as the last page.
     */
    private List parseUsers(String usersDateStr){
		List users = new ArrayList();
		String[] userStrAry = usersDateStr.split("\\|");
    	for(String s : userStrAry){
    		String[] userDataStr =  s.split("\\^");
    		Map userData  = new HashMap();
    		userData.put("userName", userDataStr[0]);
    		userData.put("winRatio", userDataStr[1]);
    		users.add(userData);
    	}
    	if(userStrAry.length<pageSize){
    		noMoreData = true;
    	}
    	return users;
	}
    
    /**
     * Restores the paging state to page 0 for a new search and empties the visible list.
     */
    public final void reset2() {
        results.clear();
        if(adapter != null){
        	adapter.notifyDataSetChanged();
        }
        pageNum = 0;
        pageSize = 10;
    	noMoreData = false;
    	loading = false;
    }
    
	@Override
	public final void handleResponse(Map result, int requestType) {
		super.handleResponse(result, requestType);
		if (410 == requestType) {
			if (result == null) {
				footerView.setVisibility(View.INVISIBLE);
				// the next scroll asks for the same page again
				pageNum--;
				// Cleared so the next scroll to the bottom can send a request again.
				loading = false;
			} else {
				List users = new ArrayList();
				// The content is "status~payload". Status "0" means success and the payload holds
				// user records; any other status shows the payload as an alert.
				String content = (String) result.get("content");
				if (content != null) {
					String[] resultContent = content.split("~");

					String valStr = "";
					if (resultContent.length > 1) {
						valStr = resultContent[1];
					}
					if ("0".equals(resultContent[0])) {
						// A success with an empty payload, as in "0~" or "0", marks the end of the
						// data without adding rows.
						if(valStr == null || "".equals(valStr)){
							noMoreData = true;
						}else{
							users = this.parseUsers(valStr );
						}
					} else {
						AppConstants.message = valStr;
						showDialog(ALERT_DIALOG);
					}
				}
				// On an error status users stays empty, so only the loading flag and the footer
				// change.
				this.results.addAll(users);
				adapter.notifyDataSetChanged();
				loading = false;
				// With no rows at all, the footer stays visible and shows the no-data text instead
				// of the loading row.
				if(results.isEmpty()){
					loadingView.setVisibility(View.INVISIBLE);
					noDataView.setVisibility(View.VISIBLE);
					footerMessageText.setText("很抱歉，没有符合条件的用户！");
				}else{
					footerView.setVisibility(View.INVISIBLE);
				}
			}
		}else if(417 == requestType){
			if (result == null) {
				this.footerView.setVisibility(View.INVISIBLE);
			} else {
				String content = (String) result.get("content");
				if (content != null) {
					String[] resultContent = content.split("~");
					String valStr = "";
					if (resultContent.length > 1) {
						valStr = resultContent[1];
					}
					if ("0".equals(resultContent[0])) {
						if(valStr != null&& !"".equals(valStr)){
							resultMessage = valStr;
						}
					} else {
						"1".equals(resultContent[0]);
						AppConstants.message = valStr;
						showDialog(ALERT_DIALOG);
					}
				}
			}

		}
    }
	
    public final void loadNextPage() {
    	// Returns without setting loading, so a later scroll can still trigger a request once a
    	// name is set.
    	if(this.userName == null || "".equals(userName) ){
    		return;
    	}
    	// Set before the request so that further onScroll calls are ignored until handleResponse
    	// clears it.
    	loading = true;
    	footerView.setVisibility(View.VISIBLE);
    	noDataView.setVisibility(View.INVISIBLE);
    	loadingView.setVisibility(View.VISIBLE);
    	
		SharedPreferences sharedPrefs = getSharedPreferences("USER_INFORMATION",
				Activity.MODE_PRIVATE);
		StringBuffer urlBuffer = new StringBuffer();
		// With pageNum 0 this builds "...uname=<name>&pg_num=0&count=10" and leaves pageNum at 1.
		urlBuffer
				.append(ServerSettings.getHttpUrl(this)).append(ApiEndpoints.findUserPath)
				.append("uname").append(
						"=").append(
						URLEncoder.encode(this.userName)).append("&")
				.append("pg_num").append("=").append(
						pageNum++).append("&")
				.append("count").append("=").append(
						this.pageSize); 
		String cookieValue = sharedPrefs.getString("cookie", null);
		RequestTask requestTask = new RequestTask(this, 410);
		requestTask.execute(new String[]{urlBuffer.toString(), cookieValue});
	
    	
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.layout.finder, Window.FEATURE_NO_TITLE);
	    titleView.setText("找人");
        LayoutInflater inflater = getLayoutInflater();
        userNameInput = (AutoCompleteTextView)findViewById(R.id.user_name);
        userName = getIntent().getStringExtra("user_name");
        userNameInput.setText(userName);
        findButton = (Button)findViewById(R.id.find);
        findButton.setOnClickListener(new FinderSearchListener(this));
        footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
        footerMessageText = (TextView) footerView.findViewById(R.id.alert_msg);
        noDataView = footerView.findViewById(R.id.layout_nodata);
        loadingView = footerView.findViewById(R.id.layout_loading);
        adapter = new BullManAdapter(this,
                this, results, mapKeys,
                viewIds);
		
        listView = (ListView)findViewById(android.R.id.list);
		
		// Added before setAdapter, which older Android versions require. Passing false keeps the
		// footer from being selected or clicked.
		listView.addFooterView( footerView, null, false);
		listView.setAdapter(adapter);
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new FinderItemClickListener(this));
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{    	
    	// Fires when the last visible position reaches the item count, which includes the footer.
    	if(!noMoreData && (firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 0 && !loading ){
    		loadNextPage();
    	}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
