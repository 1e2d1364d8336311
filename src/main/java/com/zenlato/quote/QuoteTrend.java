/*
 * Each getter returns one colour string from the inherited array f, from the slot where
 * QuoteColorRule's setFieldN wrote it.
 */
package com.zenlato.quote;

/**
 * 行情各字段的颜色（"#ffff6666"涨、"#ff00ff66"跌、"#ffcccccc"平），由QuoteColorRule的setFieldN填充。
 */
public class QuoteTrend extends QuoteFields {

	public String getLastPriceTrend() {
		return f[1];
	}

	public String getPreCloseTrend() {
		return f[2];
	}

	public String getTodayOpenTrend() {
		return f[3];
	}

	/**
	 * Slots 4 and 5 are not read here; the high and low colours come from slots 6 and 7.
	 */
	public String getTodayHighTrend() {
		return f[6];
	}

	public String getTodayLowTrend() {
		return f[7];
	}

	public String getVolumeTrend() {
		return f[8];
	}

	public String getTurnoverTrend() {
		return f[9];
	}

	/**
	 * Sell levels run backwards through the array: sell 1 uses slots 19 and 20 and sell 5 uses
	 * slots 11 and 12, each price followed by its volume.
	 */
	public String getSell1PriceTrend() {
		return f[19];
	}

	public String getSell1VolumeTrend() {
		return f[20];
	}

	public String getSell2PriceTrend() {
		return f[17];
	}

	public String getSell2VolumeTrend() {
		return f[18];
	}

	public String getSell3PriceTrend() {
		return f[15];
	}

	public String getSell3VolumeTrend() {
		return f[16];
	}

	public String getSell4PriceTrend() {
		return f[13];
	}

	public String getSell4VolumeTrend() {
		return f[14];
	}

	public String getSell5PriceTrend() {
		return f[11];
	}

	public String getSell5VolumeTrend() {
		return f[12];
	}

	/**
	 * Buy levels run forwards from slot 21, two slots per level, so the buy n price is at 19 + 2n
	 * and its volume is in the next slot; buy 5 gives 29 and 30.
	 */
	public String getBuy1PriceTrend() {
		return f[21];
	}

	public String getBuy1VolumeTrend() {
		return f[22];
	}

	public String getBuy2PriceTrend() {
		return f[23];
	}

	public String getBuy2VolumeTrend() {
		return f[24];
	}

	public String getBuy3PriceTrend() {
		return f[25];
	}

	public String getBuy3VolumeTrend() {
		return f[26];
	}

	public String getBuy4PriceTrend() {
		return f[27];
	}

	public String getBuy4VolumeTrend() {
		return f[28];
	}

	public String getBuy5PriceTrend() {
		return f[29];
	}

	public String getBuy5VolumeTrend() {
		return f[30];
	}

	/**
	 * Slots 31 to 33 are not read here; the change and change-percent colours are in slots 34 and
	 * 35.
	 */
	public String getChangeTrend() {
		return f[34];
	}

	public String getChangePercentTrend() {
		return f[35];
	}
}
