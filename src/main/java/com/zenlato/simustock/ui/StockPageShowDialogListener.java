/*
 * Click handler that asks the activity to show its managed dialog 6001.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 显示对话框的点击事件监听器
 * 
 */
final class StockPageShowDialogListener implements View.OnClickListener {

	final StockPageActivity activity;

	StockPageShowDialogListener(StockPageActivity view) {
		super();
		activity = view;
	}

	public void onClick(View v) {
		activity.showDialog(6001);
	}

}
