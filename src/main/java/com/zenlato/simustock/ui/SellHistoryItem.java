/*
 * Holds a title and a detail string for one entry of the sell screen's history list.
 */
package com.zenlato.simustock.ui;

final class SellHistoryItem {

	public String title;
	public String detail;
	final SellActivity activity;

	public SellHistoryItem(SellActivity activity, String title, String detail) {
		this.activity = activity;
		this.title = title;
		this.detail = detail;
	}
}
