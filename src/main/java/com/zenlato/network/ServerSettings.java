package com.zenlato.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlato.network.config.ServerConfig;

/**
 * 服务端设置
 * 
 *
 */
public final class ServerSettings {

	/**
	 * 获取http地址
	 * 
	 * @param context
	 *            Context
	 * @return http地址
	 */
	public static String getHttpUrl(Context context) {
		// A manual setting takes priority over the server-provided ip_http. With no manual URL
		// stored, it falls back to dataIp rather than simuIp.
		String ip = null;
		SharedPreferences sp = context.getSharedPreferences("SYSTEM_SETTING",
				Context.MODE_PRIVATE);
		boolean manual = sp.getBoolean("server_manual_setting", false);
		if (manual) {
			ip = sp.getString("server_manual_url", ServerConfig.dataIp);
		} else {
			SharedPreferences infos = context.getSharedPreferences(
					"SERVER_INFO", Context.MODE_PRIVATE);
			ip = infos.getString("ip_http", ServerConfig.simuIp);
		}

		// The result is scheme + host + simuPortPath. The stored value must therefore be a bare
		// host, with no scheme.
		return ServerConfig.httpScheme + ip + ServerConfig.simuPortPath;
	}

	/**
	 * 设置NioScoket Ip地址
	 * 
	 * @param ip
	 *            ip地址
	 * @param context
	 *            Context
	 */
	public static void setSocketIp(String ip, Context context) {
		saveServerInfo("ip_socket", ip, context);
	}

	/**
	 * 设置服务器信息，ip，端口等
	 * 
	 * @param name
	 *            键名，如ip_socket
	 * @param value
	 *            IP地址
	 * @param context
	 *            Context
	 * 
	 */
	private static void saveServerInfo(String name, String value,
			Context context) {
		SharedPreferences infos = context.getSharedPreferences("SERVER_INFO",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = infos.edit();
		editor.putString(name, value);
		// commit() writes synchronously and blocks the calling thread until the write finishes.
		editor.commit();
	}

	/**
	 * 获取NioScoket Ip地址
	 * 
	 * @param context
	 *            Context
	 * @return ip地址
	 */
	public static String getSocketIp(Context context) {
		String ip = null;
		SharedPreferences sp = context.getSharedPreferences("SYSTEM_SETTING",
				Context.MODE_PRIVATE);
		boolean manual = sp.getBoolean("server_manual_setting", false);
		if (manual) {
			// In manual mode, the socket and HTTP addresses share the same server_manual_url.
			ip = sp.getString("server_manual_url", ServerConfig.dataIp);
		} else {
			SharedPreferences infos = context.getSharedPreferences(
					"SERVER_INFO", Context.MODE_PRIVATE);
			ip = infos.getString("ip_socket", ServerConfig.dataIp);
		}
		return ip;
	}
	
	/**
	 * 设置Http ip地址
	 * 
	 * @param ip
	 *            ip地址
	 * @param context
	 *            Context
	 */
	public static void setHttpIp(String ip, Context context) {
		saveServerInfo("ip_http", ip, context);
	}
	
	/**
	 * 设置分发 ip地址
	 * 
	 * @param ip
	 *            ip地址
	 * @param context
	 *            Context
	 */
	public static void setDistributeIp(String ip, Context context) {
		saveServerInfo("ip_distribute", ip, context);
	}
	
	/**
	 * 设置域名分发 ip地址
	 * 
	 * @param ip
	 *            ip地址
	 * @param context
	 *            Context
	 */
	public static void setDomainDistributeIp(String ip, Context context) {
		saveServerInfo("ip_domain_distribute", ip, context);
	}
	
	/**
	 * 设置Http 域名 ip地址
	 * 
	 * @param ip
	 *            ip地址
	 * @param context
	 *            Context
	 */
	public static void setDomainHttpIp(String ip, Context context) {
		saveServerInfo("ip_domain_http", ip, context);
	}
	
	/**
	 * 设置NioScoket 域名 ip地址
	 * 
	 * @param ip
	 *            ip地址
	 * @param context
	 *            Context
	 */
	public static void setDomainSocketIp(String ip, Context context){
		saveServerInfo("ip_domain_socket", ip, context);
	}
}
