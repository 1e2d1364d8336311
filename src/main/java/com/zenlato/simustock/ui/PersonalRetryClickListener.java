/*
 * Dialog button handler that retries by reloading whichever tab of the personal home page is
 * currently shown, through its refresh method.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class PersonalRetryClickListener implements DialogInterface.OnClickListener {
    final UserPersonalHomePageActivity activity;

    PersonalRetryClickListener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.pages[activity.currentPage].refresh();
    }
}
