/*
 * Withdraw button of one order row: stores the row position in activity.selectedIndex before
 * showing dialog 101, so the selection is set by the time the dialog appears.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class WithdrawalOrderClickListener implements View.OnClickListener {
    private final int position;
    final WithdrawalAdapter adapter;

    WithdrawalOrderClickListener(WithdrawalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.selectedIndex = position;
        adapter.activity.showDialog(101);
    }
}
