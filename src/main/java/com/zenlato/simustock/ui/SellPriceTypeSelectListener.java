/*
 * Handles selection in the sell price-type spinner: restyles the chosen item, then either opens
 * the price field for a typed price or locks it behind a fixed label.
 */
package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlato.util.ScreenInfo;

/**
 * 选择交易价格类型的监听器
 */
final class SellPriceTypeSelectListener implements AdapterView.OnItemSelectedListener {

	final SellActivity activity;

	SellPriceTypeSelectListener(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		TextView tm = (TextView) arg1;
		tm.setTextColor(activity.getResources().getColor(R.color.C_TEXT));
		float textsize = activity.getResources().getDimension(
				R.dimen.custom_text_size)
				/ ScreenInfo.getScreenDensity();
		tm.setTextSize(textsize);
		// The match is on the label text at the selected index, so renaming that entry in
		// priceTypes changes which choice unlocks the field.
		if ("指定价格".equals(SellActivity.priceTypes[arg2])) {
			activity.priceView.setEnabled(true);
			activity.priceView.setFocusableInTouchMode(true);
			// Typing starts from the latest price text stored by the data load.
			activity.priceView.setText(activity.latestPrice);
			activity.priceView.setFocusable(true);
		} else {
			activity.priceView.setText("最新价");
			activity.priceView.setEnabled(false);
			activity.priceView.setFocusableInTouchMode(false);
			activity.priceView.setFocusable(false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
