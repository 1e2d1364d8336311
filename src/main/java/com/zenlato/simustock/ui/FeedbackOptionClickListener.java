/*
 * Handles a choice from a list dialog. The chosen entry of FeedbackActivity.ipAddresses becomes
 * both the socket address and the HTTP server address, and then SocketPool.clearPool is called.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

import com.zenlato.network.ServerSettings;
import com.zenlato.network.socket.SocketPool;

final class FeedbackOptionClickListener implements
		android.content.DialogInterface.OnClickListener {
	final FeedbackActivity activity;
	FeedbackOptionClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String newServerIp = FeedbackActivity.ipAddresses[which];
		ServerSettings.setSocketIp(newServerIp, activity);
		ServerSettings.setHttpIp(newServerIp, activity);
		SocketPool.clearPool();
	}

}
