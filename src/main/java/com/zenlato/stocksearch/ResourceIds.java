package com.zenlato.stocksearch;

/**
 * Holds fixed integer ids as literal constants.
 */
public final class ResourceIds {

	public static final int firstResourceId = 2130968579;
	
	public static final int secondResourceId = 2130968580;

	public static final int thirdResourceId = 2130968598;
	
}
