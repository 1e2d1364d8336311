/*
 * A dialog button handler for base activities whose onClick is empty, leaving only the dialog's
 * default reaction.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class MyBaseNoopDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	MyBaseNoopDialogClickListener(MyBaseActivity aobj)
	{
		super();
		activity = aobj;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}

	final MyBaseActivity activity;
}
