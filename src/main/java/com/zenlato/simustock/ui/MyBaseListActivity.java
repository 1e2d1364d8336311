/*
 * List-activity counterpart of the base activity, with a custom title bar, the same five dialog
 * ids and builders, a helper that opens StockPageActivity at a chosen index, and an empty
 * handleResponse hook for request results. onCreate pushes the activity onto ActivityStack and
 * sets the window format, but it creates no DAO, unlike MyBaseActivity. The alert, related-app and
 * login dialogs show AppConstants.message, which callers set before calling showDialog.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.model.DataItem;
import com.zenlato.stocksearch.ActivityStack;
import com.zenlato.stocksearch.SearchDialog;

import java.util.Map;

public class MyBaseListActivity extends ListActivity{	
	
	/**
	 * requestWindowFeature must come before setContentView. The title layout is always
	 * title_text1, and the title, home, search and custom button fields stay null until this runs.
	 */
	public final void initTitleBar(int tag){//initialize titlebar with the given content layout
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(tag);				
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_text1);			
		titleView=(TextView) findViewById(R.id.title1);
        homeButton=(ImageButton) findViewById(R.id.home);
        homeButton.setOnClickListener(new MyBaseListHomeClickListener(this));
        searchButton=(ImageView) findViewById(R.id.search_stock);        
        searchButton.setOnClickListener(new MyBaseListShowDialogClickListener(this));
        customButtonBar=(LinearLayout) findViewById(R.id.custom_button);	
	}

	protected TextView titleView;
    
    protected ImageButton homeButton;
    
    protected ImageView searchButton;
    
    protected LinearLayout customButtonBar;
    
    protected boolean dialogShown=false;
    
    /**
     * These ids are matched in onCreateDialog; ids it does not list go to the platform default.
     */
    public final static int EXIT_DIRECTLY_DIALOG=8001;
    
    public final static int SEARCH_DIALOG=8002;
    
    public final static int ALERT_DIALOG=9999;

    public final static int RELATED_APP_DIALOG=7002;
    
    protected final static int SHOW_LOGIN_DIALOG=7001;
    
    /**
     * Each buffer must begin with a leading separator, which substring(1) removes; an empty buffer
     * throws StringIndexOutOfBoundsException. The position goes in cur_stock_index so the stock
     * page can start at that entry of the list.
     */
    protected final void openStockPageWithIndex(int position, String code, String name, String type, StringBuffer codeList, StringBuffer nameList, StringBuffer typeList) {
		Intent intent=new Intent(this,StockPageActivity.class);						
		intent.putExtra("com.ngb.stock.source", '3');			
		intent.putExtra("cur_stock",new DataItem(name, code, type));
		intent.putExtra("cur_stock_index", position);
		intent.putExtra("com.ngb.stock.symbols", codeList.toString().substring(1));
		intent.putExtra("com.ngb.stock.stockNames", nameList.toString().substring(1));
		intent.putExtra("com.ngb.stock.stockTypes", typeList.toString().substring(1));
		startActivity(intent);
	}
    
    /**
	 * Handle response of http request
	 * @param resultBuffer http response
	 * @param taskId id of the request task
	 */	
	public void handleResponse(Map resultBuffer, int taskId){
		
	}
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);      
            // Registers this activity with ActivityStack, and no matching pop appears in this
            // class's onDestroy.
            ActivityStack.push(this); 
    		getWindow().setFormat(PixelFormat.RGBA_8888);														
     		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);										
     		
    }
        
    /**
     * Built once per id and then reused, so AppConstants.message is captured when a dialog is
     * first shown.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case EXIT_DIRECTLY_DIALOG:
				dialog=new AlertDialog.Builder(this)
		        .setTitle("退出")
		        .setMessage("您确认退出牛股宝模拟炒股吗？")
		        .setPositiveButton("是", new MyBaseListOkListener(this))
		        .setNegativeButton("否", new MyBaseListNoopListener(this))
		        .create();
				break;
			case SEARCH_DIALOG:
				dialog=SearchDialog.createSearchDialog(this);								
				break;
			case ALERT_DIALOG:
				dialog=new AlertDialog.Builder(this)	         
		         .setMessage(AppConstants.message)
		         .setTitle("提示")
		         .setPositiveButton("确定", new MyBaseListDialog7001ClickListener(this))
		         .create();
				break;
			case RELATED_APP_DIALOG:
				dialog=new AlertDialog.Builder(this)
		         .setMessage(AppConstants.message)
		         .setTitle("提示")
		         .setPositiveButton("是", new MyBaseListRelativeAppsFinishListener(this))
		         .setNegativeButton("否", new MyBaseListDialog9999ClickListener(this))
		         .create();
				break;
			case SHOW_LOGIN_DIALOG:
				dialog=new AlertDialog.Builder(this)
				.setTitle("提醒")
		        .setMessage(AppConstants.message)
		        .setPositiveButton("登录", new MyBaseListLoginListener(this))
		        .setNegativeButton("取消", new MyBaseListDialog7002ClickListener(this))
		        .setOnCancelListener(new MyBaseListCancelListener(this))
		        .create();
				break;
			default:
				dialog=super.onCreateDialog(id);
		}		
		return dialog;
	}
    
    @Override
    protected void onDestroy() {        
    	super.onDestroy();
    }
    
    
    /**
     * Below API 11 the cursor is managed by the activity; from API 11 on the caller must close it.
     */
    @Override
    public void startManagingCursor(Cursor cursor){
		if(Build.VERSION.SDK_INT<11){
			super.startManagingCursor(cursor);    
		}			
	}
    
}
