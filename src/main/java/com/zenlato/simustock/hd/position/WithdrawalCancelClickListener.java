/*
 * Stores the position of the row whose cancel button was pressed in the page's selectedIndex, then
 * opens dialog 102.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;

final class WithdrawalCancelClickListener implements View.OnClickListener{
	
	final WithdrawalAdapter owner;;
	
	private final int position;
	
	WithdrawalCancelClickListener(WithdrawalAdapter owner, int position){
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View paramView) {
		owner.owner.selectedIndex = this.position;// order cancelled by onWithdrawalConfirmed()
		owner.owner.activity.showDialog(102);
	}

}
