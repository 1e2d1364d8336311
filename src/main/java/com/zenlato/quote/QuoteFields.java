/*
 * Every value lands in one 45-slot string array indexed by field number, written through one
 * setter for each number from 1 to 44. Each setter stores the text as given and overwrites any
 * earlier value, with no parsing or checks. Slot 0 is never written, so the array index equals the
 * field number.
 */
package com.zenlato.quote;

/**
 * 按字段号填充的行情字段：PacketCodec用setFieldN写入，子类的getter按字段号读出。
 */
public abstract class QuoteFields {

	/**
	 * Package-private so that Quote's getters can read slots directly by index; a length of 45
	 * covers indexes up to 44.
	 */
	final String[] f = new String[45];

	public void setField1(String value) {
		f[1] = value;
	}

	public void setField2(String value) {
		f[2] = value;
	}

	public void setField3(String value) {
		f[3] = value;
	}

	public void setField4(String value) {
		f[4] = value;
	}

	public void setField5(String value) {
		f[5] = value;
	}

	/**
	 * Slot 6 feeds getLastPrice and its five aliases in Quote.
	 */
	public void setField6(String value) {
		f[6] = value;
	}

	public void setField7(String value) {
		f[7] = value;
	}

	public void setField8(String value) {
		f[8] = value;
	}

	public void setField9(String value) {
		f[9] = value;
	}

	public void setField10(String value) {
		f[10] = value;
	}

	public void setField11(String value) {
		f[11] = value;
	}

	public void setField12(String value) {
		f[12] = value;
	}

	public void setField13(String value) {
		f[13] = value;
	}

	/**
	 * Slots 14 to 23 hold the sell side from level 5 down to level 1, each price before its
	 * volume, so slot 14 is the sell 5 price.
	 */
	public void setField14(String value) {
		f[14] = value;
	}

	public void setField15(String value) {
		f[15] = value;
	}

	public void setField16(String value) {
		f[16] = value;
	}

	public void setField17(String value) {
		f[17] = value;
	}

	public void setField18(String value) {
		f[18] = value;
	}

	public void setField19(String value) {
		f[19] = value;
	}

	public void setField20(String value) {
		f[20] = value;
	}

	public void setField21(String value) {
		f[21] = value;
	}

	public void setField22(String value) {
		f[22] = value;
	}

	public void setField23(String value) {
		f[23] = value;
	}

	/**
	 * Slots 24 to 33 hold buy levels 1 to 5, each price before its volume, so slot 32 is the buy 5
	 * price.
	 */
	public void setField24(String value) {
		f[24] = value;
	}

	public void setField25(String value) {
		f[25] = value;
	}

	public void setField26(String value) {
		f[26] = value;
	}

	public void setField27(String value) {
		f[27] = value;
	}

	public void setField28(String value) {
		f[28] = value;
	}

	public void setField29(String value) {
		f[29] = value;
	}

	public void setField30(String value) {
		f[30] = value;
	}

	public void setField31(String value) {
		f[31] = value;
	}

	public void setField32(String value) {
		f[32] = value;
	}

	public void setField33(String value) {
		f[33] = value;
	}

	public void setField34(String value) {
		f[34] = value;
	}

	public void setField35(String value) {
		f[35] = value;
	}

	public void setField36(String value) {
		f[36] = value;
	}

	public void setField37(String value) {
		f[37] = value;
	}

	public void setField38(String value) {
		f[38] = value;
	}

	public void setField39(String value) {
		f[39] = value;
	}

	public void setField40(String value) {
		f[40] = value;
	}

	/**
	 * Slot 41 is read by both getChange and getChangeAmount in Quote.
	 */
	public void setField41(String value) {
		f[41] = value;
	}

	public void setField42(String value) {
		f[42] = value;
	}

	public void setField43(String value) {
		f[43] = value;
	}

	public void setField44(String value) {
		f[44] = value;
	}
}
