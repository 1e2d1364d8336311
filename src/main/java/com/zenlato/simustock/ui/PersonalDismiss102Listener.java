/*
 * Dialog button handler that removes dialog 102, so the next showDialog builds a fresh one through
 * onCreateDialog.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class PersonalDismiss102Listener implements DialogInterface.OnClickListener {
    final UserPersonalHomePageActivity activity;

    PersonalDismiss102Listener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.removeDialog(102);
    }
}
