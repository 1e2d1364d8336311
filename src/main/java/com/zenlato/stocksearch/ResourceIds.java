package com.zenlato.stocksearch;

/**
 * The raw resources read by the stock database and the indicator settings.
 */
public final class ResourceIds {

	public static final int stockListResourceId = 2130968579;
	
	public static final int stockDbResourceId = 2130968580;

	public static final int techParamDefaultResourceId = 2130968598;
	
}
