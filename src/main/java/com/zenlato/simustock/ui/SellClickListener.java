/*
 * Button listener that runs the sell action on its SellActivity when clicked.
 */
package com.zenlato.simustock.ui;

import android.view.View;

	/**
	 * 
	 * 点击后执行卖出
	 */
	final class SellClickListener implements View.OnClickListener {
		
		SellClickListener(SellActivity act) {
			this.activity = act;
		}
		
		final SellActivity activity;
		
		@Override
		public final void onClick(View v) {
			activity.sell();
		}
	}
