package com.zenlato.model.data.record;

/**
 * A single value plus a colour; the empty subclasses reuse it unchanged.
 */
public class ValueRecord extends FieldRecord {

	private String value;

	private String color;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
