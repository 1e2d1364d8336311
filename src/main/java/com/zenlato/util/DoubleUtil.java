/*
 * Treats any double within 1e-8 of zero, of either sign, as zero.
 */
package com.zenlato.util;

public final class DoubleUtil {

	public static boolean isZero(double num){
		boolean rt = false;
		double diff = 0.00000001;
		if(Math.abs(num)<diff){
			rt = true;
		}
		return rt;
	}
	
}
