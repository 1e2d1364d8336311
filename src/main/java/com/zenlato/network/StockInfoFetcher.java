/*
 * Fetches the logged-in user's cash and stock holdings over HTTP GET. Each URL is
 * ServerSettings.getHttpUrl, plus an ApiEndpoints path, plus a URL-encoded uname. A reply that
 * starts with "0~" carries a payload, and one that starts with "1~" raises failCount. Each method
 * runs a MapRequestTask and waits on get(), so the call does not return until the network answers.
 */
package com.zenlato.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlato.model.PositionItem;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 获取股票信息工具类
 * 
 *
 */
public final class StockInfoFetcher {

	/**
	 * Shared by both methods. It is raised on a "1~" reply, then set back to 0 in each method's
	 * finally block before the method returns.
	 */
	public static int failCount = 0;

	/**
	 * 获取用户资金
	 * 
	 * @param parent
	 *            查询activtiy活动
	 * @param uname
	 *            用户名
	 * @return 用户资金
	 */
	public static double getUserMoney(Activity parent, String uname) {

		parent.getSharedPreferences("USER_INFORMATION",
				Context.MODE_PRIVATE);
		StringBuffer sb = new StringBuffer();
		sb.append(ServerSettings.getHttpUrl(parent)).append(
				ApiEndpoints.userMoneyPath);
		// The one-argument URLEncoder.encode uses the platform's default charset, and a null uname
		// throws NullPointerException.
		sb.append("uname=").append(URLEncoder.encode(uname));

		MapRequestTask mapTask = new MapRequestTask();
		// The null cookie means no Cookie header is sent for this request.
		mapTask.execute(sb.toString(), null);

		Map tranHead;
		try {
			tranHead = mapTask.get();
			if (tranHead != null) {
				String ctx = (String) tranHead.get("content");
				if (ctx != null && ctx.startsWith("0~")) {
					// With "0~1234.5_x", the substring is "1234.5_x" and the first field parses to
					// 1234.5; a field that is not a number throws an uncaught
					// NumberFormatException.
					ctx = ctx.substring(ctx.indexOf("~") + 1);
					String[] vals = ctx.split("_");
					double money = Double.parseDouble(vals[0]);
					return money;
				} else if (ctx != null && ctx.startsWith("1~")) {
					failCount++;
				}
			} else {
				ToastUtil.showShortToast(parent, "网络异常，请稍后重试！");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} finally {
			failCount = 0;
		}

		// A return of 0 can mean a zero balance or any failure path.
		return 0;
	}

	/**
	 * 获取用户股票持仓编号
	 * 
	 * @param parent 查询activtiy活动
	 * @return 股票持仓编号列表
	 */
	public static Map getUserStocks(Activity parent) {
		SharedPreferences sp = parent.getSharedPreferences("USER_INFORMATION",
				Context.MODE_PRIVATE);
		// Both values come from USER_INFORMATION. A missing user_name gives null, which makes
		// encode throw.
		String cookie = sp.getString("cookie", null);
		String uname = sp.getString("user_name", null);
		StringBuffer sb = new StringBuffer();
		sb.append(ServerSettings.getHttpUrl(parent)).append(
				ApiEndpoints.getHoldPositionPath);
		sb.append("uname=").append(URLEncoder.encode(uname));

		MapRequestTask mapTask = new MapRequestTask();
		mapTask.execute(sb.toString(), cookie);
		try {
			Map tranHead = mapTask.get();
			if (tranHead != null) {
				String ctx = (String) tranHead.get("content");
				if (ctx != null && ctx.startsWith("0~")) {
					ctx = ctx.substring(ctx.indexOf("~") + 1);
					// A bare "0~" reply, with no holdings, returns null rather than an empty Map.
					if (ctx == null || "".equals(ctx)) {
						return null;
					}
					// 持仓的股票代码列表
					Map holdPositions = parseStocks(ctx);
					return holdPositions;
				} else if (ctx != null && ctx.startsWith("1~")) {
					failCount++;
				}	
			} else {
				ToastUtil.showShortToast(parent, "网络异常，请稍后重试！");
				return null;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} finally {
			failCount = 0;
		}
		return null;
	}

	/**
	 * 解析个股持仓
	 * 
	 * @param ctx
	 *            返回信息，各条记录以"|"分隔，字段以"_"分隔
	 * @return 持仓股票
	 */
	private static Map parseStocks(String ctx) {
		Map holdPositions = new HashMap();
		// Given "600000_a_X_10.5|000001_b_Y_8.2", this yields two PositionItems keyed by code.
		// Field 1 is not read, a record with fewer than 4 fields throws
		// ArrayIndexOutOfBoundsException, and a repeated code keeps the last record.
		String[] pvals = ctx.split("\\|");
		for (String pval : pvals) {
			String[] vals = pval.split("_");
			String code = vals[0];
			String name = vals[2];
			String price = vals[3];
			PositionItem pi = new PositionItem();
			pi.setName(name);
			pi.setPrice(price);
			pi.setCode(code);
			holdPositions.put(code, pi);
		}
		return holdPositions;
	}
}
