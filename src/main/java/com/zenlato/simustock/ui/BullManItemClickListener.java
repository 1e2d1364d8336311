/*
 * When a row of BullManActivity's rank list is tapped, opens that user's personal home page,
 * passing the user name and HoldingsPage's simple class name as extras.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.hd.position.HoldingsPage;

import java.util.Map;

final class BullManItemClickListener implements AdapterView.OnItemClickListener {
	private final BullManActivity activity;

	BullManItemClickListener(BullManActivity bullManActivity) {
		activity = bullManActivity;
	}

	@Override
	public final void onItemClick(AdapterView av, View view, int rowIndex, long id) {
		// rowIndex indexes rankData directly, so rankData must stay in the same order as the rows
		// shown.
		Map m=(Map)activity.rankData.get(rowIndex);
		String userName=(String)m.get("userName");
		Intent intent=new Intent(activity,UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", userName);
		intent.putExtra("simple_name",HoldingsPage.class.getSimpleName());
		activity.startActivity(intent);
	}
}
