/*
 * Sets the order quantity field from the checked quantity radio button. The custom choice unlocks
 * the field for typing; every other choice locks it and fills in either the whole buy quantity or
 * a fraction of it rounded down to a multiple of 100.
 */
package com.zenlato.simustock.ui;

import android.widget.EditText;
import android.widget.RadioGroup;

final class QuantityRadioListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	private final EditText numberText;
	private final RadioGroup radioGroup;
	final StockPageActivity activity;

	QuantityRadioListener(StockPageActivity activity, RadioGroup radioGroup, EditText numberText) {
		this.activity = activity;
		this.radioGroup = radioGroup;
		this.numberText = numberText;
	}

	@Override
	public void onCheckedChanged(RadioGroup raidogroup, int checkId) {
		// The checked id is read from the group given at construction, not from the callback
		// arguments; an id matching none of the branches leaves the field as it is.
		if (radioGroup.getCheckedRadioButtonId() == R.id.number_custom) {
			numberText.setEnabled(true);
			numberText.requestFocus();
			numberText.setFocusableInTouchMode(true);
			numberText.setFocusable(true);
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.number_all) {
			numberText.setEnabled(false);
			numberText.clearFocus();
			numberText.setFocusableInTouchMode(false);
			numberText.setFocusable(false);
			// The full buy quantity is shown unchanged, so unlike the fractions below it is not
			// rounded to hundreds.
			numberText.setText(String.valueOf(activity.buyQuantity));
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.number_2) {
			numberText.setEnabled(false);
			numberText.clearFocus();
			numberText.setFocusableInTouchMode(false);
			numberText.setFocusable(false);
			// Divides in double, truncates to whole hundreds, then scales back: a buy quantity of
			// 1250 gives 625, then 6.25, then 6, so 600 is shown.
			int number = ((int) (activity.buyQuantity / 2d / 100)) * 100;
			numberText.setText(String.valueOf(number));
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.number_4) {
			numberText.setEnabled(false);
			numberText.clearFocus();
			numberText.setFocusableInTouchMode(false);
			numberText.setFocusable(false);
			int number = ((int) (activity.buyQuantity / 4d / 100)) * 100;
			numberText.setText(String.valueOf(number));
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.number_6) {
			numberText.setEnabled(false);
			numberText.clearFocus();
			numberText.setFocusableInTouchMode(false);
			numberText.setFocusable(false);
			int number = ((int) (activity.buyQuantity / 6d / 100)) * 100;
			numberText.setText(String.valueOf(number));
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.number_8) {
			numberText.setEnabled(false);
			numberText.clearFocus();
			numberText.setFocusableInTouchMode(false);
			numberText.setFocusable(false);
			int number = ((int) (activity.buyQuantity / 8d / 100)) * 100;
			numberText.setText(String.valueOf(number));
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.number_10) {
			numberText.setEnabled(false);
			numberText.clearFocus();
			numberText.setFocusableInTouchMode(false);
			numberText.setFocusable(false);
			// A buy quantity under 1000 gives 0 here, for example 950 / 10 / 100 = 0.95, truncated
			// to 0.
			int number = ((int) (activity.buyQuantity / 10d / 100)) * 100;
			numberText.setText(String.valueOf(number));
		}
	}
}
