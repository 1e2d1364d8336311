/*
 * Keeps the book as one flat string array from the constructor, with each price followed by its
 * volume, plus a separate 14-slot colour array filled by setters. Getters index straight into both
 * arrays with no bounds checks or parsing, and a colour never set reads as null.
 */
package com.zenlato.model.data.record;

/**
 * Five-level order book. The constructor takes sell price/volume 5..1, buy price/volume 1..5, then the
 * order difference and ratio. Every volume shares one colour.
 */
public final class SummaryRecord extends FieldRecord {

	/**
	 * The varargs array is kept as given, so a caller who passes its own array shares it with this
	 * record.
	 */
	private final String[] values;

	/**
	 * Slot 1 holds the volume colour, slots 2 to 6 the sell price colours for levels 5 down to 1,
	 * slots 7 to 11 the buy price colours for levels 1 to 5, and slots 12 and 13 the order
	 * difference and ratio colours.
	 */
	private final String[] colors = new String[14];

	/**
	 * All getters need 22 values; with fewer, getOrderRatio at index 21 and any getter past the
	 * end throw ArrayIndexOutOfBoundsException.
	 */
	public SummaryRecord(String... values) {
		this.values = values;
	}

	public void setVolumeColor(String color) {
		colors[1] = color;
	}

	/**
	 * A sell price colour sits at slot 7 minus its level, so level 5 lands in slot 2 and level 4
	 * in slot 3.
	 */
	public void setSellPrice5Color(String color) {
		colors[2] = color;
	}

	public void setSellPrice4Color(String color) {
		colors[3] = color;
	}

	public void setSellPrice3Color(String color) {
		colors[4] = color;
	}

	public void setSellPrice2Color(String color) {
		colors[5] = color;
	}

	public void setSellPrice1Color(String color) {
		colors[6] = color;
	}

	/**
	 * A buy price colour sits at slot 6 plus its level, so level 1 is slot 7 and level 5 is slot
	 * 11.
	 */
	public void setBuyPrice1Color(String color) {
		colors[7] = color;
	}

	public void setBuyPrice2Color(String color) {
		colors[8] = color;
	}

	public void setBuyPrice3Color(String color) {
		colors[9] = color;
	}

	public void setBuyPrice4Color(String color) {
		colors[10] = color;
	}

	public void setBuyPrice5Color(String color) {
		colors[11] = color;
	}

	public void setOrderDifferenceColor(String color) {
		colors[12] = color;
	}

	public void setOrderRatioColor(String color) {
		colors[13] = color;
	}

	public String getOrderDifference() {
		return values[20];
	}

	public String getOrderRatio() {
		return values[21];
	}

	/**
	 * Sell level n has its price at index 2*(5-n) and its volume right after it, so level 5 uses 0
	 * and 1 and level 2 uses 6 and 7.
	 */
	public String getSellPrice5() {
		return values[0];
	}

	public String getSellVolume5() {
		return values[1];
	}

	public String getSellPrice4() {
		return values[2];
	}

	public String getSellVolume4() {
		return values[3];
	}

	public String getSellPrice3() {
		return values[4];
	}

	public String getSellVolume3() {
		return values[5];
	}

	public String getSellPrice2() {
		return values[6];
	}

	public String getSellVolume2() {
		return values[7];
	}

	public String getSellPrice1() {
		return values[8];
	}

	public String getSellVolume1() {
		return values[9];
	}

	/**
	 * Buy level n has its price at 8+2n and its volume at 9+2n, so level 1 uses 10 and 11 and
	 * level 5 uses 18 and 19.
	 */
	public String getBuyPrice1() {
		return values[10];
	}

	public String getBuyVolume1() {
		return values[11];
	}

	public String getBuyPrice2() {
		return values[12];
	}

	public String getBuyVolume2() {
		return values[13];
	}

	public String getBuyPrice3() {
		return values[14];
	}

	public String getBuyVolume3() {
		return values[15];
	}

	public String getBuyPrice4() {
		return values[16];
	}

	public String getBuyVolume4() {
		return values[17];
	}

	public String getBuyPrice5() {
		return values[18];
	}

	public String getBuyVolume5() {
		return values[19];
	}

	public String getSellPrice5Color() {
		return colors[2];
	}

	public String getSellVolume5Color() {
		return colors[1];
	}

	public String getSellPrice4Color() {
		return colors[3];
	}

	public String getSellVolume4Color() {
		return colors[1];
	}

	public String getSellPrice3Color() {
		return colors[4];
	}

	public String getSellVolume3Color() {
		return colors[1];
	}

	public String getSellPrice2Color() {
		return colors[5];
	}

	public String getSellVolume2Color() {
		return colors[1];
	}

	public String getSellPrice1Color() {
		return colors[6];
	}

	public String getSellVolume1Color() {
		return colors[1];
	}

	public String getBuyPrice1Color() {
		return colors[7];
	}

	public String getBuyVolume1Color() {
		return colors[1];
	}

	public String getBuyPrice2Color() {
		return colors[8];
	}

	public String getBuyVolume2Color() {
		return colors[1];
	}

	public String getBuyPrice3Color() {
		return colors[9];
	}

	public String getBuyVolume3Color() {
		return colors[1];
	}

	public String getBuyPrice4Color() {
		return colors[10];
	}

	public String getBuyVolume4Color() {
		return colors[1];
	}

	public String getBuyPrice5Color() {
		return colors[11];
	}

	public String getBuyVolume5Color() {
		return colors[1];
	}

	public String getOrderDifferenceColor() {
		return colors[12];
	}

	public String getOrderRatioColor() {
		return colors[13];
	}
}
