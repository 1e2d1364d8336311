/*
 * Fills the sell-quantity input from the quantity radio group. Custom unlocks the input for
 * typing. All writes the full sellable total and locks the field. The fractional choices write the
 * total divided by 2, 4, 6, 8 or 10 and lock the field. The total is fixed when the listener is
 * built, so a changed sellable amount needs a new listener.
 */
package com.zenlato.simustock.ui;

import android.widget.EditText;
import android.widget.RadioGroup;

/**
 * 监听切换委托数量时，自定义，全部，1/2.....之间来回切换的监听器
 */
final class QuantityRatioCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * 双向持有引用，Activity
     */
    final CurrentPositionActivity activity;
    
    /**
	 * 委托数量输入框
	 * 
	 */
	private final EditText quantityInput;
	
	/**
	 * 最大可卖
	 * 
	 */
	private final int totalQuantity;

	/**
	 * 委托数量勾选项
	 * 
	 */
	private final RadioGroup ratioGroup;
	
	QuantityRatioCheckListener(final CurrentPositionActivity activity, 
			final RadioGroup ratioGroup, 
			final EditText quantityInput, 
			final int totalQuantity){
    	this.activity = activity;
    	this.ratioGroup = ratioGroup;
        this.quantityInput = quantityInput;
        this.totalQuantity = totalQuantity;
    }

	/**
	 * 选择自定义，输入委托数量
	 * 
	 * 选择全部、1/2.....,获取现有数量
	 */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // quantity stays 0 for Custom and All; only the fractional branches compute it.
        int quantity = 0;
        if( 	ratioGroup.getCheckedRadioButtonId() == R.id.number_custom){
            // Custom keeps whatever text the field already holds, such as a value from an earlier
            // fraction, until the user edits it.
            quantityInput.setEnabled(true);
            quantityInput.requestFocus();
            quantityInput.setFocusableInTouchMode(true);
            quantityInput.setFocusable(true);
        }
        else if(ratioGroup.getCheckedRadioButtonId() == R.id.number_all){
            // Every preset choice disables the field and removes its focus, so the computed number
            // cannot be edited by hand.
            quantityInput.setEnabled(false);
            quantityInput.clearFocus();
            quantityInput.setFocusableInTouchMode(false);
            quantityInput.setFocusable(false);
            // All writes the whole total, e.g. a total of 1000 gives "1000".
            quantityInput.setText(""+this.totalQuantity);
        }
        else if(ratioGroup.getCheckedRadioButtonId() == R.id.number_2){
            quantityInput.setEnabled(false);
            quantityInput.clearFocus();
            quantityInput.setFocusableInTouchMode(false);
            quantityInput.setFocusable(false);
            // Integer division rounds down: a total of 1000 gives 500 here, then 250, 166, 125 and
            // 100 for 1/4 to 1/10. A total below the divisor, e.g. 3 with 1/4, gives 0, which
            // SubmitOrderClickListener rejects as not above zero.
            quantity = this.totalQuantity/2;
            quantityInput.setText(""+quantity);
        }
        else if(ratioGroup.getCheckedRadioButtonId() == R.id.number_4){
            quantityInput.setEnabled(false);
            quantityInput.clearFocus();
            quantityInput.setFocusableInTouchMode(false);
            quantityInput.setFocusable(false);
            quantity = this.totalQuantity/4;
            quantityInput.setText(""+quantity);
        }
        else if(ratioGroup.getCheckedRadioButtonId() == R.id.number_6){
            quantityInput.setEnabled(false);
            quantityInput.clearFocus();
            quantityInput.setFocusableInTouchMode(false);
            quantityInput.setFocusable(false);
            quantity = this.totalQuantity/6;
            quantityInput.setText(""+quantity);
        }
        else if(ratioGroup.getCheckedRadioButtonId() == R.id.number_8){
            quantityInput.setEnabled(false);
            quantityInput.clearFocus();
            quantityInput.setFocusableInTouchMode(false);
            quantityInput.setFocusable(false);
            quantity = this.totalQuantity/8;
            quantityInput.setText(""+quantity);
        }
        else if(ratioGroup.getCheckedRadioButtonId() == R.id.number_10){
            quantityInput.setEnabled(false);
            quantityInput.clearFocus();
            quantityInput.setFocusableInTouchMode(false);
            quantityInput.setFocusable(false);
            quantity = this.totalQuantity/10;
            quantityInput.setText(""+quantity);
        }   
    }
}
