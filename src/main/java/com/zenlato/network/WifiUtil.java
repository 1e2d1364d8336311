/*
 * Reads the device's Wi-Fi MAC address from the WifiManager's current connection info for the
 * given activity.
 */
package com.zenlato.network;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wifi工具类
 * 
 *
 */
public final class WifiUtil {

	/**
	 * 获取MAC地址
	 * 
	 * @param parent
	 *            Activity活动
	 * @return String mac地址
	 */
	public static String getMacAddress(Activity parent) {
		WifiManager wifi = (WifiManager) parent
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
}
