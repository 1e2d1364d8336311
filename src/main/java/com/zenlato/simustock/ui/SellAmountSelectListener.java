/*
 * Handles selection in the sell quantity spinner: restyles the chosen item's text and writes the
 * sell volume for that choice into the activity's quantity field.
 */
package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlato.util.ScreenInfo;

/**
 * 选择交易数量的监听器
 */
final class SellAmountSelectListener implements AdapterView.OnItemSelectedListener {

	final SellActivity activity;

	SellAmountSelectListener(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		TextView tm = (TextView) arg1;
		tm.setTextColor(activity.getResources().getColor(R.color.C_TEXT));
		// getDimension gives pixels, so dividing by density keeps setTextSize from scaling the
		// size twice.
		float textsize = activity.getResources().getDimension(
				R.dimen.custom_text_size)
				/ ScreenInfo.getScreenDensity();
		tm.setTextSize(textsize);
		// Integer division rounds down: a maxVolume of 1000 with a ratio of 3 gives 333.
		int number = activity.maxVolume / SellActivity.volumeRatios[arg2];
		activity.quantityView.setText(String.valueOf(number));
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
