package com.zenlato.simustock.ui;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Activity.removeDialog as Android runs it: a managed dialog that is removed is also dismissed. */
@Implements(Activity.class)
public class DialogShadow extends ShadowActivity {
	@Implementation
	@Override
	protected void removeDialog(int id) {
		// The dialog is looked up before super.removeDialog, because that call forgets the id.
		Dialog dialog = getDialogById(id);
		if (dialog != null) dialog.dismiss();
		super.removeDialog(id);
	}
}
