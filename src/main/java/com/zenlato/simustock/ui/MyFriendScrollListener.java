package com.zenlato.simustock.ui;

import android.widget.AbsListView;

final class MyFriendScrollListener implements android.widget.AbsListView.OnScrollListener {

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (!activity.leftHasNoMore)
		{
			if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0 && !activity.leftLoading)
			{
				activity.leftFooter.setVisibility(0);
				activity.loadActions();
			}
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	final MyFriendActivity activity;

	private MyFriendScrollListener(MyFriendActivity myfriendactivity)
	{
		super();
		activity = myfriendactivity;
	}

	MyFriendScrollListener(MyFriendActivity myfriendactivity, byte byte0)
	{
		this(myfriendactivity);
	}
}
