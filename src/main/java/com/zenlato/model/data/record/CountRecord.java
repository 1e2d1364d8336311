/*
 * A field record that holds a buy value and a sell value, each with its own colour, all as
 * strings. The class is not final, so AmountRecord reuses this shape unchanged. Any value never
 * set reads as null.
 */
package com.zenlato.model.data.record;

public class CountRecord extends FieldRecord {

	private String buy;

	private String sell;

	private String buyColor;

	private String sellColor;

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public String getBuyColor() {
		return buyColor;
	}

	public void setBuyColor(String buyColor) {
		this.buyColor = buyColor;
	}

	public String getSellColor() {
		return sellColor;
	}

	public void setSellColor(String sellColor) {
		this.sellColor = sellColor;
	}
}
