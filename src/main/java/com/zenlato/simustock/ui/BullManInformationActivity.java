/*
 * Shows a three-row menu for one user, named by the "bull_man" intent extra. Each row opens a
 * detail activity and passes the same name along. loadItems appends rows to the list the adapter
 * already holds, so notifyDataSetChanged must follow it for the rows to appear.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BullManInformationActivity extends MyBaseListActivity {
	private static int[] nameViewIds = new int[] { R.id.name };
	private String[] nameKeys = new String[] { "name" };
	private SimpleAdapter adapter;
	private List items = new ArrayList();
	private ListView listView;
	private String bullManName;
	private String[] tabTitles = new String[] { "当前持仓", "交易记录", "委托记录" };

	/**
	 * Appends and does not clear, so a second call would list every title twice.
	 */
	private synchronized void loadItems() {
		for (int i = 0; i < tabTitles.length; i++) {
			Map entry = new HashMap();
			entry.put(nameKeys[0], tabTitles[i]);
			items.add(entry);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bullManName = getIntent().getStringExtra("bull_man");

		// requestWindowFeature must run before setContentView, and setFeatureInt after it with the
		// same feature id, or Android rejects the custom title.
		requestWindowFeature(7);
		setContentView(R.layout.system_main);
		getWindow().setFeatureInt(7, R.layout.title_text);
		TextView title = (TextView) findViewById(R.id.title);
		// String.valueOf turns a missing extra into the text "null" instead of throwing.
		title.setText(new StringBuilder(String.valueOf(bullManName)).append("的个人主页").toString());

		adapter = new BullManInformationAdapter(this, this, items, nameKeys, nameViewIds);
		listView = getListView();
		listView.setAdapter(adapter);
		loadItems();
		adapter.notifyDataSetChanged();
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Rows in tabTitles order: positions, trades, orders of the bull man.
		Class[] targets = { BullManHomePageActivity.class, ExchangeDetailActivity.class, EntrustDetailActivity.class };
		// position indexes targets directly, so targets must stay aligned with tabTitles. A row
		// beyond the third would throw ArrayIndexOutOfBoundsException.
		startActivity(new Intent(this, targets[position]).putExtra("bull_man", bullManName));
		super.onListItemClick(l, v, position, id);
	}
}
