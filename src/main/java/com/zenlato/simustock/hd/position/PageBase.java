/*
 * Base for position pages: holds the root view and MyBaseActivity given through the setters, plus
 * error text that subclasses set before showing a dialog. It gives empty lifecycle hooks to
 * override. Set both fields before initialize, since subclasses look up views and start requests
 * through them.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;

import com.zenlato.simustock.ui.MyBaseActivity;

import java.util.Map;

public class PageBase {
	protected View rootView;
	protected MyBaseActivity activity;
	public byte[] payload;
	public String errorMessage;
	public void initialize(){
		
	}
	public final void setRootView(View rootView){
		this.rootView = rootView;
	}
	public final void setActivity(MyBaseActivity activity){
		this.activity = activity;
	}
	public void handleResponse(Map httpResult, int resultCode){
		
	}
	public void reset(){
		
	}
	public void refresh(){
		
	}
	public void reloadFromCache(){
		
	}
	public void onConfirm(){
		
	}
	public void onWithdrawalConfirmed(){
		
	}
	public final MyBaseActivity getActivity(){
		return activity;
	}
}
