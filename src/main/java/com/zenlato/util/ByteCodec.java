package com.zenlato.util;

import android.util.Base64;

public final class ByteCodec {

	/**
	 * Base64 text to bytes; null when the text is not Base64.
	 */
	public static byte[] decode(String text){
		try {
			// Invalid Base64 throws IllegalArgumentException, which is turned into null here.
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static boolean isNumeric(String text){
		// Only digits pass, so empty text, signs and decimal points give false.
		return text != null && text.matches("\\d+");
	}

	/**
	 * "1.2.3" gives 10203: up to three dot-separated parts, two digits each, so versions compare as
	 * numbers. A missing or non-numeric part counts as 0.
	 */
	public static int versionCode(String version){
		String[] parts = version.split("\\.");
		int code = 0;
		for (int i = 0; i < 3; i++) {
			// For example, "1.12" gives 1*10000 + 12*100 + 0 = 11200. A part of 100 or more spills
			// into the place above, so "1.100" and "2.0" both give 20000.
			code = code * 100 + (i < parts.length && isNumeric(parts[i]) ? Integer.parseInt(parts[i]) : 0);
		}
		return code;
	}

}
