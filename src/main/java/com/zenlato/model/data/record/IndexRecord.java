/*
 * A field record that holds an index value and its change as text, with no colour fields.
 */
package com.zenlato.model.data.record;

public final class IndexRecord extends FieldRecord {

	private String value;

	private String change;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}
}
