/*
 * Hashes a string with MD5 into 32 lowercase hex characters. Returns null when any exception
 * occurs, including for a null input.
 */
package com.zenlato.util;

import java.security.MessageDigest;

public final class Md5Util {

	public static final String md5Hex(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		
		String rt = null;
		
		try {
			// Uses the platform default charset, so non-ASCII input is hashed in that encoding.
			byte[] btInput = s.getBytes();
			  // 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			  // 使用指定的字节更新摘要
			mdInst.update(btInput);
			  // 获得摘要
			byte[] md = mdInst.digest();
			  // 把摘要转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte b = md[i];
				// Masking after the shift drops sign extension, so byte 0xA5 becomes "a5".
				str[k++] = hexDigits[b >> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			rt =  new String(str);
		} catch (Exception e) {
		}
		
		return rt;
	}
	
}
