/*
 * Holds the title and name of a picked stock for the panel's searchResults list.
 */
package com.zenlato.simustock.hd.position;

final class SearchRow {

	final StockBuyPanel owner;
	
	public String title;
	public String name;
	
	public SearchRow(StockBuyPanel owner, String title, String name) {
		this.owner = owner;
		this.title = title;
		this.name = name;
	}

}
