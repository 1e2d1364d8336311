/*
 * Validates the sell order typed into the order-input dialog. If it passes, the order is stored on
 * the activity and dialog 101 is opened. Each failed check sets AppConstants.message, shows the
 * alert dialog and returns, so only the first failure is reported. The price is checked only for
 * the specified-price method, and the quantity is checked against maxSellable, which is fixed when
 * the listener is built.
 */
package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenlato.indicator.AppConstants;

/**
 * 提交下单监听器
 */
final class SubmitOrderClickListener implements View.OnClickListener {

    /**
     * 双向持有引用，Activity
     */
    final CurrentPositionActivity activity;
    
	
    /**
     * 输入指定价控件
     */
    private final EditText priceInput;
    
    /**
     * 委托数量文本框
     */
    private final EditText quantityInput;
    
    
    /**
     * 切换委托价格方式
     * 
     * 最新价，指定价
     */
    private final RadioGroup methodGroup;
    
	/**
	 * 剩余可卖
	 * 
	 */
	private final int maxSellable;
    
    /**
     * @param activity
     * @param priceInput
     * @param quantityInput
     * @param methodGroup
     * @param maxSellable
     */
    SubmitOrderClickListener(final CurrentPositionActivity activity, 
    		final EditText priceInput, 
    		final EditText quantityInput, 
    		final RadioGroup methodGroup, 
    		final int maxSellable){
    	this.activity = activity;
    	this.priceInput = priceInput;
    	this.quantityInput = quantityInput;
        this.methodGroup = methodGroup;
        this.maxSellable = maxSellable;
    }

    @Override
    public final void onClick(View v) {
        // The price is not trimmed; Double.parseDouble ignores surrounding whitespace, so " 5 "
        // passes and is stored with its spaces.
        String priceStr = priceInput.getText().toString();
        String quantityStr = quantityInput.getText().toString().trim();
        String priceMethod = null;
        // "L" is stored for latest price and "S" for any other checked button; under "L" the price
        // text is passed on without any check.
        if(methodGroup.getCheckedRadioButtonId() == R.id.latest_price_method){
            priceMethod = "L";
        }
        else{
            priceMethod = "S";
            // Error text is passed to dialog 9999 through the static AppConstants.message,
            // which must be set before showDialog is called.
            if(priceStr == null || "".equals(priceStr.trim())){
            	 AppConstants.message = "指定价不能为空！";
                 activity.showDialog(MyBaseActivity.ALERT_DIALOG);
                 return;
            }
            try{
                // Zero and negative prices are rejected, e.g. "0" or "-1.5"; text such as "abc"
                // fails parsing and gets the format message below.
                if(Double.parseDouble(priceStr) <= 0){
                	 AppConstants.message = "指定价格不能小于0！";
                     activity.showDialog(MyBaseActivity.ALERT_DIALOG);
                     return;
                }
            }
            catch(NumberFormatException e){
            	 AppConstants.message = "指定价格式不正确！";
                 activity.showDialog(MyBaseActivity.ALERT_DIALOG);
                 return;
            }
        }
        // Quantity is trimmed when read, so surrounding spaces are ignored.
        if(quantityStr == null || "".equals(quantityStr)){
        	 AppConstants.message = "股票数量不能为空！";
             activity.showDialog(MyBaseActivity.ALERT_DIALOG);
             return;
        }
        else{
            int quantity;
            // The field takes digits only, so text that does not parse is a number too large for an int.
            try{
                quantity = Integer.parseInt(quantityStr);
            }
            catch(NumberFormatException e){
            	AppConstants.message = "不能大于最大可卖数量！";
            	activity.showDialog(MyBaseActivity.ALERT_DIALOG);
            	return;
            }
            // maxSellable 0 is checked before the quantity's sign, so when nothing is sellable
            // every entry gets this message, even 0 or a negative number.
            if(maxSellable == 0){
            	AppConstants.message = "不能卖出该股票！";
            	activity.showDialog(MyBaseActivity.ALERT_DIALOG);
            	return;
            }
            else if(quantity <= 0){
            	AppConstants.message = "股票数量必须大于0！";
            	activity.showDialog(MyBaseActivity.ALERT_DIALOG);
            	return;
            }
            else if(quantity > this.maxSellable){
            	// e.g. with maxSellable 500, an input of 600 ends here, while 500 itself passes.
            	AppConstants.message = "不能大于最大可卖数量！";
            	activity.showDialog(MyBaseActivity.ALERT_DIALOG);
            	return;
            }
        }
        // These fields are set only after every check passes, so dialog 101 is opened only with
        // values that passed. The quantity is stored as trimmed text, e.g. "300".
        activity.orderPriceMethod = priceMethod;
        activity.orderPrice = priceStr;
        activity.orderQuantity = quantityStr;
        activity.showDialog(101);
    }
}
