/*
 * Read-only view over one ranking row. Each getter returns one slot of the inherited array f,
 * which PacketCodec.toQuoteItems fills using the numbering in the class comment. Most getters
 * return the raw text, but getVolume and three amount getters parse it to a number. Several
 * getters are aliases for the same slot, and the object given to setColors supplies each field's
 * display colour.
 */
package com.zenlato.quote;

/**
 * 排行列表中的一行，由PacketCodec.toQuoteItems按字段号填充：1-3为a-c 4带前缀代码 5名称 6-10为d,g,h,i,j 11日期 12时间
 * 13市场 14代码 15最新价 16昨收 17今开 18最高 19最低 20成交量 21成交额 22市盈率 23换手率 24涨跌额 25涨跌幅 26振幅。
 * 排行榜三组（今日、3日、5日）的涨跌幅、成交额、成交量、换手率：A/B为字段25,21,20,23，C/D为a,b,c,d，E/F为g,h,i,j。同义方法读同一字段。
 */
public final class QuoteItem extends QuoteFields {

	private StockDetailExtra colors;

	public void setColors(StockDetailExtra colors) {
		this.colors = colors;
	}

	public StockDetailExtra getColors() {
		return colors;
	}

	/**
	 * Alias of getColors: both return the object last passed to setColors, or null before
	 * setColors is called.
	 */
	public StockDetailExtra getColorSet() {
		return colors;
	}

	public String getSymbol() {
		return f[4];
	}

	public String getCode() {
		return f[4];
	}

	public String getPrice() {
		return f[15];
	}

	public String getLastPrice() {
		return f[15];
	}

	public String getPreClose() {
		return f[16];
	}

	public String getTodayOpen() {
		return f[17];
	}

	public String getTodayHigh() {
		return f[18];
	}

	public String getTodayLow() {
		return f[19];
	}

	/**
	 * Parses slot 20 on every call; text that is not a whole number, such as "12.5" or an empty
	 * string, throws NumberFormatException.
	 */
	public long getVolume() {
		return Long.parseLong(f[20]);
	}

	public String getTurnover() {
		return f[21];
	}

	/**
	 * Same slot 20 as getVolume, left as text so reading it never fails on a malformed value.
	 */
	public String getAmountB() {
		return f[20];
	}

	public String getPriceEarningRatio() {
		return f[22];
	}

	public String getChangeHandRatio() {
		return f[23];
	}

	public String getRatioB() {
		return f[23];
	}

	public String getChangeValue() {
		return f[24];
	}

	public String getChangeRatio() {
		return f[25];
	}

	public String getChangePercent() {
		return f[25];
	}

	public String getRatioA() {
		return f[25];
	}

	public String getSwing() {
		return f[26];
	}

	/**
	 * Returns slot 11, which is the date in the class comment's numbering.
	 */
	public String getCount() {
		return f[11];
	}

	public String getTime() {
		return f[12];
	}

	public double getAmountA() {
		return Double.parseDouble(f[21]);
	}

	public String getRatioC() {
		return f[1];
	}

	public double getAmountC() {
		return Double.parseDouble(f[2]);
	}

	public String getAmountD() {
		return f[3];
	}

	public String getRatioD() {
		return f[6];
	}

	public String getRatioE() {
		return f[7];
	}

	public double getAmountE() {
		return Double.parseDouble(f[8]);
	}

	public String getAmountF() {
		return f[9];
	}

	public String getRatioF() {
		return f[10];
	}
}
