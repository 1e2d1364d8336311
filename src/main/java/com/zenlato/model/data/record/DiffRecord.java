/*
 * A field record that compares a current value with a compare value, plus a ratio and a remark.
 * Current and compare each carry a colour string; ratio and remark carry none. Every value is text
 * stored as given, so no ratio is computed here, and any field never set reads as null.
 */
package com.zenlato.model.data.record;

public final class DiffRecord extends FieldRecord {

	private String current;

	private String compare;

	private String ratio;

	private String remark;

	private String currentColor;

	private String compareColor;

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public String getCompare() {
		return compare;
	}

	public void setCompare(String compare) {
		this.compare = compare;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCurrentColor() {
		return currentColor;
	}

	public void setCurrentColor(String currentColor) {
		this.currentColor = currentColor;
	}

	public String getCompareColor() {
		return compareColor;
	}

	public void setCompareColor(String compareColor) {
		this.compareColor = compareColor;
	}
}
