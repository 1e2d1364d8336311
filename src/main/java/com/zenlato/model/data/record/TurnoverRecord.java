package com.zenlato.model.data.record;

/**
 * A left and a right value, each with its own colour string; all start null.
 */
public final class TurnoverRecord extends FieldRecord {

	private String left;

	private String right;

	private String leftColor;

	private String rightColor;

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getLeftColor() {
		return leftColor;
	}

	public void setLeftColor(String leftColor) {
		this.leftColor = leftColor;
	}

	public String getRightColor() {
		return rightColor;
	}

	public void setRightColor(String rightColor) {
		this.rightColor = rightColor;
	}
}
