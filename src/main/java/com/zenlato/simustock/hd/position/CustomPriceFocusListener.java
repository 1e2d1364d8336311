package com.zenlato.simustock.hd.position;

import android.util.Log;
import android.view.View;

/**
 * Recalculates the maximum buyable shares when the custom price box loses focus.
 */
final class CustomPriceFocusListener implements View.OnFocusChangeListener{

	final StockBuyPanel owner;

	CustomPriceFocusListener(StockBuyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			Log.e("BuyViewData","获得焦点");
		}
		else{
			Log.e("BuyViewData", "失去焦点");
			
			String priceToSetMaxBuyNumberUpon = owner.customPriceInput.getText().toString();
			if(priceToSetMaxBuyNumberUpon != null && !"".equals(priceToSetMaxBuyNumberUpon)
					&& !"最新价".equals(priceToSetMaxBuyNumberUpon)){
				double price = 0;
				try {
					price = Double.parseDouble(priceToSetMaxBuyNumberUpon);
				} catch (NumberFormatException e) {
				}
				// Rounds down to 100-share lots. With leftMoney 10000 and price 12.5: 800 shares,
				// 800/100 = 8, giving 800. A price of 0, or text such as "." that is no number,
				// allows none, as a "0.00" quote does in QuoteLoadTask.
				owner.maxBuyNumber = price > 0 ? (int)(owner.leftMoney/price/100) * 100 : 0;
				owner.canBuyNumberView.setText(String.valueOf(owner.maxBuyNumber));
			}
		}
	}

}
