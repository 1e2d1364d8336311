/*
 * Shows the details of one app passed in the "vo" extra: name, size, version and icon. It then
 * starts LoadAppDescriptionTask. bindDownloadButton sets the button to install, update or
 * installed, by checking whether the package exists and comparing its version. The static helpers
 * let the click listeners switch the button to a cancel state, rebind it, and record a press. A
 * back key returns that press flag to the list screen as "button_click".
 */
package com.zenlato.simustock.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlato.model.AppInfo;
import com.zenlato.util.ByteCodec;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RelativeAppsDetailActivity extends MyBaseActivity{
	private static int installRequestCode=100;
	private final int[] viewIds=new int[]{R.id.app_name, R.id.app_desc, R.id.app_size, R.id.app_version, R.id.download_rate};
	/**
	 * Filled in the same order as viewIds: 0 name, 1 description, 2 size, 3 version, 4 download
	 * rate.
	 */
	TextView[] labelViews=new TextView[5];
	private ProgressDialog progressDialog;
	String installedVersion;
	private AppInfo app;
	private Button downloadButton;
	boolean installed=true;
    /**
     * Set only through markButtonClicked, and sent back to the caller when the back key is
     * pressed.
     */
    boolean buttonClicked=false;
    String packageName;
	
    private int[] iconIds=new int[]{
			R.drawable.icon_ngb,
			R.drawable.icon_ngb_hd,
			R.drawable.icon_simu_stock,
			R.drawable.icon_simu_stock,
	};
	private String[] packageNames=new String[]{
		"com.ngb.stock",
		"com.ngb.stock.hd",
		"com.zenlato.simustock",
		"com.zenlato.simustock.hd",
	};
	private Map iconByPackage=new HashMap();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTitleBar(R.layout.relative_apps_detail, 1);
        titleView.setText("应用明细");
        // Requires the serializable AppInfo that the list screen puts under "vo".
        app=(AppInfo)this.getIntent().getSerializableExtra("vo");
        packageName=app.getPackageName();
        for(int i=0;i<viewIds.length;i++){
        	labelViews[i]=(TextView)this.findViewById(viewIds[i]);
        }
        labelViews[0].setText(app.getName());
        labelViews[2].setText("大小:"+app.getSize());
        labelViews[3].setText("v"+app.getVersion());
        ImageView iconView=(ImageView)this.findViewById(R.id.app_icon);
        // A package with no entry in iconByPackage gets the default icon.
        Integer iconId=(Integer)iconByPackage.get(packageName);
        if(iconId==null){
        	iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_default));
        }else{
            iconView.setImageDrawable(getResources().getDrawable(iconId));
        }
        downloadButton=(Button)this.findViewById(R.id.download);
        bindDownloadButton(downloadButton, app);
        new LoadAppDescriptionTask(this).execute();
    }
	
	private void bindDownloadButton(Button button, AppInfo app){
		try{
			// Flag 0 asks for no extra data. NameNotFoundException is how a missing package is
			// detected.
			PackageInfo info=this.getPackageManager().getPackageInfo(packageName, 0);
			installedVersion=info.versionName;
	        installed=true;
		}catch(PackageManager.NameNotFoundException e){
	        installed=false;
		}
        if(installed){
        	// Both version strings are turned into ints and compared. Only an installed version
        	// lower than the listed one enables the update button; an equal or newer one disables
        	// the button.
        	int latestVersion=ByteCodec.versionCode(app.getVersion());
        	int currentVersion=ByteCodec.versionCode(installedVersion);
        	if(currentVersion<latestVersion){
        		button.setText("更 新");
        		button.setEnabled(true);
        		button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.custom_yellow_button_background));
        	}else{
        		button.setText("已安装");
        		button.setEnabled(false);
        	}
        }else{
        	button.setText("安 装");
    		button.setEnabled(true);
    		button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.download_custom_button_background));
        }
        // The listener is replaced on every bind, so a rebind after the cancel state restores
        // normal button behaviour.
        button.setOnClickListener(new DetailUpdateClickListener(this, button, app));
	}
	
	// Switches the button into its cancel state
	static void showCancelButton(RelativeAppsDetailActivity activity, Button button, AppInfo app){
		button.setText("取 消");
		// The next press goes to the cancel listener instead of the download listener.
		button.setOnClickListener(new DetailCancelClickListener(activity, button, app));
	}
	
	/**
	 * Lets the listener classes reach the private bindDownloadButton.
	 */
	static void rebindDownloadButton(RelativeAppsDetailActivity activity, Button button, AppInfo app){
		activity.bindDownloadButton(button, app);
	}
	
	static void markButtonClicked(RelativeAppsDetailActivity activity){
		activity.buttonClicked=true;
	}
	
	AsyncTask task;

	/**
	 * Does nothing when no task is stored. cancel(true) may also interrupt a task that is already
	 * running.
	 */
	void closeAllDownloadTask() {
		if(task!=null)
			task.cancel(true);
	}
	
	public final void openApkFile(AppInfo app) {
		String fileName=app.getFileName();
		Uri uri=Uri.parse(app.getPackageName().toString());
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    intent.setDataAndType(Uri.fromFile(new File(Environment
	            .getExternalStorageDirectory()
	            + "/download/" + fileName)),
	            "application/vnd.android.package-archive");
	    this.startActivityForResult(intent, installRequestCode);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rebinds for any request code, so the button shows the new install state after the
		// installer returns.
		bindDownloadButton(downloadButton, app);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog=null;
		switch(id){
		case 1001:
			progressDialog=new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			dialog=progressDialog;
			break;
		default:
			dialog=super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Only the back key sets a result. It always sends RESULT_OK and carries the press flag, which
	 * the list screen reads to decide whether to reload.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent=new Intent();
            returnIntent.putExtra("button_click", buttonClicked);
            setResult(RESULT_OK, returnIntent);        
            finish(); 
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    } 

	
	
}
