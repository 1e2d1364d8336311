/*
 * Sell-button handler that stores the row's position in the activity's selectedPosition, then
 * removes and shows dialog 102 again. This way the order-input dialog is rebuilt for that row
 * rather than reused from an earlier one.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 卖出按钮监听器
 */
final class SellOutClickListener implements View.OnClickListener {

    /**
     * 持有引用，Adapter 
     */
    final CurrentPositionAdapter adapter;
    
    /**
     * ListView 展示项索引
     */
    private final int position;
	
	SellOutClickListener(final CurrentPositionAdapter adapter, int position){
    	this.adapter = adapter;
        this.position = position;
    }
	
	@Override
    public final void onClick(View v) {
        //记录所选持仓，弹出委托输入对话框
            adapter.activity.selectedPosition = this.position;
            adapter.activity.removeDialog(102);
            adapter.activity.showDialog(102);
    }
}
