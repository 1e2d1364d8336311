/*
 * User submenu with login, logout and change-password entries. Login and change password start
 * their activities. The logout entry is mapped to this class itself, and a click on it shows a
 * confirmation dialog instead of starting an activity.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemUserActivity extends MyBaseListActivity{
	private static int[] viewIds = new int[]{R.id.name};
	private SimpleAdapter adapter;
	private ListView listView;
    private String[] mapKeys = new String[]{"name"};
    private List items=new ArrayList();
    private String[] titles=new String[]{"登录", "注销", "修改密码"};
    /**
     * The entry at index 1 points back to this class. onListItemClick treats that as the logout
     * marker, not as a screen to open.
     */
    private Class[] targets=new Class[]{
    		LoginActivity.class, 
    		SystemUserActivity.class, 
    		ModifyPasswordActivity.class
    		};
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.layout.system_main);
    	titleView.setText("用户");
        adapter=new SystemUserAdapter(this, this, items, mapKeys, viewIds);
        listView=getListView();
        listView.setAdapter(adapter);
        buildItems();
        adapter.notifyDataSetChanged();
    }
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Compares the class identity: the marker entry shows dialog 100, and every other entry
		// starts its activity.
		if(targets[position]==SystemUserActivity.class){
			this.showDialog(100);
		}else{
		    Intent intent=new Intent(this, targets[position]);
		    startActivity(intent);
		}
		super.onListItemClick(l, v, position, id);
	}
	

	
	private synchronized void buildItems(){
		for(int i=0;i<titles.length;i++){
			Map map=new HashMap();
			map.put("name", titles[i]);
			items.add(map);
		}
	}
	
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){
		case 100:
			// "Yes" hands off to LogoutConfirmListener and "No" to DialogCancelListener. This
			// method creates the dialog but does no logout work itself.
			dialog=new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确认注销？")
			.setPositiveButton("是", new LogoutConfirmListener(this))
			    .setNegativeButton("否", new DialogCancelListener(this))
			    .create();
			break;
		default:
			dialog=super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
}
