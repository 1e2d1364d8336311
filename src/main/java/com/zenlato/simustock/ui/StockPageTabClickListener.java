/*
 * Click handler for a technical indicator label: it clears the highlight of the previously
 * selected label, highlights label current, saves it as selectedTech and redraws the K-line views.
 */
package com.zenlato.simustock.ui;

import android.graphics.Color;
import android.view.View;

/**
 * K线图切换点击事件监听器
 * 
 */
final class StockPageTabClickListener implements View.OnClickListener {

	final StockPageActivity activity;

	private final int current;

	StockPageTabClickListener(StockPageActivity view, int current1) {
		super();
		activity = view;
		current = current1;
	}

	public void onClick(View v) {
		//背景变色区别选中项
		activity.techLabels[activity.selectedTech].setBackgroundColor(Color.TRANSPARENT);
		activity.techLabels[current].setBackgroundColor(activity.selectedColor);
		//记录用户最近选择
		activity.selectedTech = current;
		//显示KLine
		activity.updateKlineViews();
	}

}
