package com.zenlato.quote;

/**
 * QuoteItem各字段的颜色。字段号与QuoteItem的对应：1-3对应1-3，4-8对应6-10，9-10对应11-12，11-21对应15-25，22为振幅。
 */
public final class StockDetailExtra {

	private final String[] c = new String[23];

	public String getPriceColor() {
		return c[11];
	}

	public String getChangeColor() {
		return c[20];
	}

	public String getRatioColorA() {
		return c[21];
	}

	public String getAmountColorA() {
		return c[17];
	}

	public String getAmountColorB() {
		return c[16];
	}

	public String getRatioColorB() {
		return c[19];
	}

	public String getRatioColorC() {
		return c[1];
	}

	public String getAmountColorC() {
		return c[2];
	}

	public String getAmountColorD() {
		return c[3];
	}

	public String getRatioColorD() {
		return c[4];
	}

	public String getRatioColorE() {
		return c[5];
	}

	public String getAmountColorE() {
		return c[6];
	}

	public String getAmountColorF() {
		return c[7];
	}

	public String getRatioColorF() {
		return c[8];
	}

	public void setField1(String value) {
		c[1] = value;
	}

	public void setField2(String value) {
		c[2] = value;
	}

	public void setField3(String value) {
		c[3] = value;
	}

	public void setField4(String value) {
		c[4] = value;
	}

	public void setField5(String value) {
		c[5] = value;
	}

	public void setField6(String value) {
		c[6] = value;
	}

	public void setField7(String value) {
		c[7] = value;
	}

	public void setField8(String value) {
		c[8] = value;
	}

	public void setField9(String value) {
		c[9] = value;
	}

	public void setField10(String value) {
		c[10] = value;
	}

	public void setField11(String value) {
		c[11] = value;
	}

	public void setField12(String value) {
		c[12] = value;
	}

	public void setField13(String value) {
		c[13] = value;
	}

	public void setField14(String value) {
		c[14] = value;
	}

	public void setField15(String value) {
		c[15] = value;
	}

	public void setField16(String value) {
		c[16] = value;
	}

	public void setField17(String value) {
		c[17] = value;
	}

	public void setField18(String value) {
		c[18] = value;
	}

	public void setField19(String value) {
		c[19] = value;
	}

	public void setField20(String value) {
		c[20] = value;
	}

	public void setField21(String value) {
		c[21] = value;
	}

	public void setField22(String value) {
		c[22] = value;
	}

}
