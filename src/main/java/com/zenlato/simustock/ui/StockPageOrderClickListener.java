package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenlato.indicator.AppConstants;

final class StockPageOrderClickListener implements View.OnClickListener {
	final StockPageActivity activity;
	private final EditText priceText;
	private final EditText quantityText;
	private final RadioGroup radioGroup;

	StockPageOrderClickListener(StockPageActivity activity, EditText priceText, EditText quantText, RadioGroup radioGroup) {
		this.activity = activity;
		this.priceText = priceText;
		this.quantityText = quantText;
		this.radioGroup = radioGroup;
	}

	@Override
	public void onClick(View v) {
		String price = priceText.getText().toString();
		String quantity = quantityText.getText().toString().trim();
		String priceType = "";
		// "L" means latest price and skips price validation. "S" requires a positive number.
		if (radioGroup.getCheckedRadioButtonId() == R.id.latest_price_method) {
			priceType = "L";
		} else {
			priceType = "S";
			if (price == null || "".equals(price.trim())) {
				AppConstants.message = "指定价不能为空！";
				activity.showDialog(MyBaseActivity.ALERT_DIALOG);
				return;
			}
			try {
				if (Double.parseDouble(price) <= 0) {
					AppConstants.message = "指定价格不能小于0！";
					activity.showDialog(MyBaseActivity.ALERT_DIALOG);
					return;
				}
			} catch (NumberFormatException e) {
				AppConstants.message = "指定价格式不正确！";
				activity.showDialog(MyBaseActivity.ALERT_DIALOG);
				return;
			}
		}
		// Volume must be at least 1, at most buyQuantity, and a multiple of 100. Failures put a
		// message in the shared AppConstants.message for dialog 9999.
		if (quantity != null && !"".equals(quantity)) {
			int volume;
			// The field takes digits only, so text that does not parse is more than can be bought.
			try {
				volume = Integer.parseInt(quantity);
			} catch (NumberFormatException e) {
				volume = Integer.MAX_VALUE;
			}
			if(volume <= 0){
				AppConstants.message = "股票数量不能为0！";
				activity.showDialog(MyBaseActivity.ALERT_DIALOG);
				return;
			}
			if(volume > activity.buyQuantity){
				AppConstants.message = "必须小于最大可买数量！";
				activity.showDialog(MyBaseActivity.ALERT_DIALOG);
				return;
			}
			if(volume % 100 != 0){
				AppConstants.message = "股票数量必须是100的整数倍！";
				activity.showDialog(MyBaseActivity.ALERT_DIALOG);
				return;
			}
			// Order fields are set only after every check passes, then confirmation 101 is shown.
			activity.priceMethod = priceType;
			activity.orderPrice = price;
			activity.orderVolume = quantity;
			activity.showDialog(101);
		} else {
			AppConstants.message = "股票数量不能为空！";
			activity.showDialog(MyBaseActivity.ALERT_DIALOG);
		}

	}
}
