package com.zenlato.model.data.record;

/**
 * Five-level order book. The constructor takes sell price/volume 5..1, buy price/volume 1..5, then the
 * order difference and ratio. getField1-2 return difference and ratio, getField3-22 the twenty book
 * values in constructor order, getField23-42 their colours and getField43-44 the colours of
 * difference and ratio. setField1 is the colour of every volume, setField2-6 of sell prices 5..1,
 * setField7-11 of buy prices 1..5, setField12-13 of difference and ratio.
 */
public final class SummaryRecord extends FieldRecord {

	private final String[] values;

	private final String[] colors = new String[14];

	public SummaryRecord(String... values) {
		this.values = values;
	}

	public void setField1(String color) {
		colors[1] = color;
	}

	public void setField2(String color) {
		colors[2] = color;
	}

	public void setField3(String color) {
		colors[3] = color;
	}

	public void setField4(String color) {
		colors[4] = color;
	}

	public void setField5(String color) {
		colors[5] = color;
	}

	public void setField6(String color) {
		colors[6] = color;
	}

	public void setField7(String color) {
		colors[7] = color;
	}

	public void setField8(String color) {
		colors[8] = color;
	}

	public void setField9(String color) {
		colors[9] = color;
	}

	public void setField10(String color) {
		colors[10] = color;
	}

	public void setField11(String color) {
		colors[11] = color;
	}

	public void setField12(String color) {
		colors[12] = color;
	}

	public void setField13(String color) {
		colors[13] = color;
	}

	public String getField1() {
		return values[20];
	}

	public String getField2() {
		return values[21];
	}

	public String getField3() {
		return values[0];
	}

	public String getField4() {
		return values[1];
	}

	public String getField5() {
		return values[2];
	}

	public String getField6() {
		return values[3];
	}

	public String getField7() {
		return values[4];
	}

	public String getField8() {
		return values[5];
	}

	public String getField9() {
		return values[6];
	}

	public String getField10() {
		return values[7];
	}

	public String getField11() {
		return values[8];
	}

	public String getField12() {
		return values[9];
	}

	public String getField13() {
		return values[10];
	}

	public String getField14() {
		return values[11];
	}

	public String getField15() {
		return values[12];
	}

	public String getField16() {
		return values[13];
	}

	public String getField17() {
		return values[14];
	}

	public String getField18() {
		return values[15];
	}

	public String getField19() {
		return values[16];
	}

	public String getField20() {
		return values[17];
	}

	public String getField21() {
		return values[18];
	}

	public String getField22() {
		return values[19];
	}

	public String getField23() {
		return colors[2];
	}

	public String getField24() {
		return colors[1];
	}

	public String getField25() {
		return colors[3];
	}

	public String getField26() {
		return colors[1];
	}

	public String getField27() {
		return colors[4];
	}

	public String getField28() {
		return colors[1];
	}

	public String getField29() {
		return colors[5];
	}

	public String getField30() {
		return colors[1];
	}

	public String getField31() {
		return colors[6];
	}

	public String getField32() {
		return colors[1];
	}

	public String getField33() {
		return colors[7];
	}

	public String getField34() {
		return colors[1];
	}

	public String getField35() {
		return colors[8];
	}

	public String getField36() {
		return colors[1];
	}

	public String getField37() {
		return colors[9];
	}

	public String getField38() {
		return colors[1];
	}

	public String getField39() {
		return colors[10];
	}

	public String getField40() {
		return colors[1];
	}

	public String getField41() {
		return colors[11];
	}

	public String getField42() {
		return colors[1];
	}

	public String getField43() {
		return colors[12];
	}

	public String getField44() {
		return colors[13];
	}
}
