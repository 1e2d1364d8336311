/*
 * Handles a tap on a friend-action row. The row's action type is looked up in the registry to get
 * a list of activity classes. The first class is opened for the row's user, and the simple name of
 * the second is passed as an extra. Types with no registry entry show an upgrade prompt instead.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

final class MyFriendItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	MyFriendItemClickListener(MyFriendActivity myfriendactivity)
	{
		super();
		activity = myfriendactivity;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int position,
			long arg3)
	{
		final String userName = (String)((Map<String, String>)activity.leftData.get(position)).get("userName");
		final String userActionType = (String)((Map<String, String>)activity.leftData.get(position)).get("userActionType");
		// A missing or empty userActionType counts as type 0. Any other value must be a decimal
		// integer for parseInt.
		int actionType = 0;
		if (userActionType != null && !"".equals(userActionType))
			actionType = Integer.parseInt(userActionType);
		List classes = com.zenlato.simustock.registry.ActivityClassRegistry.getActivityClasses(actionType);
		// A non-null list must hold at least two classes, since both index 0 and index 1 are read.
		// For a null list, the message is put in the shared static field before dialog 7002 is
		// shown.
		if (classes != null){
		    Intent i = new Intent(activity, (Class)classes.get(0));
		    i.putExtra("user_name", userName);
		    i.putExtra("simple_name", ((Class)classes.get(1)).getSimpleName());
		    activity.startActivityForResult(i, 201);
		}
		else
		{
			com.zenlato.indicator.AppConstants.message = "对不起，您目前的应用版本过低，无法查看该类型的动态，如需查看请升级到最新版本，您是否现在去升级？";
			activity.showDialog(7002);
		}
	}

	final MyFriendActivity activity;
}
