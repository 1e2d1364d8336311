package com.zenlato.simustock.hd.position;

import android.util.Log;
import android.view.View;

/**
 * Recalculates the maximum buyable shares when the custom price box loses focus.
 */
final class CustomPriceFocusListener implements View.OnFocusChangeListener{

	final StockBuyPanel owner;

	CustomPriceFocusListener(StockBuyPanel restrictedUseHandlerWrapper) {
		this.owner = restrictedUseHandlerWrapper;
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
				// Text that is not a number throws NumberFormatException, and a price of 0 gives
				// an infinite quotient.
				double price = Double.parseDouble(priceToSetMaxBuyNumberUpon);
				// Rounds down to 100-share lots. With leftMoney 10000 and price 12.5: 800 shares,
				// 800/100 = 8, giving 800.
				owner.maxBuyNumber = (int)(owner.leftMoney/price/100) * 100;
				owner.canBuyNumberView.setText(String.valueOf(owner.maxBuyNumber));
			}
		}
	}

}
