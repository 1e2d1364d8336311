package com.zenlato.indicator;

/**
 * 应用常用常量
 * 
 */
public final class AppConstants {

	/**
	 * The message that the next alert dialog or toast shows; null until a screen sets it.
	 */
	public static String message = null;
}
