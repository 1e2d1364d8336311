/*
 * Switches the order price field between a locked display of the latest price and free typing,
 * depending on which price-method radio button is checked.
 */
package com.zenlato.simustock.ui;

import android.widget.EditText;
import android.widget.RadioGroup;

final class LatestPriceRadioListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	private final RadioGroup radioGroup;
	private final EditText priceText;
	private final double latestPrice;
	final StockPageActivity activity;

	LatestPriceRadioListener(StockPageActivity activity, RadioGroup radioGroup, EditText priceText, double latestPrice) {
		this.activity=activity;
		this.radioGroup = radioGroup;
		this.priceText = priceText;
		this.latestPrice = latestPrice;

	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int checkId) {
		if (radioGroup.getCheckedRadioButtonId() == R.id.latest_price_method) {
			priceText.setEnabled(false);
			priceText.clearFocus();
			priceText.setFocusableInTouchMode(false);
			priceText.setFocusable(false);
			// The price shown is the value captured when this listener was built, so later quote
			// changes do not reach it.
			priceText.setText(String.valueOf(latestPrice));
		} else {
			// Custom entry keeps whatever text is already in the field, such as the latest price
			// just shown.
			priceText.setEnabled(true);
			priceText.requestFocus();
			priceText.setFocusableInTouchMode(true);
			priceText.setFocusable(true);
		}

	}

}
