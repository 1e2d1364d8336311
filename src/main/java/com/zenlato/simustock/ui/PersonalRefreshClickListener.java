/*
 * Dialog button handler that reloads whichever tab of the personal home page is currently shown,
 * through that page's refresh method.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class PersonalRefreshClickListener implements DialogInterface.OnClickListener {
    final UserPersonalHomePageActivity activity;

    PersonalRefreshClickListener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.pages[activity.currentPage].refresh();
    }
}
