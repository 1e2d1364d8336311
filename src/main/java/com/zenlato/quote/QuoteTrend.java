package com.zenlato.quote;

/**
 * 行情各字段的颜色（"#ffff6666"涨、"#ff00ff66"跌、"#ffcccccc"平），由QuoteColorRule的setFieldN填充。
 */
public class QuoteTrend {

	final String[] c = new String[39];

	public String getLastPriceTrend() {
		return c[1];
	}

	public String getPreCloseTrend() {
		return c[2];
	}

	public String getTodayOpenTrend() {
		return c[3];
	}

	public String getTodayHighTrend() {
		return c[6];
	}

	public String getTodayLowTrend() {
		return c[7];
	}

	public String getVolumeTrend() {
		return c[8];
	}

	public String getTurnoverTrend() {
		return c[9];
	}

	public String getSell1PriceTrend() {
		return c[19];
	}

	public String getSell1VolumeTrend() {
		return c[20];
	}

	public String getSell2PriceTrend() {
		return c[17];
	}

	public String getSell2VolumeTrend() {
		return c[18];
	}

	public String getSell3PriceTrend() {
		return c[15];
	}

	public String getSell3VolumeTrend() {
		return c[16];
	}

	public String getSell4PriceTrend() {
		return c[13];
	}

	public String getSell4VolumeTrend() {
		return c[14];
	}

	public String getSell5PriceTrend() {
		return c[11];
	}

	public String getSell5VolumeTrend() {
		return c[12];
	}

	public String getBuy1PriceTrend() {
		return c[21];
	}

	public String getBuy1VolumeTrend() {
		return c[22];
	}

	public String getBuy2PriceTrend() {
		return c[23];
	}

	public String getBuy2VolumeTrend() {
		return c[24];
	}

	public String getBuy3PriceTrend() {
		return c[25];
	}

	public String getBuy3VolumeTrend() {
		return c[26];
	}

	public String getBuy4PriceTrend() {
		return c[27];
	}

	public String getBuy4VolumeTrend() {
		return c[28];
	}

	public String getBuy5PriceTrend() {
		return c[29];
	}

	public String getBuy5VolumeTrend() {
		return c[30];
	}

	public String getChangeTrend() {
		return c[34];
	}

	public String getChangePercentTrend() {
		return c[35];
	}

}
