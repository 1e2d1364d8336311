/*
 * Holds one position as strings plus two int colours, with several accessor names per field. Most
 * accessors pass text straight through. getBuyPrice and getProfitLoss parse their field with
 * Double.parseDouble, and setBuyPrice, setProfitLoss and setSellNum turn numbers into text with
 * String.valueOf. Because of this, the two number getters throw if the stored text is missing or
 * not numeric.
 */
package com.zenlato.model;

/**
 * 持仓股票及其最新行情。同义的方法读写同一字段：code/symbol/fullCode/stockCode为代码，
 * market/summary/positionType为股票类型，quantity/count为持股数，sellableQuantity/available/numberCanSell/sellableVolume/sellNum为可卖数，
 * price/buyPrice为买入价，buyCost/cost为成本，floatProfit/profit/profitLoss为浮动盈亏，
 * changeAmount/zhangdiee为涨跌额，changePercent/zhangdiefu为涨跌幅，profitColor/winLossColor/color为盈亏颜色，
 * priceColor/changeColor/zhangdieeColor为价格颜色。
 */
public final class PositionItem {

	private String code;

	private String name;

	private String market;

	private String quantity;

	/**
	 * The sellable count is held as text; setSellNum is its only numeric writer, and every other
	 * writer stores the string it is given.
	 */
	private String sellableQuantity;

	/**
	 * Stored as text, but getBuyPrice parses it on every call, so it must hold a decimal number
	 * such as 12.35 before that getter is used.
	 */
	private String price;

	private String buyCost;

	private String latestPrice;

	private String marketValue;

	private String floatProfit;

	private String profitRatio;

	private String changeAmount;

	private String changePercent;

	/**
	 * This int colour reads as 0 until a setter runs, because no default is assigned.
	 */
	private int profitColor;

	private int priceColor;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSymbol() {
		return code;
	}

	public void setSymbol(String symbol) {
		this.code = symbol;
	}

	public void setFullCode(String fullCode) {
		this.code = fullCode;
	}

	public String getStockCode() {
		return code;
	}

	public void setStockCode(String stockCode) {
		this.code = stockCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStockName() {
		return name;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getSummary() {
		return market;
	}

	public void setSummary(String summary) {
		this.market = summary;
	}

	public String getPositionType() {
		return market;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCount() {
		return quantity;
	}

	public void setCount(String count) {
		this.quantity = count;
	}

	public String getSellableQuantity() {
		return sellableQuantity;
	}

	public void setSellableQuantity(String sellableQuantity) {
		this.sellableQuantity = sellableQuantity;
	}

	public void setAvailable(String available) {
		this.sellableQuantity = available;
	}

	public String getNumberCanSell() {
		return sellableQuantity;
	}

	public String getSellableVolume() {
		return sellableQuantity;
	}

	public String getSellNum() {
		return sellableQuantity;
	}

	/**
	 * Converts the int to decimal text, so 300 becomes "300"; getSellNum and the other readers
	 * then return that string, not an int.
	 */
	public void setSellNum(int sellNum) {
		this.sellableQuantity = String.valueOf(sellNum);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Parses the stored text on each call, so "12.35" gives 12.35. A null field throws
	 * NullPointerException, and text such as "--" throws NumberFormatException.
	 */
	public double getBuyPrice() {
		return Double.parseDouble(price);
	}

	/**
	 * String.valueOf keeps Java's double formatting, so 12.0 is stored as "12.0" and 1.0E7 keeps
	 * its exponent form; getBuyPrice parses that text back to the same double.
	 */
	public void setBuyPrice(double buyPrice) {
		this.price = String.valueOf(buyPrice);
	}

	public String getBuyCost() {
		return buyCost;
	}

	public void setBuyCost(String buyCost) {
		this.buyCost = buyCost;
	}

	public void setCost(String cost) {
		this.buyCost = cost;
	}

	public String getLatestPrice() {
		return latestPrice;
	}

	public void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public String getCurrentMarketValue() {
		return marketValue;
	}

	public String getFloatProfit() {
		return floatProfit;
	}

	public void setFloatProfit(String floatProfit) {
		this.floatProfit = floatProfit;
	}

	public void setProfit(String profit) {
		this.floatProfit = profit;
	}

	public String getFloatProfitAndLoss() {
		return floatProfit;
	}

	/**
	 * Parses floatProfit on each call, so whatever was written through the string setters must be
	 * numeric; "-56.2" gives -56.2, while null or "--" throws.
	 */
	public double getProfitLoss() {
		return Double.parseDouble(floatProfit);
	}

	/**
	 * Stored through String.valueOf, so -56.2 becomes "-56.2", and getFloatProfit returns that
	 * text.
	 */
	public void setProfitLoss(double profitLoss) {
		this.floatProfit = String.valueOf(profitLoss);
	}

	public String getProfitRatio() {
		return profitRatio;
	}

	public void setProfitRatio(String profitRatio) {
		this.profitRatio = profitRatio;
	}

	public String getProfitAndLossRatio() {
		return profitRatio;
	}

	public String getProfitLossRatio() {
		return profitRatio;
	}

	public void setProfitLossRatio(String profitLossRatio) {
		this.profitRatio = profitLossRatio;
	}

	public String getChangeAmount() {
		return changeAmount;
	}

	public void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}

	public String getZhangdiee() {
		return changeAmount;
	}

	public void setZhangdiee(String zhangdiee) {
		this.changeAmount = zhangdiee;
	}

	public String getChangePercent() {
		return changePercent;
	}

	public void setChangePercent(String changePercent) {
		this.changePercent = changePercent;
	}

	public String getZhangdiefu() {
		return changePercent;
	}

	public void setZhangdiefu(String zhangdiefu) {
		this.changePercent = zhangdiefu;
	}

	public int getProfitColor() {
		return profitColor;
	}

	public void setProfitColor(int profitColor) {
		this.profitColor = profitColor;
	}

	public int getWinLossColor() {
		return profitColor;
	}

	public void setColor(int color) {
		this.profitColor = color;
	}

	public int getPriceColor() {
		return priceColor;
	}

	public void setPriceColor(int priceColor) {
		this.priceColor = priceColor;
	}

	public int getChangeColor() {
		return priceColor;
	}

	public void setZhangdieeColor(int zhangdieeColor) {
		this.priceColor = zhangdieeColor;
	}

}
