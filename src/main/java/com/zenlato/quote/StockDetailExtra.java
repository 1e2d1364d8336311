/*
 * Each getter returns the colour string for one QuoteItem value from the inherited array f, using
 * the slot mapping in the class comment.
 */
package com.zenlato.quote;

/**
 * QuoteItem各字段的颜色。字段号与QuoteItem的对应：1-3对应1-3，4-8对应6-10，9-10对应11-12，11-21对应15-25，22为振幅。
 */
public final class StockDetailExtra extends QuoteFields {

	/**
	 * Slot 11 maps to QuoteItem slot 15, the latest price; slots 16 to 21 map in the same way to
	 * slots 20 to 25.
	 */
	public String getPriceColor() {
		return f[11];
	}

	public String getChangeColor() {
		return f[20];
	}

	public String getRatioColorA() {
		return f[21];
	}

	public String getAmountColorA() {
		return f[17];
	}

	public String getAmountColorB() {
		return f[16];
	}

	public String getRatioColorB() {
		return f[19];
	}

	public String getRatioColorC() {
		return f[1];
	}

	public String getAmountColorC() {
		return f[2];
	}

	public String getAmountColorD() {
		return f[3];
	}

	/**
	 * Slots 4 to 8 are shifted by two against QuoteItem, so slot 4 colours getRatioD's slot 6 and
	 * slot 8 colours getRatioF's slot 10.
	 */
	public String getRatioColorD() {
		return f[4];
	}

	public String getRatioColorE() {
		return f[5];
	}

	public String getAmountColorE() {
		return f[6];
	}

	public String getAmountColorF() {
		return f[7];
	}

	public String getRatioColorF() {
		return f[8];
	}
}
