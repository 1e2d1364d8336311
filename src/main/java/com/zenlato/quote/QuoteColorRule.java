package com.zenlato.quote;

/**
 * 字段号与Quote的对应：1-3对应6-8，6-10对应9-13，11-30对应14-33，31-33对应34-36，34-37对应41-44，38为振幅。
 */
public final class QuoteColorRule extends QuoteColors {

	public void setField1(String value) {
		c[1] = value;
	}

	public void setField2(String value) {
		c[2] = value;
	}

	public void setField3(String value) {
		c[3] = value;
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

	public void setField23(String value) {
		c[23] = value;
	}

	public void setField24(String value) {
		c[24] = value;
	}

	public void setField25(String value) {
		c[25] = value;
	}

	public void setField26(String value) {
		c[26] = value;
	}

	public void setField27(String value) {
		c[27] = value;
	}

	public void setField28(String value) {
		c[28] = value;
	}

	public void setField29(String value) {
		c[29] = value;
	}

	public void setField30(String value) {
		c[30] = value;
	}

	public void setField31(String value) {
		c[31] = value;
	}

	public void setField32(String value) {
		c[32] = value;
	}

	public void setField33(String value) {
		c[33] = value;
	}

	public void setField34(String value) {
		c[34] = value;
	}

	public void setField35(String value) {
		c[35] = value;
	}

	public void setField36(String value) {
		c[36] = value;
	}

	public void setField37(String value) {
		c[37] = value;
	}

	public void setField38(String value) {
		c[38] = value;
	}

}
