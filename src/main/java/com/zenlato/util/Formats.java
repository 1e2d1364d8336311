/*
 * Shared number and date formatters plus a fund-code test; timeFormat yields the HHmmss strings
 * that TradingHours.isBusinessTime parses as integers.
 */
package com.zenlato.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public final class Formats {

	public static DecimalFormat intFormat = new DecimalFormat("#0");
	
	public static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
	
	public static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");
	
	public static DecimalFormat threeDecimalFormat = new DecimalFormat("#0.000");
	
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
	
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Case-sensitive substring match after trimming, so a marker anywhere in the code counts and
	 * "ETF" does not; null gives false.
	 */
	public static boolean isFundCode(String code){
		boolean rt = false;
		if (code!=null) {
			String codeTmp = code.trim();
			if (codeTmp.contains("bg")||codeTmp.contains("jj")||codeTmp.contains("kj")
					||codeTmp.contains("fj")||codeTmp.contains("etf")||codeTmp.contains("lof")) {
				rt = true;
			}
		}
		return rt;
	}
	
}
