/*
 * Confirm button of dialog 101: removes the dialog, then calls
 * WithdrawalActivity.cancelSelectedOrder; WithdrawalOrderClickListener set selectedIndex before
 * this dialog was shown.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

final class WithdrawalConfirmListener implements DialogInterface.OnClickListener {
    final WithdrawalActivity activity;

    WithdrawalConfirmListener(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.removeDialog(101);
        WithdrawalActivity.cancelSelectedOrder(activity);
    }
}
