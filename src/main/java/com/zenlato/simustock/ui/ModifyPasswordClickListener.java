/*
 * Forwards a click on the bound view to the activity's static modifyPassword routine, passing the
 * activity it holds.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class ModifyPasswordClickListener implements android.view.View.OnClickListener {

	ModifyPasswordClickListener(ModifyPasswordActivity modifypasswordactivity)
	{
		super();
		activity = modifypasswordactivity;
	}

	public final void onClick(View view)
	{
		ModifyPasswordActivity.modifyPassword(activity);
	}

	final ModifyPasswordActivity activity;
}
