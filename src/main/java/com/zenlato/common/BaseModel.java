/*
 * A mutable bean that pairs an int id with a stock symbol and a display name; each getter returns
 * exactly what its setter last stored.
 */
package com.zenlato.common;

public class BaseModel {

	private int id;

	private String symbol;

	private String stockName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

}
