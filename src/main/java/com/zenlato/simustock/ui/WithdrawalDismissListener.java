/*
 * Dismiss button of dialog 101: removes the dialog without cancelling anything, so the next
 * showDialog(101) rebuilds it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class WithdrawalDismissListener implements DialogInterface.OnClickListener {
    final WithdrawalActivity activity;

    WithdrawalDismissListener(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.removeDialog(101);
    }
}
