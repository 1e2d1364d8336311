package com.zenlato.simustock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the stock page's auto refresh when the screen goes off; onStart starts it again.
 */
final class MyReceiver extends BroadcastReceiver {

	final StockPageActivity activity;

	MyReceiver(StockPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other action that reaches this receiver is ignored.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			activity.stopRefresh();
	}
}
