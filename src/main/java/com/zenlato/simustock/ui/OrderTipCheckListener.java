/*
 * Dialog click handler that, when the tip check box is ticked, saves msg_order_in_business_time as
 * true in the USER_SETTING preferences. If the box is unticked nothing is written, so an earlier
 * true value stays in place.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

/**
 * 提示不再显示
 */
final class OrderTipCheckListener implements DialogInterface.OnClickListener {

    /**
     * Activity
     */
    final CurrentPositionActivity activity;
    
    /**
     * 勾选框
     */
    private final CheckBox tipCheckBox;
    
    /**
     * 
     * @param activity
     * @param checkBox
     */
    OrderTipCheckListener(final CurrentPositionActivity activity, final CheckBox checkBox){
    	this.activity = activity;
    	this.tipCheckBox = checkBox;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //判断是否勾选了“不再提示”
        if(tipCheckBox.isChecked()){
            SharedPreferences sp = activity.getSharedPreferences("USER_SETTING", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("msg_order_in_business_time", true);
            // commit writes to storage before returning; its boolean result is not checked here.
            edit.commit();
        }
    }
}
