/*
 * Lists related apps and lets the user open one for details or install its downloaded APK. The
 * adapter shows displayList, but a click takes its AppInfo from appList at the same position.
 * loadApps starts a LoadAppListTask only while the loading flag is false. The list reloads when
 * the install screen returns, or when the detail screen reports a button press. Dialog 1001 is a
 * loading spinner, and dialog 7002 warns about the Android version needed by the app at
 * selectedIndex.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelativeAppsActivity extends MyBaseListActivity{
    /**
     * Paired index by index with mapKeys, so "name" goes to app_name, "desc" to app_desc, "size"
     * to app_size and "version" to app_version.
     */
    private static int[] viewIds = new int[]{R.id.app_name, R.id.app_desc, R.id.app_size, R.id.app_version};
    private static int installRequestCode=100;
    private static int detailRequestCode=101;
    SimpleAdapter adapter;
    private ListView listView;
    private String[] mapKeys = new String[]{"name", "desc", "size", "version"};
    private ProgressDialog progressDialog;
    List appList=new ArrayList();
    List displayList=new ArrayList();
    boolean loading=false;
    int selectedIndex=0;
    Map<String, TextView> extraMap=new HashMap();
    final Map resultMap=new HashMap();
    List dataRows=new ArrayList();
	List itemList=new ArrayList();
	
	/**
	 * Parallel to packageNames. onCreate pairs entry i of each array, so this array must be at
	 * least as long as packageNames.
	 */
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
	Map iconByPackage=new HashMap();
    
	/**
	 * Synchronized on the activity, so two callers cannot both pass the loading check at the same
	 * moment.
	 */
	final synchronized void loadApps(){
		if(!loading){
			new LoadAppListTask(this).execute();
		}
	}
	
	public final void openApkFile(AppInfo app) {
		String fileName=app.getFileName();
		// setDataAndType below replaces this data URI, so only the APK file and its MIME type
		// reach the installer.
		Uri uri=Uri.parse(app.getPackageName().toString());
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    // The path is built as external storage + "/download/" + fileName; for example, "a.apk"
	    // becomes <storage>/download/a.apk.
	    intent.setDataAndType(Uri.fromFile(new File(Environment
	            .getExternalStorageDirectory()
	            + "/download/" + fileName)),
	            "application/vnd.android.package-archive");
	    this.startActivityForResult(intent, installRequestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the installer returns, the list reloads whatever the result code is, so the
		// install state shown stays current.
		if(requestCode==installRequestCode){
			loadApps();
	    }else if(requestCode==detailRequestCode){
	    	// Expects extras on data. The detail screen supplies them when it is closed with the
	    	// back key.
	    	Bundle bundle=data.getExtras();
	    	Object obj=bundle.get("button_click");
	    	if(obj instanceof Boolean){
	    		Boolean buttonClick=(Boolean)obj;
	    		if(buttonClick){
	    			loadApps();
	    		}
	    	}
	    }
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTitleBar(R.layout.relative_apps_main);
    	titleView.setText("相关应用");
        adapter=new RelativeAppsAdapter(this, this, displayList, mapKeys, viewIds);
        listView=getListView();
        listView.setAdapter(adapter);
        for(int i=0;i<packageNames.length;i++){
        	iconByPackage.put(packageNames[i], iconIds[i]);
        }
        loadApps();
    }
	

	
	protected void onListItemClick(ListView v, View view, int position, long id) {
		// Hides the "new" badge on the tapped row as soon as it is opened.
		ImageView imageView=(ImageView) view.findViewById(R.id.new_app_label);
		imageView.setVisibility(View.INVISIBLE);
		// position indexes appList, not the displayed list, so the two lists must stay in the same
		// order.
		AppInfo app=(AppInfo)appList.get(position);
	    Intent intent = new Intent(this,  RelativeAppsDetailActivity.class);
	    intent.putExtra("vo", app);
	    this.startActivityForResult(intent, detailRequestCode);
		super.onListItemClick(v, view, position, id);
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){
		case 1001:
			progressDialog=new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			dialog=progressDialog;
			break;
		case 7002:
			// minSdk 4 shows "1.6" and any other value shows "2.1". Android builds a managed
			// dialog only on the first showDialog for an id, so this message reflects
			// selectedIndex at that first call.
			int minSdk=((AppInfo)appList.get(selectedIndex)).getMinSdk();
			String requiredVersion=minSdk==4?"1.6":"2.1";
			String message="您的安卓系统的版本是"+Build.VERSION.RELEASE+"，本应用要求的最低安卓系统版本是"+requiredVersion+"，安装后本应用在您的系统上可能无法正常使用，您是否还要继续安装？";
			dialog=new AlertDialog.Builder(this)
			.setTitle("确认安装")
			.setMessage(message)
			.setPositiveButton("是", new RelativeAppInstallListener(this))
			    .setNegativeButton("否", new RelativeAppsCancelListener(this))
			    .create();
			break;
		default:
			dialog=super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	


}
