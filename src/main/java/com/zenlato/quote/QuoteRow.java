/*
 * Plain holder for one sector-ranking row with public fields that are assigned directly; counts
 * and volume are numbers, while ratios, prices and the code stay as text.
 */
package com.zenlato.quote;

/**
 * 板块排行的一行（PacketCodec.fetchQuote）：代码之后依次为五个小数（涨跌幅、上涨比例、均价、振幅、换手率）、
 * 五个整数（上涨、下跌、平盘家数、成交量、成交额）和市盈率。
 */
public final class QuoteRow {

	public String symbol;

	public String changeRatio;

	public String upRatio;

	public String avgPrice;

	public String swing;

	public String changeHandRatio;

	public int upNum;

	public int downNum;

	public int noChangeNum;

	public long volume;

	public double turnover;

	public String priceEarningRatio;

}
