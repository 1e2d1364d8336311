/*
 * A field record that pairs a value with a percent, each with its own colour, all as plain text.
 * Nothing links the percent to the value, so callers must set both.
 */
package com.zenlato.model.data.record;

public final class RatioRecord extends FieldRecord {

	private String value;

	private String percent;

	private String valueColor;

	private String percentColor;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getValueColor() {
		return valueColor;
	}

	public void setValueColor(String valueColor) {
		this.valueColor = valueColor;
	}

	public String getPercentColor() {
		return percentColor;
	}

	public void setPercentColor(String percentColor) {
		this.percentColor = percentColor;
	}
}
