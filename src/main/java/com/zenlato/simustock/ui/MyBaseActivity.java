/*
 * Base activity with a custom title bar that has home and search buttons, shared dialogs chosen by
 * integer id, and helpers that open StockPageActivity. onCreate registers the activity with
 * ActivityStack, sets the window format and creates the StockDao kept in dataStore for subclasses
 * to use. A subclass calls super.onCreate and then initTitleBar before it touches the title
 * fields, because those fields are null until initTitleBar binds them. The alert, related-app and
 * login dialogs show the static AppConstants.message, so a caller sets it before calling
 * showDialog. handleResponse is an empty hook that subclasses override to receive the results of
 * request tasks.
 */
package com.zenlato.simustock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.zenlato.db.StockDao;
import com.zenlato.indicator.AppConstants;
import com.zenlato.model.DataItem;
import com.zenlato.stocksearch.ActivityStack;
import com.zenlato.stocksearch.SearchDialog;

import java.util.Map;

public class MyBaseActivity extends Activity{
	
	protected TextView titleView2;
	
	/**
	 * requestWindowFeature has to run before setContentView, because Android rejects feature
	 * requests once content is set. A titleLayoutId of 1 installs title_text1 and a titleLayoutId
	 * of 2 installs title_text2, and only 2 binds titleView2. Any other value installs no custom
	 * title layout, yet the lookups below still run.
	 */
	public final void initTitleBar(int mainLayoutId, int titleLayoutId){
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(mainLayoutId);				
		if (titleLayoutId==1){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_text1);			
		}else if (titleLayoutId==2){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_text2);
			titleView2=(TextView) findViewById(R.id.title2);
		}		
		titleView=(TextView) findViewById(R.id.title1);
        homeButton=(ImageButton) findViewById(R.id.home);
        homeButton.setOnClickListener(new MyBaseHomeClickListener(this));
        searchButton=(ImageView) findViewById(R.id.search_stock);        
        searchButton.setOnClickListener(new MyBaseShowDialogClickListener(this));
        customButtonBar=(LinearLayout) findViewById(R.id.custom_button);
	}
    
    public static void reset (){
    }
    
    
    /**
	 * Handle response of http request
	 * @param resultBuffer http response
	 * @param taskId id of the request task
	 */	
	public void handleResponse(Map resultBuffer, int taskId){
		
	}
	
	protected TextView titleView;
    
    protected ImageButton homeButton;
    
    protected ImageView searchButton;
    
    protected LinearLayout customButtonBar;
    
    /**
     * Created in onCreate, so it is null before super.onCreate runs. Subclasses open it before
     * queries and close its db afterwards.
     */
    public StockDao dataStore;
    
    protected boolean dialogShown=false;
    
    /**
     * These ids are passed to showDialog and matched in onCreateDialog, and any other id falls
     * through to the platform default. They must stay distinct from one another.
     */
    public final static int EXIT_DIRECTLY_DIALOG=8001;
    
    public final static int SEARCH_DIALOG=8002;
    
    public final static int ALERT_DIALOG=9999;

    public final static int RELATED_APP_DIALOG=7002;
    
    protected final static int SHOW_LOGIN_DIALOG=7001;
    
    /**
     * Each list buffer must begin with one separator character before its first entry, because
     * substring(1) removes that first character. For example, a buffer holding a separator
     * followed by "A", a separator and "B" is sent as "A", separator, "B". An empty buffer throws
     * StringIndexOutOfBoundsException. The source extra is the char '3', not a string or int. The
     * index goes in cur_stock_index.
     */
    public final void openStockPageWithIndex(int position, String code, String name, String type, StringBuffer codeList, StringBuffer nameList, StringBuffer typeList) {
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
     * Same extras as openStockPageWithIndex without cur_stock_index, and it has the same rule that
     * each buffer starts with a leading separator.
     */
    public final void openStockPage(String code, String name, String type, StringBuffer codeList, StringBuffer nameList, StringBuffer typeList) {
		Intent intent=new Intent(this,StockPageActivity.class);						
		intent.putExtra("com.ngb.stock.source", '3');			
		intent.putExtra("cur_stock",new DataItem(name, code, type));
		intent.putExtra("com.ngb.stock.symbols", codeList.toString().substring(1));
		intent.putExtra("com.ngb.stock.stockNames", nameList.toString().substring(1));
		intent.putExtra("com.ngb.stock.stockTypes", typeList.toString().substring(1));
		startActivity(intent);
	}
    
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);   
            // Registers this activity with ActivityStack before the window setup and the DAO are
            // created.
            ActivityStack.push(this);    
    		getWindow().setFormat(PixelFormat.RGBA_8888);														
     		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);										
     		dataStore=new StockDao(this);    		
    }
        
    /**
     * Android's managed dialogs call this only once per id and then reuse the dialog it returns.
     * AppConstants.message is therefore read only when a dialog is first built, and a later
     * showDialog with the same id shows the same text.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
			case EXIT_DIRECTLY_DIALOG:
				dialog=new AlertDialog.Builder(this)
		        .setTitle("退出")
		        .setMessage("您确认退出牛股宝模拟炒股吗？")
		        .setPositiveButton("是", new MyBaseExitDialogClickListener(this))
		        .setNegativeButton("否", new MyBaseNoopDialogClickListener(this))
		        .create();
				break;
			case SEARCH_DIALOG:
				dialog=SearchDialog.createSearchDialog(this);								
				break;
			case ALERT_DIALOG:
				dialog=new AlertDialog.Builder(this)	         
		         .setMessage(AppConstants.message)
		         .setTitle("提示")
		         .setPositiveButton("确定", new MyBaseDialog7001ClickListener(this))
		         .create();
				break;
			case RELATED_APP_DIALOG:
				dialog=new AlertDialog.Builder(this)
		         .setMessage(AppConstants.message)
		         .setTitle("提示")
		         .setPositiveButton("是", new MyBaseRelativeAppsClickListener(this))
		         .setNegativeButton("否", new MyBaseDialog9999ClickListener(this))
		         .create();
				break;
			case SHOW_LOGIN_DIALOG:
				dialog=new AlertDialog.Builder(this)
				.setTitle("提醒")
		        .setMessage(AppConstants.message)
		        .setPositiveButton("登录", new MyBaseLoginDialogClickListener(this))
		        .setNegativeButton("取消", new MyBaseDialog7002ClickListener(this))
		        .setOnCancelListener(new MyBaseDialogCancelListener(this))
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
	 * Below API 11 the cursor is handed to the activity to manage. From API 11 on it is not
	 * registered, so the caller is responsible for closing it.
	 */
	@Override
	public void startManagingCursor(Cursor cursor){
		if(Build.VERSION.SDK_INT<11){
			super.startManagingCursor(cursor);    
		}			
	}
    
}
