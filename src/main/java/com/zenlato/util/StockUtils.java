package com.zenlato.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class StockUtils {

	/**
	 * Lower-case pinyin initials of a stock name, e.g. "中国石化" gives "zgsh"; other characters are
	 * kept, lower-cased. A character with several readings takes pinyin4j's first one.
	 */
	public static String toSimpleName(String name){
		StringBuilder rt = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			// For a non-Chinese character pinyin4j returns null, and the character is kept
			// lower-cased. For example, "ST中国" gives "stzg".
			rt.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : Character.toLowerCase(c));
		}
		return rt.toString();
	}

}
