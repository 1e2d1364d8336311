package com.zenlato.quote;

/**
 * 个股行情，由PacketCodec.toQuotes按字段号填充：1振幅 2市场首字母 3代码 4带前缀代码 5名称 6最新价 7昨收 8今开 9最高 10最低
 * 11成交量 12成交额 13市盈率 14-33五档卖价/卖量(卖五到卖一)、买价/买量(买一到买五) 34内盘 35外盘 36换手率
 * 37每手股数 38交易状态 39日期 40时间 41涨跌额 42涨跌幅 43委差 44委比。同义方法读同一字段。
 */
public final class Quote {

	private final String[] f = new String[45];

	private QuoteColorRule colorRule;

	public void setColorRule(QuoteColorRule colorRule) {
		this.colorRule = colorRule;
	}

	public QuoteColors getColors() {
		return colorRule;
	}

	public QuoteTrend getTrend() {
		return colorRule;
	}

	public QuoteColors getDetail() {
		return colorRule;
	}

	public String getLastPrice() {
		return f[6];
	}

	public String getLatestPrice() {
		return f[6];
	}

	public String getCurrentPrice() {
		return f[6];
	}

	public String getPrice() {
		return f[6];
	}

	public String getRawPrice() {
		return f[6];
	}

	public String getPriceText() {
		return f[6];
	}

	public String getPrevClose() {
		return f[7];
	}

	public String getPreClose() {
		return f[7];
	}

	public String getPrevClosePrice() {
		return f[7];
	}

	public String getPreviousPrice() {
		return f[7];
	}

	public String getOpen() {
		return f[8];
	}

	public String getTodayOpen() {
		return f[8];
	}

	public String getHigh() {
		return f[9];
	}

	public String getTodayHigh() {
		return f[9];
	}

	public String getLow() {
		return f[10];
	}

	public String getTodayLow() {
		return f[10];
	}

	public String getVolume() {
		return f[11];
	}

	public String getAmount() {
		return f[12];
	}

	public String getTurnover() {
		return f[12];
	}

	public String getEarning() {
		return f[13];
	}

	public String getSell1Price() {
		return f[22];
	}

	public String getSell1Volume() {
		return f[23];
	}

	public String getSell2Price() {
		return f[20];
	}

	public String getSell2Volume() {
		return f[21];
	}

	public String getSell3Price() {
		return f[18];
	}

	public String getSell3Volume() {
		return f[19];
	}

	public String getSell4Price() {
		return f[16];
	}

	public String getSell4Volume() {
		return f[17];
	}

	public String getSell5Price() {
		return f[14];
	}

	public String getSell5Volume() {
		return f[15];
	}

	public String getBuy1Price() {
		return f[24];
	}

	public String getBuy1Volume() {
		return f[25];
	}

	public String getBuy2Price() {
		return f[26];
	}

	public String getBuy2Volume() {
		return f[27];
	}

	public String getBuy3Price() {
		return f[28];
	}

	public String getBuy3Volume() {
		return f[29];
	}

	public String getBuy4Price() {
		return f[30];
	}

	public String getBuy4Volume() {
		return f[31];
	}

	public String getBuy5Price() {
		return f[32];
	}

	public String getBuy5Volume() {
		return f[33];
	}

	public String getInnerVolume() {
		return f[34];
	}

	public String getOuterVolume() {
		return f[35];
	}

	public String getTurnoverRate() {
		return f[36];
	}

	public String getLotSize() {
		return f[37];
	}

	public String getMode() {
		return f[38];
	}

	public String getToken() {
		return f[38];
	}

	public String getDate() {
		return f[39];
	}

	public String getTradeDate() {
		return f[39];
	}

	public String getStatus() {
		return f[39];
	}

	public String getTime() {
		return f[40];
	}

	public String getChange() {
		return f[41];
	}

	public String getChangeAmount() {
		return f[41];
	}

	public String getChangePercent() {
		return f[42];
	}

	public String getCompareVolume() {
		return f[43];
	}

	public String getCompareRate() {
		return f[44];
	}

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
