/*
 * Top-level system menu with six entries. buildItems turns each title into a map under "name",
 * shown in R.id.name. A click starts the activity class at the same index in targets.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemActivity extends MyBaseListActivity{
	private static int[] viewIds = new int[]{R.id.name};
	private SimpleAdapter adapter;
	private ListView listView;
    private String[] mapKeys = new String[]{"name"};
    private List items=new ArrayList();
    private String[] titles=new String[]{"用户", "设置", "帮助", "反馈", "鸣谢", "关于"};
    /**
     * Parallel to titles, since the click position indexes both arrays. Adding an entry means
     * adding it to both in the same place.
     */
    private Class[] targets=new Class[]{
    		SystemUserActivity.class, 
    		SettingActivity.class, 
    		HelpActivity.class, 
    		FeedbackActivity.class, 
    		ThanksActivity.class,
    		AboutUsActivity.class};
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTitleBar(R.layout.system_main);
    	titleView.setText("系统");
        adapter=new SystemAdapter(this, this, items, mapKeys, viewIds);
        listView=getListView();
        listView.setAdapter(adapter);
        buildItems();
        // The adapter was attached to the empty list, so it must be told once the rows are added.
        adapter.notifyDataSetChanged();
    }
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent=new Intent(this, targets[position]);
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}
	
	private synchronized void buildItems(){
		for(int i=0;i<titles.length;i++){
			Map map=new HashMap();
			map.put("name", titles[i]);
			items.add(map);
		}
	}
	
}
