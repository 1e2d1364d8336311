/*
 * Keeps the specified-price input in step with the price-method radio group. Choosing latest price
 * disables the input and removes its focus; any other choice enables the input and gives it focus.
 */
package com.zenlato.simustock.ui;

import android.widget.EditText;
import android.widget.RadioGroup;

/**
 * 监听切换委托价格时，最新价和指定价来回切换的监听器
 */
final class PriceMethodCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * 双向持有引用，Activity
     */
    final CurrentPositionActivity activity;

    /**
     * 委托价格方式勾选项
     */
	private final RadioGroup methodGroup;
	
	/**
	 * 输入指定价控件
	 * 
	 */
	private final EditText priceInput;
	
	PriceMethodCheckListener(final CurrentPositionActivity activity, final RadioGroup methodGroup, final EditText priceInput){
    	this.activity = activity;
    	this.methodGroup = methodGroup;
        this.priceInput = priceInput;
    }
	
    /* (non-Javadoc)
     * @see android.widget.RadioGroup$OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's current checked id is read rather than the checkedId argument, so the result
        // does not depend on which button fired the change.
        if(methodGroup.getCheckedRadioButtonId() == R.id.latest_price_method){
            priceInput.setEnabled(false);
            // Focus is cleared before focusability is removed, so the disabled field does not keep
            // the cursor.
            priceInput.clearFocus();
            priceInput.setFocusableInTouchMode(false);
            priceInput.setFocusable(false);
        }
        else{
            priceInput.setEnabled(true);
            priceInput.requestFocus();
            priceInput.setFocusableInTouchMode(true);
            priceInput.setFocusable(true);
        }
    }
}
