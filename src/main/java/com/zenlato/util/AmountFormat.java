/*
 * Shortens numbers to two-decimal 万 or 亿 figures. formatAmount and formatAmountAlt read the input
 * as already in 万 and step up to 亿 or 万亿, while formatAmountLong and formatAmountString treat it
 * as a plain count.
 */
package com.zenlato.util;

import java.text.DecimalFormat;

public final class AmountFormat {

	private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	
	/**
	 * Example: 25000 gives 2.50亿. 500.0 gives 500.0万, because the small case concatenates the
	 * double without two-decimal formatting.
	 */
	public static String formatAmount(double amount){
		String rt = null;
		if(amount>10000000){
			rt = decimalFormat.format(amount/100000000)+"万亿";
		}else if(amount>1000){
			rt = decimalFormat.format(amount/10000)+"亿";
		}else{
			rt = amount+"万";
		}
		return rt;
	}
	
	public static String formatAmountLong(long amount){
		String rt = null;
		if(amount>10000000){
			rt = decimalFormat.format(amount/100000000.0)+"亿";
		}else if(amount>1000){
			rt = decimalFormat.format(amount/10000.0)+"万";
		}else{
			rt = amount+"";
		}
		return rt;
	}
	
	public static String formatAmountString(String amount){
		String rt = null;
		if(amount==null||"".equals(amount)){
			amount = "0";
		}
		// Integer.parseInt throws on decimals or on values outside int range; null or empty input
		// returns "0".
		double amountDouble = Integer.parseInt(amount);
		if(amountDouble>10000000){
			rt = decimalFormat.format(amountDouble/100000000)+"亿";
		}else if(amountDouble>1000){
			rt = decimalFormat.format(amountDouble/10000)+"万";
		}else{
			rt = amount;
		}
		return rt;
	}
	
	public static String formatAmountAlt(String amount){
		String rt = null;
		if(amount==null||"".equals(amount)){
			rt = "0";
		}else{
			double amountDouble = Integer.parseInt(amount);
			if(amountDouble>10000000){
				rt = decimalFormat.format(amountDouble/100000000)+"万亿";
			}else if(amountDouble>1000){
				rt = decimalFormat.format(amountDouble/10000)+"亿";
			}else{
				rt = amount+"万";
			}
		}
		return rt;
	}
	
}
