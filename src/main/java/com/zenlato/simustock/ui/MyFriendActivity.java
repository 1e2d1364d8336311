/*
 * Shows two paged lists: on the left, actions by followed users (task 415), and on the right,
 * followed users with their win ratio (task 409). A third request (task 417) fetches text for
 * sharing. Each list has a page counter, a loading flag and a no-more flag. loadActions and
 * loadFollowers set the flag, show the footer spinner and send a RequestTask, and the result comes
 * back through handleResponse with the matching id. Responses have the form "status~payload", with
 * records separated by "|" and fields by "^". Scroll listeners request the next page when the last
 * row becomes visible, as long as no load is in flight and more pages remain.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.model.DataItem;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFriendActivity extends MyBaseActivity{
	
	/**
	 * One view id per entry in leftKeys, in the same order.
	 */
	private static int[] msgIds={R.id.msg};	
	
	/**
	 * Matches rightKeys position by position: index, userName, winRatio.
	 */
	private static int[] userColumnIds={R.id.index, R.id.user_name, R.id.win_ratio};	
	
	private ListView leftListView;
	
	private ListView rightListView;
	
	private SimpleAdapter leftAdapter;
	
	private SimpleAdapter rightAdapter;
	
	private TextView leftEmptyText;
	
	private TextView rightEmptyText;
	
	private LinearLayout leftEmptyLayout;
	
	private LinearLayout rightEmptyLayout;
	
	private LinearLayout leftLoadingLayout;
	
	private LinearLayout rightLoadingLayout;
	
	// actions of followed users
	private String[] leftKeys={"userAction"};
	
	/**
	 * Holds every page loaded so far; leftAdapter reads this list directly, so it is changed only
	 * by adding items and then notifying the adapter.
	 */
	List leftData=new ArrayList();
	
	/**
	 * Page number for the next request; it is incremented when a request is built and decremented
	 * if the request fails.
	 */
	private int leftPage=0;
	
	private int leftPageSize=10;
	
	/**
	 * Once true, the scroll listener stops asking for pages. Nothing shown here clears it.
	 */
	boolean leftHasNoMore=false;
	
	/**
	 * True while a request is in flight, which stops onScroll from sending duplicate requests.
	 */
	boolean leftLoading=false;
	
	View leftFooter;

	// followed users
	private String[] rightKeys={"index","userName","winRatio"};
	
	List rightData=new ArrayList();
	
	/**
	 * Value of the index column for the next follower that parseFollowers adds.
	 */
	int rightIndex=1;//index
	
	private int rightPage=0;
	
	private int rightPageSize=10;
	
	boolean rightHasNoMore=false;
	
	boolean rightLoading=false;

	private View rightFooter;
	
	/**
	 * Payload of a successful 417 response; it stays null until that response arrives and is not
	 * empty.
	 */
	String shareContent;
	
	/**
	 * Each record is userName^actionInfo^actionType^symbol, and records with fewer than four
	 * fields are dropped. When the symbol is found locally, userAction is actionInfo with
	 * "stockname" replaced by the stock's title. For example, "u^bought stockname^t^S" becomes
	 * "bought T" when S has the title T. dataStore must be opened before the lookups, and its db
	 * is closed afterwards.
	 */
	private List parseActions(String ret){		
		dataStore.open();
		List list=new ArrayList();
		String[] actions=ret.split("\\|");
		for (int actionIndex=0; actionIndex<actions.length; actionIndex++){
			String[] aa=actions[actionIndex].split("\\^");			
			if (aa.length<4) continue;//skip invalid action		
			Map action=new HashMap();
			action.put("userName", aa[0]);
			String actionInfo=aa[1];
			String symbol=aa[3];
			
			//without a local stock entry the symbol itself is shown
			DataItem item=dataStore.getStock(symbol);
			if (item!=null){
				String name=item.getTitle();
				symbol=actionInfo.replace("stockname",name);
			}				
			action.put("userAction", symbol);
			action.put("userActionType", aa[2]);
			list.add(action);
		}
		// The count includes dropped records, so a page of 7 records against a page size of 10
		// ends paging even if some of them were invalid.
		if (actions.length<leftPageSize) leftHasNoMore=true;
		dataStore.db.close();
		return list;
	}
	
	/**
	 * Each record must have at least two fields, userName^winRatio, because both are indexed
	 * without a check. winRatio gets a "%" suffix, so "u^12.5" shows as "12.5%".
	 */
	private List parseFollowers(String ret) {
		
		rightIndex=1;//restart numbering at 1
		List list=new ArrayList();
		String[] followers=ret.split("\\|");
		for (int followerIndex=0; followerIndex<followers.length; followerIndex++){
			String[] aa=followers[followerIndex].split("\\^");
			Map follower=new HashMap();
			follower.put("index", String.valueOf(rightIndex++));
			follower.put("userName", aa[0]);
			follower.put("winRatio", aa[1]+"%");
			list.add(follower);
		}
		// Fewer records than rightPageSize, for example 4 of 10, means this was the last page.
		if (followers.length<rightPageSize) rightHasNoMore=true;
		
		return list;
	}
	
	/**
	 * The first call sends pg_num=0, because the page number is appended and then incremented. A
	 * stored user_name is required, since encoding a null name throws. The cookie goes to
	 * RequestTask as the second argument.
	 */
	final void loadFollowers(){	
		rightLoading=true;
		rightFooter.setVisibility(View.VISIBLE);
		rightEmptyLayout.setVisibility(View.INVISIBLE);
		rightLoadingLayout.setVisibility(View.VISIBLE);		
		SharedPreferences userPref=getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String userName=userPref.getString("user_name", null);
		String cookie=userPref.getString("cookie", null);
		StringBuffer request=new StringBuffer()
		.append(ServerSettings.getHttpUrl(this))
		.append(ApiEndpoints.followRankPath)
		.append("uname=").append(URLEncoder.encode(userName))
		.append("&type=sum")
		.append("&pg_num=").append(rightPage++)
		.append("&count=").append(rightPageSize);			
		RequestTask getFollowersTask=new RequestTask(this, 409);
		getFollowersTask.execute(new String[]{request.toString(),cookie});		
		
	}
	
	/**
	 * Like loadFollowers, but it uses the last-operation endpoint, has no type parameter, and uses
	 * task id 415.
	 */
	public final void loadActions(){
		leftLoading=true;
		leftFooter.setVisibility(View.VISIBLE);
		leftEmptyLayout.setVisibility(View.INVISIBLE);
		leftLoadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences userPref=getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String userName=userPref.getString("user_name", null);
		String cookie=userPref.getString("cookie", null);
		StringBuffer request=new StringBuffer()
		.append(ServerSettings.getHttpUrl(this))
		.append(ApiEndpoints.getFollowLastOpPath)
		.append("uname=").append(URLEncoder.encode(userName))
		.append("&pg_num=").append(leftPage++)
		.append("&count=").append(leftPageSize);
		RequestTask getLastOpTask=new RequestTask(this, 415);
		getLastOpTask.execute(new String[]{request.toString(),cookie});		
	}
	
	@Override
	public final void handleResponse(Map resultBuffer, int taskId){
		super.handleResponse(resultBuffer, taskId);
		// A null result means the HTTP request failed. Hiding the spinner, rolling back the page
		// and clearing leftLoading lets the next scroll retry.
		if (taskId==415){
			if (resultBuffer==null){//http return fail
				leftFooter.setVisibility(View.INVISIBLE);
				// the next scroll asks for the same page again
				leftPage--;
				leftLoading=false;
			}else{
				String content=(String)resultBuffer.get("content");
				List<Map<String, String>> items=new ArrayList<Map<String, String>>();
				if (content!=null){
					// For example, "0~a^b^c^d" parses one action. Status "0" with an empty payload
					// ends paging. Status "1" shows the payload as an alert but keeps paging
					// enabled. Any other status shows the alert and stops paging.
					String[] sections=content.split("~");
					String ret="";
					if (sections.length>1) ret=sections[1];
					if ("0".equals(sections[0])){
						if (ret!=null && !"".equals(ret)){
							items=parseActions(ret);
						}else{
							leftHasNoMore=true;
						}
					}else if ("1".equals(sections[0])){
						AppConstants.message=ret;
						showDialog(ALERT_DIALOG);
					}else{
						leftHasNoMore=true;
						AppConstants.message=ret;
						showDialog(ALERT_DIALOG);
					}
				}				
				// Items can be empty here, but notifying the adapter and checking for an empty
				// list still decide whether the footer shows the no-data message or is hidden.
				leftData.addAll(items);
				leftAdapter.notifyDataSetChanged();
				if (leftData.isEmpty()){
					leftFooter.setVisibility(View.VISIBLE);					
					leftEmptyLayout.setVisibility(View.VISIBLE);
					leftEmptyText.setText("当前没有关注对象的任何动态！");
					leftLoadingLayout.setVisibility(View.INVISIBLE);
				}else{
					//hide footer
					leftFooter.setVisibility(View.INVISIBLE);					
				}
				leftLoading=false;					
			}
		}else if (taskId==409){
			if (resultBuffer==null){//http return fail
				rightFooter.setVisibility(View.INVISIBLE);
				rightPage--;
				rightLoading=false;
			}else{
				String content=(String)resultBuffer.get("content");
				List<Map<String, String>> items=new ArrayList<Map<String, String>>();
				if (content!=null){
					String[] sections=content.split("~");
					String ret="";
					if (sections.length>1) ret=sections[1];
					if ("0".equals(sections[0])){
						if (ret!=null && !"".equals(ret)){
							items=parseFollowers(ret);
						}else{
							rightHasNoMore=true;
						}
					}else if ("1".equals(sections[0])){
						AppConstants.message=ret;
						showDialog(ALERT_DIALOG);
					}else{
						rightHasNoMore=true;
						AppConstants.message=ret;
						showDialog(ALERT_DIALOG);
					}
				}				
				rightData.addAll(items);
				rightAdapter.notifyDataSetChanged();
				if (rightData.isEmpty()){
					rightFooter.setVisibility(View.VISIBLE);					
					rightEmptyLayout.setVisibility(View.VISIBLE);
					// Left gravity suits this long multi-line message.
					rightEmptyText.setGravity(Gravity.LEFT);
					rightEmptyText.setText("您现在还没有关注任何人，您可以根据用户名查找添加其他用户作为关注对象，也可以去牛人榜中将牛人加为关注对象，还可以邀请您的朋友参加模拟炒股，然后将朋友加为关注对象。加关注之后，您的关注对象的所有操作都会进入您的好友动态中，让您不遗漏关注对象的每一个操作！");
					rightLoadingLayout.setVisibility(View.INVISIBLE);
				}else{
					//hide footer
					rightFooter.setVisibility(View.INVISIBLE);					
				}
				rightLoading=false;					
			}
		}else if (taskId==417){
			if (resultBuffer!=null){
				String content=(String)resultBuffer.get("content");				
				if (content!=null){
					String[] sections=content.split("~");
					String resultContent="";
					if (sections.length>1) resultContent=sections[1];
					if ("0".equals(sections[0])){						
						if (resultContent!=null && !"".equals(resultContent)){
							shareContent=resultContent;
						}												
					}else{						
						AppConstants.message=resultContent;
						showDialog(ALERT_DIALOG);
					}
				}				
			}
		}		
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			// super.onCreate must run first because it creates dataStore, which parseActions uses.
			// initTitleBar must come next because it binds customButtonBar and titleView, which
			// are used just below.
			super.onCreate(savedInstanceState);			
			super.initTitleBar(R.layout.list_two_main, 1);		
			View customMsgAndPositionButton;
			{				
				LayoutInflater mInflater=LayoutInflater.from(this);				
				customMsgAndPositionButton=mInflater.inflate(R.layout.title_custom_button_two_big, null);
				customButtonBar.addView(customMsgAndPositionButton, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);				
				Button msgButton=(Button)customMsgAndPositionButton.findViewById(R.id.btn_left);
				msgButton.setText("找人");
				msgButton.setOnClickListener(new MyFriendFinderClickListener(this));
				Button positionButton=(Button)customMsgAndPositionButton.findViewById(R.id.btn_right);
				positionButton.setText("分享");
				positionButton.setOnClickListener(new ShareClickListener(this));
			}
			titleView.setText("好友");
			leftFooter=getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
			leftEmptyLayout=(LinearLayout)leftFooter.findViewById(R.id.layout_nodata);
			leftEmptyText=(TextView)leftFooter.findViewById(R.id.alert_msg);				
			leftLoadingLayout=(LinearLayout)leftFooter.findViewById(R.id.layout_loading);
			leftAdapter=new MyFriendActionAdapter(this, this, leftData, leftKeys, msgIds);					
			leftListView=(ListView)findViewById(R.id.list_left);
			// Passing false makes the footer unselectable. On older platforms the footer must be
			// added before setAdapter.
			leftListView.addFooterView(leftFooter, null, false);			
			leftListView.setAdapter(leftAdapter);
			// The footer stays hidden until a load starts, and loadActions just below makes it
			// visible again.
			leftFooter.setVisibility(View.INVISIBLE);			
			leftListView.setOnScrollListener(new MyFriendScrollListener());
			leftListView.setOnItemClickListener(new MyFriendItemClickListener(this));
			loadActions();
			rightFooter=getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
			rightEmptyLayout=(LinearLayout)rightFooter.findViewById(R.id.layout_nodata);
			rightEmptyText=(TextView)rightEmptyLayout.findViewById(R.id.alert_msg);
			rightLoadingLayout=(LinearLayout)rightFooter.findViewById(R.id.layout_loading);
			rightAdapter=new MyFriendWinRatioAdapter(this, this, rightData, rightKeys, userColumnIds);				
			rightListView=(ListView)findViewById(R.id.list_right);
			rightListView.addFooterView(rightFooter, null, false);
			rightListView.setAdapter(rightAdapter);
			rightFooter.setVisibility(View.INVISIBLE);
			rightListView.setOnScrollListener(new MyFriendLoadMoreScrollListener());
			rightListView.setOnItemClickListener(new MyFriendPersonalHomeItemClickListener(this));
			// The left and right requests run independently of each other, and their responses can
			// arrive in either order.
			loadFollowers();	
			SharedPreferences userPref=getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
			String cookie=userPref.getString("cookie", null);
			String userName=userPref.getString("user_name", null);
			StringBuffer request=new StringBuffer()
			.append(ServerSettings.getHttpUrl(this))
			.append(ApiEndpoints.recommendPath)
			.append("uname=").append(URLEncoder.encode(userName));			
			RequestTask shareTask=new RequestTask(this, 417);
			shareTask.execute(new String[]{request.toString(),cookie});		
	}
	
	
	/**
	 * Loads the next left page when the last row is visible, and totalItemCount counts the footer.
	 * For example, first=5, visible=6 and total=11 gives 5+6+0>=11, so a load starts. A threshold
	 * of 0 means nothing is prefetched early.
	 */
	private class MyFriendScrollListener implements OnScrollListener{

		public final int myThreshold=0;	
		
		@Override
		public void onScroll(AbsListView absView, int firstVisibleItemIndex,
				int visibleItemCount, int totalItemCount) {
			if ((!leftHasNoMore) && (!leftLoading)){
				if(totalItemCount>0&&absView!=null&&firstVisibleItemIndex+visibleItemCount+myThreshold>=totalItemCount) {
					loadActions();
				}		
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
		}
	
		
		
	}
	
	/**
	 * Same trigger as the left list, but it uses the right list's flags and calls loadFollowers.
	 */
	private class MyFriendLoadMoreScrollListener implements OnScrollListener{

		public final int myThreshold=0;	
		
		@Override
		public void onScroll(AbsListView absView, int firstVisibleItemIndex,
				int visibleItemCount, int totalItemCount) {
			if ((!rightHasNoMore) && (!rightLoading)){
				if(totalItemCount>0&&absView!=null&&firstVisibleItemIndex+visibleItemCount+myThreshold>=totalItemCount) {
					loadFollowers();
				}		
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
		}
	
		
		
	}
	
	
	
}
