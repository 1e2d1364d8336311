/*
 * Click handler that removes dialog 1008 from the activity, so the next showDialog call for it
 * builds it again.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 移除对话框的点击事件监听器
 * 
 */
final class StockPageRemoveDialogListener implements View.OnClickListener {

	final StockPageActivity activity;

	StockPageRemoveDialogListener(StockPageActivity view) {
		super();
		activity = view;
	}

	public void onClick(View v) {
		activity.removeDialog(1008);
	}
}
