/*
 * Dialog click handler that removes dialog 101 and shows dialog 102. Dialog 102 is not removed
 * first, so if it was created before, the same instance comes back with its earlier input.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 返回委托输入对话框
 */
final class ShowSecondDialogListener implements DialogInterface.OnClickListener {

    /**
     * Activity
     */
    final CurrentPositionActivity activity;
    
    ShowSecondDialogListener(final CurrentPositionActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	activity.removeDialog(101);
        activity.showDialog(102);
    }
}
