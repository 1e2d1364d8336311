/*
 * Closes the order-input dialog by removing dialog 102 from the current-position activity, so its
 * next showDialog builds it again from scratch.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 关闭委托输入对话框
 */
final class CancelDialogClickListener implements View.OnClickListener {

    /**
     * Activity
     */
    final CurrentPositionActivity activity;
    
    CancelDialogClickListener(final CurrentPositionActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.removeDialog(102);
    }
}
