package com.zenlato.quote;

public class QuoteColors extends QuoteTrend {

	public String getLastPriceColor() {
		return c[1];
	}

	public String getValue() {
		return c[1];
	}

	public String getPrevCloseColor() {
		return c[2];
	}

	public String getOpenColor() {
		return c[3];
	}

	public String getHighColor() {
		return c[6];
	}

	public String getLowColor() {
		return c[7];
	}

	public String getVolumeColor() {
		return c[8];
	}

	public String getAmountColor() {
		return c[9];
	}

	public String getEarningColor() {
		return c[10];
	}

	public String getSell1PriceColor() {
		return c[19];
	}

	public String getSell1VolumeColor() {
		return c[20];
	}

	public String getSell2PriceColor() {
		return c[17];
	}

	public String getSell2VolumeColor() {
		return c[18];
	}

	public String getSell3PriceColor() {
		return c[15];
	}

	public String getSell3VolumeColor() {
		return c[16];
	}

	public String getSell4PriceColor() {
		return c[13];
	}

	public String getSell4VolumeColor() {
		return c[14];
	}

	public String getSell5PriceColor() {
		return c[11];
	}

	public String getSell5VolumeColor() {
		return c[12];
	}

	public String getBuy1PriceColor() {
		return c[21];
	}

	public String getBuy1VolumeColor() {
		return c[22];
	}

	public String getBuy2PriceColor() {
		return c[23];
	}

	public String getBuy2VolumeColor() {
		return c[24];
	}

	public String getBuy3PriceColor() {
		return c[25];
	}

	public String getBuy3VolumeColor() {
		return c[26];
	}

	public String getBuy4PriceColor() {
		return c[27];
	}

	public String getBuy4VolumeColor() {
		return c[28];
	}

	public String getBuy5PriceColor() {
		return c[29];
	}

	public String getBuy5VolumeColor() {
		return c[30];
	}

	public String getInnerVolumeColor() {
		return c[31];
	}

	public String getOuterVolumeColor() {
		return c[32];
	}

	public String getTurnoverRateColor() {
		return c[33];
	}

	public String getChangeColor() {
		return c[34];
	}

	public String getTrendValue() {
		return c[34];
	}

	public String getChangePercentColor() {
		return c[35];
	}

	public String getCompareVolumeColor() {
		return c[36];
	}

	public String getCompareRateColor() {
		return c[37];
	}

}
