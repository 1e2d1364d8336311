/*
 * Exposes the numbered fields through named getters, many of them aliases for one slot, plus a
 * colour rule object. Each getter reads the inherited f array directly, so a field never set
 * returns null and no value is parsed. The sell side runs in reverse: sell 5 sits lowest, and sell
 * 1 sits just below buy 1.
 */
package com.zenlato.quote;

/**
 * 个股行情，由PacketCodec.toQuotes按字段号填充：1振幅 2市场前缀 3代码 4带前缀代码 5名称 6最新价 7昨收 8今开 9最高 10最低
 * 11成交量 12成交额 13市盈率 14-33五档卖价/卖量(卖五到卖一)、买价/买量(买一到买五) 34内盘 35外盘 36换手率
 * 37每手股数 38交易状态 39日期 40时间 41涨跌额 42涨跌幅 43委差 44委比。同义方法读同一字段。
 */
public final class Quote extends QuoteFields {

	/**
	 * Null until setColorRule runs; getColors, getTrend and getDetail all return this same object
	 * under different static types.
	 */
	private QuoteColorRule colorRule;

	public void setColorRule(QuoteColorRule colorRule) {
		this.colorRule = colorRule;
	}

	public QuoteColors getColors() {
		return colorRule;
	}

	/**
	 * Returns the rule typed as QuoteTrend, a supertype of QuoteColors, so only that type's
	 * methods are visible without a cast.
	 */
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

	/**
	 * Reads the same slot 12 as getAmount, not the turnover rate, which getTurnoverRate reads from
	 * slot 36.
	 */
	public String getTurnover() {
		return f[12];
	}

	public String getEarning() {
		return f[13];
	}

	/**
	 * Sell level n has its price at 24-2n and its volume at 25-2n, so level 1 uses 22 and 23 and
	 * level 3 uses 18 and 19.
	 */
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

	/**
	 * Buy level n has its price at 22+2n and its volume at 23+2n, so level 1 uses 24 and 25 and
	 * level 5 uses 32 and 33.
	 */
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
}
