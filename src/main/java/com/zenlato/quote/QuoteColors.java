/*
 * Reads colour strings from the inherited f slots by colour field number, which is not the quote's
 * own numbering. The getters only read: nothing is parsed, and a slot never set returns null. Some
 * names share a slot: getValue with getLastPriceColor, and getTrendValue with getChangeColor.
 */
package com.zenlato.quote;

public class QuoteColors extends QuoteTrend {

	public String getLastPriceColor() {
		return f[1];
	}

	public String getValue() {
		return f[1];
	}

	public String getPrevCloseColor() {
		return f[2];
	}

	public String getOpenColor() {
		return f[3];
	}

	public String getHighColor() {
		return f[6];
	}

	public String getLowColor() {
		return f[7];
	}

	public String getVolumeColor() {
		return f[8];
	}

	public String getAmountColor() {
		return f[9];
	}

	public String getEarningColor() {
		return f[10];
	}

	/**
	 * A sell price colour for level n sits at 21-2n, with its volume colour one slot later, so
	 * level 1 uses 19 and 20 and level 5 uses 11 and 12.
	 */
	public String getSell1PriceColor() {
		return f[19];
	}

	public String getSell1VolumeColor() {
		return f[20];
	}

	public String getSell2PriceColor() {
		return f[17];
	}

	public String getSell2VolumeColor() {
		return f[18];
	}

	public String getSell3PriceColor() {
		return f[15];
	}

	public String getSell3VolumeColor() {
		return f[16];
	}

	public String getSell4PriceColor() {
		return f[13];
	}

	public String getSell4VolumeColor() {
		return f[14];
	}

	public String getSell5PriceColor() {
		return f[11];
	}

	public String getSell5VolumeColor() {
		return f[12];
	}

	/**
	 * A buy price colour for level n sits at 19+2n, with its volume colour at 20+2n, so level 1
	 * uses 21 and 22 and level 5 uses 29 and 30.
	 */
	public String getBuy1PriceColor() {
		return f[21];
	}

	public String getBuy1VolumeColor() {
		return f[22];
	}

	public String getBuy2PriceColor() {
		return f[23];
	}

	public String getBuy2VolumeColor() {
		return f[24];
	}

	public String getBuy3PriceColor() {
		return f[25];
	}

	public String getBuy3VolumeColor() {
		return f[26];
	}

	public String getBuy4PriceColor() {
		return f[27];
	}

	public String getBuy4VolumeColor() {
		return f[28];
	}

	public String getBuy5PriceColor() {
		return f[29];
	}

	public String getBuy5VolumeColor() {
		return f[30];
	}

	public String getInnerVolumeColor() {
		return f[31];
	}

	public String getOuterVolumeColor() {
		return f[32];
	}

	public String getTurnoverRateColor() {
		return f[33];
	}

	public String getChangeColor() {
		return f[34];
	}

	public String getTrendValue() {
		return f[34];
	}

	public String getChangePercentColor() {
		return f[35];
	}

	public String getCompareVolumeColor() {
		return f[36];
	}

	public String getCompareRateColor() {
		return f[37];
	}
}
