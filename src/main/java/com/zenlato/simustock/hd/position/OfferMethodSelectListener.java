/*
 * Switches the panel's custom price box between editable and locked as the offer method changes,
 * using the name at the same index in StockBuyPanel.priceMethodNames.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlato.simustock.ui.R;
import com.zenlato.util.ScreenInfo;

final class OfferMethodSelectListener implements AdapterView.OnItemSelectedListener{
	final StockBuyPanel owner;

	OfferMethodSelectListener(StockBuyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		TextView tv = (TextView)view;
		
		tv.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
		tv.setTextSize(owner.activity.getResources().getDimension(R.dimen.custom_text_size)/ScreenInfo.getScreenDensity());
		String priceName = StockBuyPanel.priceMethodNames[position];
		// Only the name compared here unlocks the box, prefilled with the panel's currentPrice.
		// Every other method writes the fixed placeholder text, which CustomPriceFocusListener
		// skips when it recomputes maxBuyNumber.
		if("指定价格".equals(priceName)){
			owner.customPriceInput.setEnabled(true);
			owner.customPriceInput.setFocusableInTouchMode(true);
			owner.customPriceInput.setText(owner.currentPrice);
			owner.customPriceInput.setFocusable(true);
		}
		else{
			owner.customPriceInput.setText("最新价");
			owner.customPriceInput.setEnabled(false);
			owner.customPriceInput.setFocusableInTouchMode(false);
			owner.customPriceInput.setFocusable(false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
