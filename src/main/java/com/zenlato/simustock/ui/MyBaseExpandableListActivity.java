/*
 * Expandable-list counterpart of the base activity, with a fixed content layout, the title_text1
 * title bar, and the same exit, search and login dialogs. An options menu adds one exit item that
 * opens the exit confirmation dialog. onCreate pushes the activity onto ActivityStack and
 * onDestroy removes it by its simple class name, so each instance is registered for its lifetime.
 * initTitleBar must be called after super.onCreate and before the title fields are used.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.stocksearch.ActivityStack;
import com.zenlato.stocksearch.SearchDialog;

public class MyBaseExpandableListActivity extends ExpandableListActivity{
	
	/**
	 * The content is always technical_setting_main, and requestWindowFeature must come before
	 * setContentView. The home and search listeners receive this activity so they can act on it.
	 */
	public final void initTitleBar(){
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.technical_setting_main);		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_text1);
		titleView=(TextView) findViewById(R.id.title1);
        homeButton=(ImageButton) findViewById(R.id.home);
        homeButton.setOnClickListener(new MyBaseExpandableListHomeClickListener(this));
        searchButton=(ImageView) findViewById(R.id.search_stock);        
        searchButton.setOnClickListener(new MyBaseExpandableListShowDialogClickListener(this));
        customButtonBar=(LinearLayout) findViewById(R.id.custom_button);
	}
	
	
    protected TextView titleView;
    
    protected ImageButton homeButton;
    
    protected ImageView searchButton;
    
    protected LinearLayout customButtonBar;
    
    final int maxItems=8;
    
    protected boolean dialogShown=false;
    
    public final static int EXIT_DIRECTLY_DIALOG=8001;
    
    public final static int SEARCH_DIALOG=8002;
        
    protected final static int SHOW_LOGIN_DIALOG=7001;    
        
    
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);   
            ActivityStack.push(this);    
    		getWindow().setFormat(PixelFormat.RGBA_8888);														
     		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);										
     		    		
    }
    
    /**
     * Adds item id 1001 in group 0 with order 6, and returns true so the menu is shown.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu); 
		menu.add(0, 1001, 6, "退出").setIcon(R.drawable.exit_context);		
		return true;
	}
    
    /**
     * Item 1001 opens EXIT_DIRECTLY_DIALOG through the managed dialog mechanism, and any other
     * item goes to the default handling.
     */
    @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean selected=false;
		switch (item.getItemId()) {
			case 1001:
				showDialog(EXIT_DIRECTLY_DIALOG);
				selected=true;
				break;			
			default:
				selected=super.onMenuItemSelected(featureId, item);
		}
		return selected;
	}
    
    /**
     * Each dialog is built only once per id by the managed dialog mechanism. The login dialog's
     * message therefore comes from AppConstants.message at the moment it is first shown.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case EXIT_DIRECTLY_DIALOG:
				dialog=new AlertDialog.Builder(this)
		        .setTitle("退出")
		        .setMessage("您确认退出牛股宝吗？")
		        .setPositiveButton("是", new MyBaseExpandableListOkListener(this))
		        .setNegativeButton("否", new MyBaseExpandableListNoopListener(this))
		        .create();
				break;
			case SEARCH_DIALOG:
				dialog=SearchDialog.createSearchDialog(this);								
				break;
			case SHOW_LOGIN_DIALOG:
				dialog=new AlertDialog.Builder(this)
				.setTitle("提醒")
		        .setMessage(AppConstants.message)
		        .setPositiveButton("登录", new MyBaseExpandableListLoginListener(this))
		        .setNegativeButton("取消", new MyBaseExpandableListDismissListener(this))
		        .setOnCancelListener(new MyBaseExpandableListCancelListener(this))
		        .create();
				break;			
			default:
				dialog=super.onCreateDialog(id);
		}		
		return dialog;
	}
    
    /**
     * Removes this activity from ActivityStack by simple class name, which balances the push in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
    	ActivityStack.pop(this.getClass().getSimpleName());
    	super.onDestroy();
    }    
    
	/**
	 * Below API 11 the cursor is handed to the activity to manage; from API 11 on the caller must
	 * close it.
	 */
	@Override
	public void startManagingCursor(Cursor cursor){
		if(Build.VERSION.SDK_INT<11){
			super.startManagingCursor(cursor);    
		}			
	}
    
    

}
