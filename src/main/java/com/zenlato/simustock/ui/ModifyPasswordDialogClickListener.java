/*
 * Removes dialog 1000 from the password activity when a dialog button is pressed, so a later
 * showDialog builds it anew rather than reusing it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class ModifyPasswordDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	ModifyPasswordDialogClickListener(ModifyPasswordActivity modifypasswordactivity)
	{
		super();
		activity = modifypasswordactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(1000);
	}

	final ModifyPasswordActivity activity;
}
