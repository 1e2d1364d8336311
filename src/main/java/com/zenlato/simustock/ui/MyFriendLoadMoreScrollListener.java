package com.zenlato.simustock.ui;

import android.widget.AbsListView;

final class MyFriendLoadMoreScrollListener implements
		android.widget.AbsListView.OnScrollListener {

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (!activity.rightHasNoMore)
		{
			if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0 && !activity.rightLoading)
				activity.loadFollowers();
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	final MyFriendActivity activity;

	private MyFriendLoadMoreScrollListener(MyFriendActivity myfriendactivity)
	{
		super();
		activity = myfriendactivity;
	}

	MyFriendLoadMoreScrollListener(MyFriendActivity myfriendactivity, byte byte0)
	{
		this(myfriendactivity);
	}
}
