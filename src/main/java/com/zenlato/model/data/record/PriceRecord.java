/*
 * A field record that holds a price, its change and its change ratio, each paired with its own
 * colour string. All six are stored as given, so the ratio is never derived from the price and
 * change here, and any value never set reads as null.
 */
package com.zenlato.model.data.record;

public final class PriceRecord extends FieldRecord {

	private String price;

	private String change;

	private String changeRatio;

	private String priceColor;

	private String changeColor;

	private String ratioColor;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getChangeRatio() {
		return changeRatio;
	}

	public void setChangeRatio(String changeRatio) {
		this.changeRatio = changeRatio;
	}

	public String getPriceColor() {
		return priceColor;
	}

	public void setPriceColor(String priceColor) {
		this.priceColor = priceColor;
	}

	public String getChangeColor() {
		return changeColor;
	}

	public void setChangeColor(String changeColor) {
		this.changeColor = changeColor;
	}

	public String getRatioColor() {
		return ratioColor;
	}

	public void setRatioColor(String ratioColor) {
		this.ratioColor = ratioColor;
	}
}
