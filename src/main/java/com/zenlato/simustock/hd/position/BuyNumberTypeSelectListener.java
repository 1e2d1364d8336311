/*
 * Fills the buy-quantity box with a part of the panel's maxBuyNumber when a quantity option is
 * picked, using the divisor at the same index in StockBuyPanel.shareDivisors.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlato.simustock.ui.R;
import com.zenlato.util.ScreenInfo;

final class BuyNumberTypeSelectListener implements AdapterView.OnItemSelectedListener{
	final StockBuyPanel owner;
	
	BuyNumberTypeSelectListener(StockBuyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		TextView tv = (TextView)view;
		
		tv.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
		// getDimension returns pixels; dividing by screen density turns them into
		// density-independent units before setTextSize.
		tv.setTextSize(owner.activity.getResources().getDimension(R.dimen.custom_text_size)/ScreenInfo.getScreenDensity());
		// Rounds down to whole 100-share lots: maxBuyNumber 1000 with divisor 3 gives 333.3/100 =
		// 3, so 300.
		int index = (int)(((double)owner.maxBuyNumber)/StockBuyPanel.shareDivisors[position]/100) * 100;
		this.owner.buyNumberInput.setText(String.valueOf(index));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
