/*
 * A pie slice: an int value, a label and an int colour, held in public mutable fields.
 */
package com.zenlato.graphic.chart;

public final class PieSlice {
	public int value;
	public String label;
	public int color;

	public PieSlice(int value, String label, int color) {
		this.value = value;
		this.label = label;
		this.color = color;
	}
}
