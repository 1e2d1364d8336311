/*
 * Shows the list base activity's search dialog when the bound view is clicked, through the
 * activity's managed showDialog call.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class MyBaseListShowDialogClickListener implements
		android.view.View.OnClickListener {

	MyBaseListShowDialogClickListener(MyBaseListActivity mybaselistactivity)
	{
		super();
		activity = mybaselistactivity;
	}

	public final void onClick(View view)
	{
		activity.showDialog(MyBaseListActivity.SEARCH_DIALOG);
	}

	final MyBaseListActivity activity;
}
