package com.zenlato.stocksearch;

import com.zenlato.simustock.ui.R;

/**
 * The raw resources read by the stock database and the indicator settings.
 */
public final class ResourceIds {

	public static final int stockListResourceId = R.raw.stock_list;
	
	public static final int stockDbResourceId = R.raw.stock_db;

	public static final int techParamDefaultResourceId = R.raw.tech_param_default_value;
	
}
