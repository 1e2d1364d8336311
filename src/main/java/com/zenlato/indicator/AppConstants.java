package com.zenlato.indicator;

/**
 * 应用常用常量
 * 
 */
public final class AppConstants {

	/**
	 * Starts as null and is never assigned here; callers using it as a fallback must handle null.
	 */
	public static String defaultValue = null;
}
