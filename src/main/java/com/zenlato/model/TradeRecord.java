/*
 * A mutable bean for one order or fill. Every value, including price, volume, date and time, is
 * held as a string and returned exactly as set. The code, stockCode and symbol are three separate
 * fields: setting one never updates the others, so a caller must fill each one it later reads.
 */
package com.zenlato.model;

/**
 * 委托或成交记录。同义的取值方法读同一字段：symbol/fullCode为带市场前缀的代码，
 * stockCode为去掉前缀的代码，market/stockType/summary/extra为股票类型，type/tradeType/direction为买卖方向。
 */
public final class TradeRecord {

	private String orderId;

	/**
	 * This field is kept apart from symbol and stockCode; only setCode and getCode touch it.
	 */
	private String code;

	private String stockCode;

	private String symbol;

	private String name;

	private String market;

	private String type;

	private String price;

	private String volume;

	private String date;

	private String time;

	private String status;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getFullCode() {
		return symbol;
	}

	public void setFullCode(String fullCode) {
		this.symbol = fullCode;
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

	public void setStockName(String stockName) {
		this.name = stockName;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getStockType() {
		return market;
	}

	public void setStockType(String stockType) {
		this.market = stockType;
	}

	public String getSummary() {
		return market;
	}

	public void setSummary(String summary) {
		this.market = summary;
	}

	public String getExtra() {
		return market;
	}

	public void setExtra(String extra) {
		this.market = extra;
	}

	/**
	 * setType and setTradeType both write this field and getDirection reads it, so the direction
	 * always matches the type.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTradeType() {
		return type;
	}

	public void setTradeType(String tradeType) {
		this.type = tradeType;
	}

	public String getDirection() {
		return type;
	}

	/**
	 * Price and volume stay as unparsed text, so no accessor here can fail on a value that is not
	 * numeric.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
