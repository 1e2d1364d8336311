/*
 * Returns one of three ARGB colour strings for above, below or equal, judged by sign or against a
 * base; NaN compares neither way and takes the equal colour.
 */
package com.zenlato.util;

public final class TrendColor {

	public static String colorForSign(double num){
		String rt = null;
		if(num>0){
			rt = "#ffff6666";
		}else if(num<0){
			rt = "#ff00ff66";
		}else{
			rt = "#ffcccccc";
		}
		return rt;
	}
	
	public static String colorForCompare(double base,double num){
		String rt = null;
		if(num>base){
			rt = "#ffff6666";
		}else if(num<base){
			rt = "#ff00ff66";
		}else{
			rt = "#ffcccccc";
		}
		return rt;
	}
	
}
