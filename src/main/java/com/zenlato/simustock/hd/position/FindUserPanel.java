/*
 * Lets the user look up another user by name, with rows linking to the bull-man and invite-friends
 * screens. initialize wires the name field, find button and two layout rows, looked up through the
 * activity, to click listeners that read userNameInput and activity back from this panel. refresh
 * sends a recommendation request for the stored user under request id 417. handleResponse, keyed
 * on that same id, keeps the returned name in userName or shows the server's error text.
 */
package com.zenlato.simustock.hd.position;

import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.R;

import java.net.URLEncoder;
import java.util.Map;

public class FindUserPanel extends PageBase {  
    AutoCompleteTextView userNameInput;
    String userName; 
    Button findButton;
    RelativeLayout otherMethodLayout;
    RelativeLayout addBullManLayout;
    RelativeLayout inviteFriendsLayout;
 
    @Override
    final public void initialize(){
    	super.initialize();
        activity.getLayoutInflater();
        userNameInput = (AutoCompleteTextView)activity.findViewById(R.id.user_name);
        findButton = (Button)activity.findViewById(R.id.find);
        findButton.setOnClickListener(new FindUserClickListener(this));
        otherMethodLayout = (RelativeLayout)activity.findViewById(R.id.other_method_focus);
        addBullManLayout = (RelativeLayout)activity.findViewById(R.id.add_bull_man);
        inviteFriendsLayout = (RelativeLayout)activity.findViewById(R.id.invite_friends);
        addBullManLayout.setOnClickListener(new BullManClickListener(this));
        inviteFriendsLayout.setOnClickListener(new InviteFriendsClickListener(this));  
    }
   
    @Override
    final public void handleResponse(Map result, int id){
    	super.handleResponse(result, id); 
    	// Only id 417, the id refresh gives its RequestTask, is handled here, and the content has
    	// the form "status~text". For "0~abc", s is ["0","abc"] and userName becomes "abc". For
    	// "0" or "0~", split drops the trailing empty part, the text is empty and userName is left
    	// unchanged.
    	if(417 == id){
	        if(result != null){
	            String content = (String)result.get("content");
	            String contentToDisplay = null;
	            if(content != null){
	                String[] s = content.split("~");
	                if(s.length > 1){
	                    contentToDisplay = s[1];
	                }else{
	                    contentToDisplay = "";
	                }
	                if("0".equals(s[0]) ){
	                	if (contentToDisplay != null && !"".equals(contentToDisplay))
	                		userName = contentToDisplay;
	                }else {
	                	// Any status other than "0" shows the text after the tilde as an alert, or
	                	// an empty alert when there is no tilde.
	                	AppConstants.message = contentToDisplay;
	                    activity.showDialog(MyBaseActivity.ALERT_DIALOG);
	                }
	            }
	        }
    	}
    }
 
    @Override
    final public void reset(){
    }
    
    @Override
    final public void refresh(){
        SharedPreferences pref = activity.getSharedPreferences("USER_INFORMATION", 0);
        String cookieValue = pref.getString("cookie", null);
        // This local userName is read from preferences and is separate from the field that
        // handleResponse sets.
        String userName = pref.getString("user_name", null);
        StringBuffer url = new StringBuffer();
        url.append(ServerSettings.getHttpUrl(activity))
         .append(ApiEndpoints.recommendPath)
         .append("uname=").append(URLEncoder.encode(userName));
        new RequestTask(this, 417).execute(new String[]{url.toString(), cookieValue});
    	super.refresh();
    }
 
}
