/*
 * Opens the base activity's search dialog when the bound view is clicked, using the activity's
 * managed showDialog call.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class MyBaseShowDialogClickListener implements
		android.view.View.OnClickListener {

	MyBaseShowDialogClickListener(MyBaseActivity mybaseactivity)
	{
		super();
		activity = mybaseactivity;
	}

	public final void onClick(View view)
	{
		activity.showDialog(MyBaseActivity.SEARCH_DIALOG);
	}

	final MyBaseActivity activity;
}
