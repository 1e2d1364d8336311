/*
 * Opens the expandable-list base activity's search dialog when the bound view is clicked.
 * showDialog reuses an existing instance unless it was removed earlier.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class MyBaseExpandableListShowDialogClickListener implements
		android.view.View.OnClickListener {

	MyBaseExpandableListShowDialogClickListener(MyBaseExpandableListActivity mybaseexpandablelistactivity)
	{
		super();
		activity = mybaseexpandablelistactivity;
	}

	public final void onClick(View view)
	{
		activity.showDialog(MyBaseExpandableListActivity.SEARCH_DIALOG);
	}

	final MyBaseExpandableListActivity activity;
}
