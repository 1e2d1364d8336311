/*
 * Dialog button handler that removes dialog 100 from TechnicalSettingDetailActivity, so showing it
 * again rebuilds it through onCreateDialog.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class TechnicalSettingDismissListener implements DialogInterface.OnClickListener {
    final TechnicalSettingDetailActivity activity;

    TechnicalSettingDismissListener(TechnicalSettingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.removeDialog(100);
    }
}
