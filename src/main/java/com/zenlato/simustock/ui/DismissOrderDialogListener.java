/*
 * Dialog click handler that removes dialogs 101 and 102, then calls submitSellOrder. Both dialogs
 * are removed before the order is sent, so each is built again the next time showDialog asks for
 * it.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 确认下单：关闭对话框并提交委托
 */
final class DismissOrderDialogListener implements DialogInterface.OnClickListener {

    /**
     * Activity
     */
    final CurrentPositionActivity activity;
    
    /**
     * 
     * @param activity
     */
    DismissOrderDialogListener(final CurrentPositionActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	activity.removeDialog(101); activity.removeDialog(102);
        activity.submitSellOrder();
    }
}
