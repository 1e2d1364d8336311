/*
 * Opens the personal home page of the user whose row was tapped, passing that row's userName under
 * the extra key user_name and starting the activity with request code 200 so the owning activity
 * can receive a result.
 */
package com.zenlato.simustock.hd.position;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlato.simustock.ui.UserPersonalHomePageActivity;

import java.util.Map;

final class AttentionItemClickListener implements
        AdapterView.OnItemClickListener {
	
	final AttentionListFragment owner;
	
	AttentionItemClickListener(AttentionListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// list positions include the header row
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// A tap on the header row gives -1 here, which maps to no item.
		if (index < 0) {
			return;
		}
		Map<String, String> map = (Map<String, String>) owner.items.get(index);
		String userName = map.get("userName");
		Intent intent = new Intent(owner.activity,
				UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", userName);
		owner.activity.startActivityForResult(intent, 200);
	}

}
