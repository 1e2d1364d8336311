package com.zenlato.quote;

/**
 * 排行列表中的一行，由PacketCodec.toQuoteItems按字段号填充：1-3为a-c 4带前缀代码 5名称 6-10为d,g,h,i,j 11日期 12时间
 * 13市场 14代码 15最新价 16昨收 17今开 18最高 19最低 20成交量 21成交额 22市盈率 23换手率 24涨跌额 25涨跌幅 26振幅。
 * 排行榜三组（今日、3日、5日）的涨跌幅、成交额、成交量、换手率：A/B为字段25,21,20,23，C/D为a,b,c,d，E/F为g,h,i,j。同义方法读同一字段。
 */
public final class QuoteItem {

	private final String[] f = new String[27];

	private StockDetailExtra detailExtra;

	public void setDetailExtra(StockDetailExtra detailExtra) {
		this.detailExtra = detailExtra;
	}

	public StockDetailExtra getQuote() {
		return detailExtra;
	}

	public StockDetailExtra getColorSet() {
		return detailExtra;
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

	public long getVolume() {
		return Long.parseLong(f[20]);
	}

	public String getTurnover() {
		return f[21];
	}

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

}
